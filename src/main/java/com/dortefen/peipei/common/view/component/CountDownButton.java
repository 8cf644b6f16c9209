/*
 * A Button that runs a countdown with a java.util.Timer. startCountDown resets the remaining time
 * to the configured duration, shows prefix + whole seconds + unit, disables the button, applies
 * any disabled colour and background, and schedules a CountDownTask every 1000 ms. The static
 * accessors let that task and the CountDownHandler built from this button read and change private
 * state. Click handling is split: only the button itself is registered with the framework, and it
 * forwards each click to whatever listener the caller set. stopTimer cancels the task and timer.
 */
package com.dortefen.peipei.common.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dortefen.peipei.proguard.CountDownHandler;
import com.dortefen.peipei.proguard.CountDownTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时按钮
 */
public class CountDownButton extends Button implements View.OnClickListener {

  /**
   * 计时器
   */
  private Timer timer;
  /**
   * 计时任务
   */
  private TimerTask timerTask;
  /**
   * 可用背景色
   */
  private int enabledBackgroundRes;
  /**
   * 不可用背景色
   */
  private int disabledBackgroundRes;
  /**
   * 可用字体颜色
   */
  private int enabledTextColorRes;
  /**
   * 不可用字体颜色
   */
  private int disabledTextColorRes;
  /**
   * 剩余时间
   */
  private long remainingMillis;
  /**
   * 时间长度（毫秒）
   */
  private long durationMillis = 1 * 60 * 1000;
  /**
   * 前缀
   */
  private String prefix = "";
  /**
   * 单位
   */
  private String unit = "s";
  /**
   * 默认文本
   */
  private String defaultText = "获取验证码";
  /**
   * 原来的点击事件
   */
  private View.OnClickListener clickListener;

  // 供计时任务和Handler访问内部状态
  public static long decreaseRemainingMillis(CountDownButton button, long millis) {
    // Subtracts in place and returns the new value, e.g. 60000 minus 1000 gives 59000; nothing
    // here clamps it at zero.
    return button.remainingMillis -= millis;
  }

  public static String getPrefix(CountDownButton button) {
    return button.prefix;
  }

  public static long getRemainingMillis(CountDownButton button) {
    return button.remainingMillis;
  }

  public static String getUnit(CountDownButton button) {
    return button.unit;
  }

  public static String getDefaultText(CountDownButton button) {
    return button.defaultText;
  }

  public static int getEnabledTextColorRes(CountDownButton button) {
    return button.enabledTextColorRes;
  }

  public static int getEnabledBackgroundRes(CountDownButton button) {
    return button.enabledBackgroundRes;
  }

  /**
   * The handler is a field initializer, so it already exists when any constructor body runs.
   */
  public static Handler getCountDownHandler(CountDownButton button) {
    return button.handler;
  }

  /**
   * 构造器
   * 
   * @param context
   */
  public CountDownButton(Context context) {
    super(context);
    // Because the argument is this CountDownButton, the overridden setOnClickListener passes it to
    // the framework instead of storing it.
    setOnClickListener(this);
  }

  /**
   * 构造器
   * 
   * @param context
   * @param attrs
   */
  public CountDownButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(this);
  }

  /**
   * 设置不可用时文本颜色
   * 
   * @param disabledTextColorRes
   */
  public CountDownButton setDisabledTextColorRes(int disabledTextColorRes) {
    // A value of 0 counts as unset, and startCountDown then leaves the text colour alone.
    this.disabledTextColorRes = disabledTextColorRes;
    return this;
  }

  /**
   * 设置可用时文本颜色
   * 
   * @param enabledTextColorRes
   */
  public CountDownButton setEnabledTextColorRes(int enabledTextColorRes) {
    this.enabledTextColorRes = enabledTextColorRes;
    return this;
  }

  /**
   * 准备定时器
   */
  private void prepareTimer() {
    // Each start begins from the full duration, 60000 ms by default.
    remainingMillis = durationMillis;
    // A new Timer and task are needed each run, because a cancelled java.util.Timer or TimerTask
    // cannot be scheduled again.
    timer = new Timer();
    timerTask = new CountDownTask(this);
  }

  /**
   * 停止定时器
   */
  public void stopTimer() {
    // The fields are nulled after cancelling, so calling stopTimer twice, or before any start,
    // does nothing.
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    // A later call with any other listener, null included, only replaces clickListener, so the
    // internal registration stays in place.
    if (listener instanceof CountDownButton) {
      super.setOnClickListener(listener);
    } else {
      clickListener = listener;
    }
  }

  @Override
  public void onClick(View v) {
    // A click only reaches the caller's listener; starting the countdown is left to that listener.
    if (clickListener != null) {
      clickListener.onClick(v);
    }
  }

  /**
   * 启动计时
   */
  public void startCountDown() {
    prepareTimer();
    // Integer division drops the remainder: with defaults, "" + 60000 / 1000 + "s" gives "60s".
    setText(prefix + remainingMillis / 1000 + unit);
    setEnabled(false);
    if (disabledTextColorRes != 0) {
      setTextColor(getResources().getColor(disabledTextColorRes));
    }
    if (disabledBackgroundRes != 0) {
      setBackgroundResource(disabledBackgroundRes);
    }
    // A delay of 0 runs the task at once, then every 1000 ms on the Timer's own background thread
    // rather than the UI thread.
    timer.schedule(timerTask, 0, 1000);
  }

  /**
   * 设置前缀
   * 
   * @param prefix
   */
  public CountDownButton setPrefix(String prefix) {
    // Affects text shown from the next start and whatever later reads it through getPrefix.
    this.prefix = prefix;
    return this;
  }

  public CountDownButton setDefaultText(String defaultText) {
    this.defaultText = defaultText;
    // Unlike the other setters, this one also updates the visible text at once.
    setText(this.defaultText);
    return this;
  }

  /**
   * 设置总时间长度，单位为毫秒
   * 
   * @param durationMillis
   */
  public CountDownButton setDurationMillis(long durationMillis) {
    // Takes effect at the next startCountDown, when prepareTimer copies it into remainingMillis.
    this.durationMillis = durationMillis;
    return this;
  }

  private final String timeKey = "time";
  private final String ctimeKey = "ctime";
  Map<String, Long> cacheMap = new HashMap<String, Long>();
  /**
   * The lint check being suppressed warns about a Handler that holds a reference to its view.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new CountDownHandler(this);
}
