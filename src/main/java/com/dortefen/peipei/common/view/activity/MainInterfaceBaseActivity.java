/*
 * Base for main screens that, on creation, runs the automatic update check and the pending
 * operations-image jump at most once each, guarded by static flags in App. By default it makes
 * Back send the user to the home screen instead of closing the activity; subclasses can turn that
 * off with setBackDeskTop(false).
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.update.UpdateProxy;
import com.dortefen.peipei.common.utils.operations.Industry;

public class MainInterfaceBaseActivity extends BaseActivity {
    /*
     * 返回键回到桌面
     */
    private boolean backDeskTop;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set after the check, so later main screens in the same process skip it.
        if (!App.isUpdateNotificated) {
            UpdateProxy proxy = new UpdateProxy();
            proxy.autoCheck(this);
            App.isUpdateNotificated = true;
        }
        
        //点击运营图片后只需要跳转一次
        if(App.isClickOperationsImage){
        	App.isClickOperationsImage = false;
        	OperationsActivity.startOperationsActivity(this, Industry.AdvertisementsType.AD_5);
        }
        
        backDeskTop = true;// 返回键回到桌面
    }


    public boolean isBackDeskTop() {
        return backDeskTop;
    }

    public void setBackDeskTop(boolean backDeskTop) {
        this.backDeskTop = backDeskTop;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // onKeyDown is final, so subclasses change Back only through backDeskTop; returning true
        // consumes the key and keeps this activity alive behind the home screen.
        if (backDeskTop && keyCode == KeyEvent.KEYCODE_BACK) {// 返回键回到桌面
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home, false);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }
    @Override
    public void notifyCallback(NotifyEntity notifyEntity){
    	// Notifications are dropped while an industry change is in progress.
    	if(!SettingIndustryActivity.isChangingIndustry){
    		super.notifyCallback(notifyEntity);
    	}
    }
}
