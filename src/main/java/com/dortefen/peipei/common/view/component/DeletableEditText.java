/*
 * An EditText that uses its right compound drawable as a clear button. initView captures that
 * drawable, hides it, and attaches a focus listener and a text watcher, both built with this view.
 * They read and write the private focus flag through the static accessors. onTouchEvent empties
 * the text when a touch is released over the drawable's horizontal band.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dortefen.peipei.proguard.FocusListener;
import com.dortefen.peipei.proguard.TextWatcherListener;

/**
 * 可删除的EditText
 */
public class DeletableEditText extends EditText {

  /**
   * 删除按钮的引用
   */
  private Drawable clearDrawable;

  /**
   * 是否获得焦点
   */
  private boolean focused;

  /**
   * The left, top, right and bottom drawables as they stood at construction.
   */
  private Drawable[] compoundDrawables;

  // 供焦点和文本监听访问焦点状态
  public static boolean isEditFocused(DeletableEditText text) {
    return text.focused;
  }

  /**
   * Returns the value passed in, not the previous one.
   */
  public static boolean setEditFocused(DeletableEditText text, boolean focused) {
    text.focused = focused;
    return focused;
  }

  /**
   * 构造方法
   * 
   * @param context
   */
  public DeletableEditText(Context context) {
    super(context);
    initView();
  }

  /**
   * 构造方法
   * 
   * @param context
   * @param attrs
   */
  public DeletableEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * 构造方法
   * 
   * @param context
   * @param attrs
   * @param defStyleAttr
   */
  public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // 获取EditText的DrawableRight
    compoundDrawables = getCompoundDrawables();
    // Index 2 is the right drawable; if none was set, clearDrawable is null and no clear button
    // can ever appear.
    clearDrawable = compoundDrawables[2];
    // 设置焦点改变的监听
    setOnFocusChangeListener(new FocusListener(this, null));
    addTextChangedListener(new TextWatcherListener(this, null));
    // 隐藏删除按钮
    setClearDrawableVisible(false);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        // The band runs from width − totalPaddingRight to width − paddingRight. For example, with
        // width 300, paddingRight 10 and totalPaddingRight 60, x strictly between 240 and 290
        // clears. When the drawable is hidden, totalPaddingRight equals paddingRight, so the band
        // is empty.
        boolean isInnerWidth =
            (event.getX() > (getWidth() - getTotalPaddingRight()))
                && (event.getX() < (getWidth() - getPaddingRight()));
        if (isInnerWidth) {
          // 控件区域内
          this.setText("");
        }
        break;
    }
    // The event still reaches the superclass, so cursor and focus handling run as usual.
    return super.onTouchEvent(event);
  }

  /**
   * 设置删除按钮的显示和隐藏
   * 
   * @param visible
   */
  public void setClearDrawableVisible(boolean visible) {
    Drawable right = visible ? clearDrawable : null;
    // setCompoundDrawables does not set bounds itself, so clearDrawable is drawn with the bounds
    // it already carries. The other three drawables are passed back unchanged.
    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
        getCompoundDrawables()[3]);
    // The padding is 10 pixels, not dp, and is reapplied on every toggle.
    setCompoundDrawablePadding(10);
  }
}
