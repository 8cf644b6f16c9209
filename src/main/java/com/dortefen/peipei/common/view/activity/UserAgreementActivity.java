/*
 * Shows the user agreement layout with a head bar whose back button closes the screen.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;

public class UserAgreementActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

    private IMHeadBar mHeadBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_view);
        mHeadBar = (IMHeadBar) findViewById(R.id.agreement_headbar);
        mHeadBar.setOnBackClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackClick(View v) {
        // Back simply finishes the activity; no state is kept or returned.
        finish();
    }
}
