/*
 * Hosts UploadTipFragment and, when that fragment reports through onTipFinished, opens the main
 * job interface and closes itself. The back key sends the user to the home screen rather than
 * finishing this screen, so the tip can only be left through the fragment.
 */
package com.dortefen.peipei.job.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.proguard.UploadTipFragment;
import com.dortefen.peipei.proguard.UploadTipListener;

public class UserIconUploadTipActivity extends BaseActivity implements UploadTipListener {
    
    /**
     * 提示页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_icon_uploade_tip);
        getWindow().setBackgroundDrawable(null);
        // After recreation the fragment manager restores the existing fragment, so adding it only
        // on first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_user_icon_uploade_tip_container, new UploadTipFragment())
                    .commit();
        }
    }

    @Override
    public void onTipFinished() {
        openMainInterface();
    }
    
    private void openMainInterface() {
        Intent intent = new Intent();
        intent.setClass(this, JobMainInterfaceActivity.class);
        startActivity(intent);
        // Finishing keeps this screen off the back stack, so back from the main interface does not
        // return to the tip.
        finish();
    }

    public static void start(Context ctx) {
        Intent it = new Intent(ctx, UserIconUploadTipActivity.class);
        ctx.startActivity(it);
    }

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The home intent moves the user out of the app and leaves this activity in place, so it
		// is still showing when they return.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent, false);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}    
}
