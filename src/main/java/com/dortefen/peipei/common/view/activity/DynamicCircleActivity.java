/*
 * Hosts another user's dynamic list: the whole extras bundle of the launching intent becomes the
 * arguments of a new DynamicListFragment placed in dynamic_circle_layout, and a DCircleInfoVo
 * under "circle_info" supplies the title when present.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.DCircleInfoVo;
import com.dortefen.peipei.proguard.DynamicListFragment;

/**
 * Job Dynamic 其他人圈子Page
 */
public class DynamicCircleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_circle);
        IMHeadBar headBar = (IMHeadBar)findViewById(R.id.my_circle_of_friend_headBar);
        headBar.attachActivity(this);
        Bundle bundle = getIntent().getExtras();
        DCircleInfoVo circleInfo = bundle.getParcelable("circle_info");
        if(circleInfo!=null){
            headBar.setTitle(circleInfo.name);
        }
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state was already saved; that
        // change may be lost on restore. The fragment is then marked visible.
        getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_circle_layout, fragment, "Other_Dynamic_List").commitAllowingStateLoss();
        fragment.setUserVisibleHint(true);
    }

}
