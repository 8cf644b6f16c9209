package com.dortefen.bangbang.uicomponents.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * A short notice shown as a bar at the top of an activity's content, in the colours of its
 * Style, that goes away by itself after the Style's duration. Croutons shown while another is
 * up wait in a queue and follow one after the other.
 */
public final class Crouton {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** The head of the queue is the crouton on screen. */
    private static final LinkedList<Crouton> QUEUE = new LinkedList<Crouton>();

    private final Activity mActivity;
    private final CharSequence mText;
    private final Style mStyle;
    private TextView mView;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            removeView();
            QUEUE.remove(Crouton.this);
            displayNext();
        }
    };

    private Crouton(Activity activity, CharSequence text, Style style) {
        mActivity = activity;
        mText = text;
        mStyle = style;
    }

    public static Crouton makeText(Activity activity, CharSequence text, Style style) {
        return new Crouton(activity, text, style);
    }

    public static Crouton makeText(Activity activity, int textResourceId, Style style) {
        return new Crouton(activity, activity.getText(textResourceId), style);
    }

    public static Crouton make(Activity activity, CharSequence text, Style style) {
        return makeText(activity, text, style);
    }

    public static Crouton fromText(Activity activity, CharSequence text, Style style) {
        return makeText(activity, text, style);
    }

    public void display() {
        show();
    }

    public void show() {
        QUEUE.add(this);
        if (QUEUE.size() == 1) {
            displayNext();
        }
    }

    /** Takes the crouton on screen away and drops all waiting ones. */
    public static void cancelAllCroutons() {
        for (Crouton crouton : QUEUE) {
            HANDLER.removeCallbacks(crouton.mHideRunnable);
            crouton.removeView();
        }
        QUEUE.clear();
    }

    private static void displayNext() {
        while (!QUEUE.isEmpty()) {
            Crouton crouton = QUEUE.peek();
            if (crouton.mActivity.isFinishing()) {
                QUEUE.poll();
                continue;
            }
            crouton.addView();
            HANDLER.postDelayed(crouton.mHideRunnable, crouton.mStyle.durationInMilliseconds);
            return;
        }
    }

    private void addView() {
        TextView view = new TextView(mActivity);
        view.setText(mText);
        view.setTextColor(mStyle.textColor);
        view.setBackgroundColor(mStyle.backgroundColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (10 * mActivity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        mActivity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mView = view;
    }

    private void removeView() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
