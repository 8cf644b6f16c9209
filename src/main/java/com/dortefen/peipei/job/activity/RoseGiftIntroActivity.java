/*
 * Static page introducing rose gifts: onCreate only inflates its layout and connects the head
 * bar's back button to this activity.
 */
package com.dortefen.peipei.job.activity;

import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.activity.BaseActivity;

/**
 * 玫瑰礼物介绍页
 */
public class RoseGiftIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_gift_introduction_layout);
        IMHeadBar headBar = (IMHeadBar) findViewById(R.id.head_bar);
        headBar.setBackListener(this);
    }

}
