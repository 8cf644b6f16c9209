/*
 * Shows a rose-gift tip, logging that it appeared, and can resize and shift its container to the
 * width, height and y passed as intent extras. The OK button's listener is given this activity,
 * and finish suppresses the closing transition.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.proguard.RoseGiftOkListener;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.log.Logger;

public class PeiRoseGiftActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rose_gift_tip_layout);
        Logger.trace("pp_rose_system_gift_get_success_show");



        Intent intent = getIntent();
        int startWidth = intent.getIntExtra("width", 0);
        int startHeight = intent.getIntExtra("height", 0);
        int startY = intent.getIntExtra("y", 0);
        Log.d("PeiRoseGiftActivity", "onCreate: startWidth = "+startWidth +
                " startHeight = "+startHeight +" startY = "+startY);
        // Missing extras default to 0, so the layout is left as inflated only when all three sum
        // to zero. The y value is reduced by the status bar height before use: y=300 with a 60 px
        // bar moves the container down 240 px.
        if (startWidth + startHeight + startY > 0) {
            ViewGroup container = (ViewGroup) findViewById(R.id.container);

            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = startWidth;
            params.height = startHeight;
            container.setTranslationY(startY - DensityUtil.getStatusBarHeight(this));

        }

        findViewById(R.id.ok_btn).setOnClickListener(new RoseGiftOkListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        // 取消动画
        overridePendingTransition(0, 0);
    }
}
