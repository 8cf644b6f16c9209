/*
 * Settings screen whose header back button closes it and whose remind button opens RemindActivity.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;

public class SettingActivity extends BaseActivity {

    private IMHeadBar mHeadbar;
    private Button mRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        mHeadbar = (IMHeadBar) findViewById(R.id.activity_setting_header);
        mHeadbar.enableDefaultBackEvent(this);
        mRemind = (Button) findViewById(R.id.remind_bt);
        // The activity itself is the click listener, and onClick routes each click by view id.
        mRemind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the remind button are ignored, so a new control here needs its own case.
        switch (v.getId()) {
        case R.id.remind_bt:
            startActivity(new Intent(this, RemindActivity.class));
            break;
        default:
            break;
        }
    }

}
