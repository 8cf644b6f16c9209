/*
 * Builds a toggle from an inflated layout holding an optional caption, a text label and a rotating
 * image. A click anywhere on the inner group flips the checked state, rotates the image to 180
 * degrees or back, and then notifies the listener stored through setOnClickListener. The label
 * color changes only in onAnimationEnd, once the rotation has finished, and it is read from the
 * current checked state.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.dortefen.bangbang.uicomponents.IMImageRotate3d;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;

public class IMFilterToggleButton extends IMLinearLayout implements
        View.OnClickListener, IMImageRotate3d.RotateListener {

    private IMImageRotate3d mImageView;

    private IMTextView mTextView;

    private IMTextView mOptionName;

    private IMLinearLayout mGroup;

    private boolean mChecked;

    private OnClickListener mOnClickListener;

    private LayoutInflater mInflater;

    private int fromR, fromG, fromB;

    private int toR, toG, toB;

    public IMFilterToggleButton(Context context) {
        this(context, null);
    }

    /**
     * Inflation has to come first: the layout is attached to this view, and until then the lookups
     * in initViews have no children to find.
     */
    public IMFilterToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.common_filter_toggle_button, this);
        initViews();
    }

    /**
     * The click listener goes on the inner group rather than on this view, so taps reach onClick
     * below. The image may be missing, so the rotate callback is registered only when the image is
     * found.
     */
    private void initViews() {
        mGroup = (IMLinearLayout) findViewById(R.id.option_group);
        mOptionName = (IMTextView) findViewById(R.id.option_name);
        mTextView = (IMTextView) findViewById(R.id.toggleText);
        mImageView = (IMImageRotate3d) findViewById(R.id.toggleImage);
        mGroup.setOnClickListener(this);
        if (mImageView != null) {
            mImageView.setRotateListener(this);
        }
    }

    public void setOptionName(CharSequence text) {
        // Null or empty text is ignored and the caption stays as it was. The caption is only ever
        // made visible here and is never hidden.
        if (mOptionName != null && (text != null && !text.equals(""))) {
            mOptionName.setText(text);
            mOptionName.setVisibility(VISIBLE);
        }
    }

    public void setText(CharSequence text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    /**
     * This changes the state and the image without calling the click listener, unlike a user
     * click.
     */
    public void setChecked(boolean checked) {
        updateView(checked);
        mChecked = checked;
    }

    public boolean isChecked() {
        return mChecked;
    }

    private void updateView(boolean checked) {
        if (mImageView != null) {
            if (checked) {
                mImageView.rotateXTo(180);
            } else {
                mImageView.revertRotateX();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so isChecked() inside the callback already
        // returns the new value.
        mChecked = !mChecked;
        updateView(mChecked);
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }

    /**
     * The listener is stored rather than passed to the superclass, so it fires only from onClick,
     * with this button as its argument.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Runs when the image rotation ends and picks the label color from mChecked: the highlight
     * color when checked, the normal text color otherwise.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (mChecked) {
            mTextView
                    .setTextColor(getResources().getColor(R.color.yellow_background));
        } else {
            mTextView.setTextColor(getResources().getColor(R.color.normal_text));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
    }

    private int updateColor(int from, int to, float interpolatedTime) {
        return (int) (from + (to - from) * interpolatedTime);
    }

    private void setAnimColor(int from, int to) {
        fromR = Color.red(from);
        fromG = Color.green(from);
        fromB = Color.blue(from);

        toR = Color.red(to);
        toG = Color.green(to);
        toB = Color.blue(to);
    }
}
