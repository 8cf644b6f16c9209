/*
 * Shows a friend's posts by placing one UserDynamicFragment in the layout's container, with
 * arguments UID (-1 when absent), USER_NAME and TYPE 2.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.proguard.UserDynamicFragment;

public class UserFriendDynamicListActivity extends BaseActivity {

    private IMHeadBar headBar;
    private UserDynamicFragment dynamicFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic_of_friend);
        headBar = (IMHeadBar) this.findViewById(R.id.my_circle_of_friend_headBar);
        headBar.bindActivity(this);
        headBar.setRightButtonText("");
        dynamicFragment = new UserDynamicFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("UID", getIntent().getLongExtra("UID", -1));
        arguments.putString("USER_NAME", getIntent().getStringExtra("USER_NAME"));
        arguments.putInt("TYPE", 2);
        dynamicFragment.setArguments(arguments);
        // commitAllowingStateLoss lets the replace go through even after state is saved, though
        // the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_friend_dynamic_list_container, dynamicFragment, "Other_Dynamic_List").commitAllowingStateLoss();
    }

}
