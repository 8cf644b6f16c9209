/*
 * Empty click handler; attaching it makes the menu bar consume taps so they never reach the photo
 * below.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.peipei.job.adapter.MediaLocalImagePager;

/**
 * 大图页底部的菜单条自己接住点击，不让它落到下面的图片上（那会返回）。
 */
public class MenuBarClickListener implements View.OnClickListener {

    public MenuBarClickListener(MediaLocalImagePager pager) {
    }

    @Override
    public void onClick(View v) {
    }
}
