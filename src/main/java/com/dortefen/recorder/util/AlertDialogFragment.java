/*
 * Builds custom alert dialogs as support DialogFragments. Builder fills one DialogParams with a
 * title, a message, up to three buttons with listeners, cancelability and callbacks, and show adds
 * the resulting fragment through the activity's fragment manager. onCreateDialog makes a bare
 * Dialog configured from those params, and onCreateView inflates a shared layout, filling or
 * hiding the title, message, buttons and dividers. The field mP is the shared state: dismiss and
 * cancel clear it, after which show, dismiss and cancel do nothing. A fragment with a null mP, as
 * from the no-arg constructor, dismisses itself as soon as its view is created.
 */
package com.dortefen.recorder.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.video.R;

public class AlertDialogFragment extends DialogFragment implements DialogInterface {

    /**
     * Params handed over by the builder; null means the fragment has none or has already been
     * dismissed or cancelled.
     */
    DialogParams mP;

    /**
     * Mutable holder written by Builder and read by the fragment; the fragment manager is captured
     * here so show can add the fragment later.
     */
    public static class DialogParams {
        final FragmentActivity mContext;
        final FragmentManager mFragmentManager;

        CharSequence mTitle;
        /**
         * use resource id
         */
        int mIconId;
        Drawable mIcon;
        CharSequence mMessage;
        CharSequence mPositiveButtonText;
        OnClickListener mPositiveButtonListener;
        CharSequence mNegativeButtonText;
        OnClickListener mNegativeButtonListener;
        CharSequence mNeutralButtonText;
        OnClickListener mNeutralButtonListener;
        /**
         * Defaults to true and drives the fragment's cancelable flag, back-key cancelling and
         * outside-touch cancelling together.
         */
        boolean mCancelable = true;
        OnCancelListener mOnCancelListener;
        OnDismissListener mOnDismissListener;
        OnKeyListener mOnKeyListener;

        public DialogParams(FragmentActivity context) {
            mContext = context;
            mFragmentManager = context.getSupportFragmentManager();
        }
    }

    /**
     * Used by Builder.create; the params object is shared, not copied.
     */
    AlertDialogFragment(DialogParams params) {
        mP = params;
    }

    /**
     * Public no-arg constructor, which the framework uses when it re-creates fragments; it leaves
     * mP null, so such a fragment closes itself instead of showing an empty alert.
     */
    public AlertDialogFragment() {
        mP = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        // Without params a Dialog is still returned, dismissed at once, so the framework has one
        // to manage; with no activity, or if creation throws, null is returned.
        if (mP == null) {
            try {
                if (getActivity() != null) {
                    dialog = new Dialog(getActivity());
                    dialog.dismiss();
                    return dialog;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        } else {
            dialog = new Dialog(getActivity());
            // A caller's key listener replaces the default onKeyDown, so it also replaces the
            // forwarding of back presses to the cancel listener.
            dialog.setCanceledOnTouchOutside(mP.mCancelable);
            dialog.setCancelable(mP.mCancelable);
            if (mP.mOnKeyListener != null) {
                dialog.setOnKeyListener(mP.mOnKeyListener);
            } else {
                dialog.setOnKeyListener(onKeyDown);
            }
            // Removing the window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawable(null);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained, so after a configuration change the framework builds a new
        // one with the no-arg constructor and a null mP.
        setRetainInstance(false);
        // The title bar is dropped; the layout's own topPanel carries the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDestroyView() {
        // For retained instances, clearing the dismiss message keeps the dialog's teardown from
        // reporting a dismissal to the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // Without params the fragment removes itself, ignoring state-loss errors, but still
        // inflates the layout so a view is returned.
        if (mP == null) {
            if (getActivity() != null) {
                try {
                    super.dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                }

                rootView = inflater.inflate(R.layout.wbvs_dialog_layout, container);
            }
        } else {
            rootView = inflater.inflate(R.layout.wbvs_dialog_layout, container);
            // A null or empty title hides the whole title panel.
            if (TextUtils.isEmpty(mP.mTitle)) {
                rootView.findViewById(R.id.topPanel).setVisibility(View.GONE);
            } else {
                ((TextView) rootView.findViewById(R.id.alertTitle)).setText(mP.mTitle);
            }

            // With no message, whatever the layout puts in the message view stays.
            if (!TextUtils.isEmpty(mP.mMessage)) {
                ((TextView) rootView.findViewById(R.id.message)).setText(mP.mMessage);
            }

            // These flags record which of the negative and neutral buttons are shown; the dividers
            // are chosen from them.
            boolean hasNegative = false, hasNeutral = false;
            // negative button
            Button btnNegative = (Button) rootView.findViewById(R.id.negative_button);
            // A button is shown only when it has a listener, and text set without a listener is
            // ignored; with no text, the system cancel string is used.
            if (mP.mNegativeButtonListener != null) {
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mP may already be null after an earlier dismiss; dismiss still runs and
                        // then does nothing.
                        if (mP != null && mP.mNegativeButtonListener != null) {
                            mP.mNegativeButtonListener.onClick(AlertDialogFragment.this, BUTTON_NEGATIVE);
                        }
                        dismiss();
                    }
                });
                hasNegative = true;
                if (!TextUtils.isEmpty(mP.mNegativeButtonText)) {
                    btnNegative.setText(mP.mNegativeButtonText);
                } else {
                    btnNegative.setText(getString(android.R.string.cancel));
                }
            } else {
                btnNegative.setVisibility(View.GONE);
            }

            // neutral button
            Button btnNeutral = (Button) rootView.findViewById(R.id.neutral_button);
            if (mP.mNeutralButtonListener != null) {
                btnNeutral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the negative button, dismiss runs here only when the params and
                        // the listener are still present.
                        if (mP != null && mP.mNeutralButtonListener != null) {
                            mP.mNeutralButtonListener.onClick(AlertDialogFragment.this, BUTTON_NEUTRAL);
                            dismiss();
                        }
                    }
                });
                hasNeutral = true;
                if (!TextUtils.isEmpty(mP.mNeutralButtonText)) {
                    btnNeutral.setText(mP.mNeutralButtonText);
                } else {
                    // Unlike the other buttons, no system string serves as the fallback label
                    // here.
                    btnNeutral.setText("");
                }
            } else {
                btnNeutral.setVisibility(View.GONE);
            }

            // positive button
            Button btnPositive = (Button) rootView.findViewById(R.id.positive_button);
            // The positive button shows when it has a listener, or as a plain close button when no
            // button has one, so at least one button is always visible; it is hidden when only
            // negative or neutral listeners exist.
            if (mP.mPositiveButtonListener != null) {
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the listener throws, the exception is printed and dismiss is
                        // skipped, so the dialog stays open.
                        try {
                            mP.mPositiveButtonListener.onClick(AlertDialogFragment.this, BUTTON_POSITIVE);
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (mP.mNeutralButtonListener == null && mP.mNegativeButtonListener == null) {
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                btnPositive.setVisibility(View.GONE);
            }

            View divider1 = rootView.findViewById(R.id.buttonDivider1);
            View divider2 = rootView.findViewById(R.id.buttonDivider2);
            // Both dividers start hidden, and only the negative and neutral flags choose what is
            // shown: negative alone gives divider1, neutral alone divider2, and both give both;
            // the positive button plays no part.
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            if (hasNegative && hasNeutral) {
                // Display two dividers
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
            } else if (hasNegative && hasNeutral) {
                divider1.setVisibility(View.VISIBLE);
            } else if (hasNegative) {
                divider1.setVisibility(View.VISIBLE);
            } else if (hasNeutral) {
                divider2.setVisibility(View.VISIBLE);
            }

            // The label is set even when the button is hidden, falling back to the system OK
            // string.
            if (!TextUtils.isEmpty(mP.mPositiveButtonText)) {
                btnPositive.setText(mP.mPositiveButtonText);
            } else {
                btnPositive.setText(getString(android.R.string.ok));
            }
        }
        return rootView;
    }


    @Override
    public void cancel() {
        // Cancel goes through dismiss, so the dismiss listener fires but the cancel listener does
        // not.
        if (mP != null) {
            dismiss();
            mP = null;
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 when there are no params or when the framework refuses the transaction after
        // state was saved; that exception is swallowed.
        int result = -1;
        if (mP != null) {
            try {
                result = super.show(transaction, tag);
            } catch (IllegalStateException e) {
            }
        }
        return result;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Once dismiss or cancel has cleared mP, the fragment cannot be shown again; state-loss
        // errors are dropped.
        if (mP != null) {
            try {
                super.show(manager, tag);
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This reports closings that bypass this class's dismiss, such as the back key or an
        // outside touch; dismiss clears mP right after notifying, and the null check then keeps
        // the listener from being called again from here.
        if (mP != null && mP.mOnDismissListener != null) {
            mP.mOnDismissListener.onDismiss(this);
        }
    }

    @Override
    public void dismiss() {
        // The listener is notified before the fragment is removed; clearing mP afterwards makes
        // later calls no-ops, so this path fires the listener at most once.
        if (mP != null) {
            if (mP.mOnDismissListener != null) {
                mP.mOnDismissListener.onDismiss(this);
            }
            try {
                super.dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
            mP = null;
        }
    }

    /**
     * The default key listener calls the cancel listener on the first back key-down only (repeat
     * count 0); returning false lets the dialog still handle the key, so a cancelable dialog also
     * closes.
     */
    OnKeyListener onKeyDown = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0
                    && mP.mOnCancelListener != null) {
                mP.mOnCancelListener.onCancel(AlertDialogFragment.this);
            }
            return false;
        }
    };

    /**
     * The builder keeps a single params object and passes it by reference, so setter calls made
     * after create also change fragments already created.
     */
    public static class Builder {
        private final DialogParams P;

        public Builder(FragmentActivity context) {
            P = new DialogParams(context);
        }

        public Context getContext() {
            return P.mContext;
        }

        public Builder setTitle(int titleId) {
            // Resource overloads resolve text at call time through the activity.
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setIcon(int iconResId) {
            P.mIconId = iconResId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            P.mIcon = icon;
            return this;
        }

        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, final OnClickListener listener) {
            P.mNeutralButtonText = P.mContext.getText(textId);
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, final OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            P.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            P.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener listener) {
            P.mOnKeyListener = listener;
            return this;
        }

        public AlertDialogFragment create() {

            final AlertDialogFragment fragment = new AlertDialogFragment(P);
            // DialogFragment applies its own cancelable flag to the dialog it manages, so the flag
            // is copied here to match the params.
            fragment.setCancelable(P.mCancelable);
            return fragment;
        }

        public AlertDialogFragment show() {
            AlertDialogFragment fragment = create();
            // Adds the fragment through the activity's manager; if state is already saved, the
            // error is swallowed and the returned fragment was never shown.
            fragment.show(P.mFragmentManager, "");
            return fragment;
        }
    }

}
