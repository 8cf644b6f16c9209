/*
 * Settings screen with seven toggles for sound, vibration, match success, dynamic, message,
 * no-disturb and match-sound reminders. onCreate sets each toggle from the User singleton and only
 * then registers this activity as their listener. onToggleStateChange writes each change both to
 * the in-memory User and to shared preferences under a key prefixed by the user id, so the saved
 * setting belongs to one account.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;
import com.dortefen.bangbang.uicomponents.togglebutton.listener.IOnToggleStateChangeListener;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;

public class RemindActivity extends BaseActivity implements IOnToggleStateChangeListener {

  private IMHeadBar mHeadbar;
  private IMToggleButton mSoundTb;
  private IMToggleButton mVibrationTb;
  private IMToggleButton mPeiPeiSuccessTb;
  private IMToggleButton mDynamicTb;
  private IMToggleButton mMessageTb;

  private IMToggleButton mMessageNoDisturbTb;

  private IMToggleButton mMatchSoundTb;



  /**
   * Adds nothing beyond the base class teardown.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remind);
    mHeadbar = (IMHeadBar) findViewById(R.id.remind_header);
    mHeadbar.enableDefaultBackEvent(this);

    mSoundTb = (IMToggleButton) findViewById(R.id.sound_remind_tb);
    mVibrationTb = (IMToggleButton) findViewById(R.id.vibration_remind_tb);
    mPeiPeiSuccessTb = (IMToggleButton) findViewById(R.id.peipei_success_remind_tb);
    mDynamicTb = (IMToggleButton) findViewById(R.id.dynamic_remind_tb);
    mMessageTb = (IMToggleButton) findViewById(R.id.message_remind_tb);

    mMessageNoDisturbTb = (IMToggleButton) findViewById(R.id.message_no_disturb_tb);

    mMatchSoundTb = (IMToggleButton) findViewById(R.id.match_audio_tb);

    User currentUser = User.getInstance();
    // With no current user the toggles keep the states defined in the layout.
    if (currentUser != null) {
      mSoundTb.initToggleState(currentUser.isSound());
      mVibrationTb.initToggleState(currentUser.isVibrator());
      mPeiPeiSuccessTb.initToggleState(currentUser.ismPeiPeiSuccessRemind());
      mDynamicTb.initToggleState(currentUser.ismDynamicRemind());
      mMessageTb.initToggleState(currentUser.ismMessageRemind());
      mMessageNoDisturbTb.initToggleState(currentUser.isNoDisturb());
      mMatchSoundTb.initToggleState(currentUser.ismMatchSound());
    }

    // Listeners are attached after the initial states are set, so setting those states happens
    // before this activity listens for changes.
    mMessageTb.setIOnToggleStateChangeListener(this);
    mDynamicTb.setIOnToggleStateChangeListener(this);
    mPeiPeiSuccessTb.setIOnToggleStateChangeListener(this);
    mSoundTb.setIOnToggleStateChangeListener(this);
    mVibrationTb.setIOnToggleStateChangeListener(this);
    mMessageNoDisturbTb.setIOnToggleStateChangeListener(this);
    mMatchSoundTb.setIOnToggleStateChangeListener(this);
  }

  @Override
  public void onToggleStateChange(View v, boolean isOn) {
    // Stays 0 when there is no user, so keys then become "0remind_sound" and so on; for uid 12 the
    // sound key is "12remind_sound".
    long cuid = 0;
    User mCurrentUser = User.getInstance();
    if (mCurrentUser != null)
      cuid = mCurrentUser.getUid();
    // The switch is on the view id, so an id not listed here changes nothing.
    switch (v.getId()) {
      case R.id.sound_remind_tb: {
        // Turning sound on plays a sample notification sound at once; turning it off plays
        // nothing.
        if (isOn)
          AndroidUtil.notifySound(this);
        if (mCurrentUser != null)
          mCurrentUser.setSound(isOn);
        SharedPreferencesUtil.getInstance(this).setBoolean(cuid + "remind_sound", isOn);
        break;
      }
      case R.id.vibration_remind_tb: {
        // Turning vibration on gives a sample vibration at once.
        if (isOn)
          AndroidUtil.notifyVibrator(this);
        if (mCurrentUser != null)
          mCurrentUser.setVibrator(isOn);
        SharedPreferencesUtil.getInstance(this).setBoolean(cuid + "remind_vibrator", isOn);
        break;
      }
      case R.id.peipei_success_remind_tb: {
        if (mCurrentUser != null)
          mCurrentUser.setmPeiPeiSuccessRemind(isOn);
        SharedPreferencesUtil.getInstance(this).setBoolean(cuid + "PEIPEI_SUCCESS_REMIND", isOn);
        break;
      }
      case R.id.dynamic_remind_tb: {
        if (mCurrentUser != null)
          mCurrentUser.setmDynamicRemind(isOn);
        SharedPreferencesUtil.getInstance(this).setBoolean(cuid + "DYNAMIC_REMIND", isOn);
        break;
      }
      case R.id.message_remind_tb: {
        if (mCurrentUser != null)
          mCurrentUser.setmMessageRemind(isOn);
        SharedPreferencesUtil.getInstance(this).setBoolean(cuid + "MESSAGE_REMIND", isOn);
        break;
      }
      // Same pattern as the other cases: update the User if present, then persist under the
      // uid-prefixed key.
      case R.id.message_no_disturb_tb:
        if(mCurrentUser != null)
          mCurrentUser.setNoDisturb(isOn);
        SharedPreferencesUtil.getInstance(this).setBoolean(cuid + "remind_nodisturb",isOn);
        break;
      case R.id.match_audio_tb: {
        if (mCurrentUser != null)
          mCurrentUser.setmMatchSound(isOn);
        SharedPreferencesUtil.getInstance(this).setBoolean(cuid + "MATCH_SOUND_REMIND", isOn);
        break;
      }
    }
  }
}
