/*
 * Hosts the recording fragment full-screen and relays its results. On first creation it builds a
 * WBVideoRecordFragment and hands it the statically set DataPointInterface and GuideInterface, so
 * those setters must be called before this activity starts. Touch-down events and back presses go
 * to the fragment, and an OK result with data is passed back to this activity's caller.
 */
package com.dortefen.videowrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class WBVideoRecordActivity extends FragmentActivity {
    public static final String RECORD_RESULT_PATH = "result_path";
    private Fragment frag;
    public static final int RECODE_RESULT_CODE = 0x000b;
    public static final String RECORDING_FRAGMENT = "recorder_frag";
    public static DataPointInterface mDataPointInterface;
    public static GuideInterface mGuideInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wbvs_activity_video_record);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // After recreation the fragment manager has already restored the fragment under this tag,
        // so the static interfaces are not handed to it again.
        frag = getSupportFragmentManager().findFragmentByTag(RECORDING_FRAGMENT);
        if (frag == null) {
            frag = new WBVideoRecordFragment();
            ((WBVideoRecordFragment) frag).setDataPointInterface(mDataPointInterface);
            ((WBVideoRecordFragment) frag).setGuideInterface(mGuideInterface);
            Bundle args = new Bundle();
            frag.setArguments(args);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, frag, RECORDING_FRAGMENT);
        ft.commit();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super always runs; only ACTION_DOWN takes its return value from the fragment, and every
        // other action returns false.
        super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN && frag != null) {
            return ((WBVideoRecordFragment) frag).dispatchTouchEvent(event);
        }
        return false;
    }
    /**
     * super is not called, so whether back leaves this screen is up to the fragment.
     */
    @Override
    public void onBackPressed() {
      ((WBVideoRecordFragment) frag).onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a cancelled result or one without data leaves this screen
        // open.
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                setResult(RECODE_RESULT_CODE, data);
                finish();
            }
        }
    }
    public static void setDataPointInterface(DataPointInterface dataPointInterface) {
        mDataPointInterface = dataPointInterface;
    }
    public static void setGuideInterface(GuideInterface guideInterface) {
        mGuideInterface = guideInterface;
    }
}
