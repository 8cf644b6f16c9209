/*
 * Wires the editor screen's cancel, next, play and preview controls and its effect list to the
 * owning WBVideoEditorActivity. initView looks the views up and attaches one shared
 * ButtonObserver, which maps each click by view id back to an activity method. initData then
 * installs the effect-item listener on the list, so it must follow initView. The activity also
 * reuses mObserverButton for its preview view, and calls setEnable to lock or unlock all these
 * controls while a video is being generated.
 */
package com.dortefen.videowrapper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.recorder.effect.VideoEditorModel.OnEffectItemClickListener;
import com.dortefen.recorder.effect.ui.EffectSelectorListView;
import com.dortefen.video.IWBVideoEditorPresenter;

public class WBEffectViewManager {
    private RelativeLayout mCancelView;
    TextView mNextView;
    WBVideoEditorActivity mActivity = null;
    boolean mNextRunning = true;
    private EffectSelectorListView mListView = null;
    final ButtonObserver mObserverButton = new ButtonObserver(this);
    private IWBVideoEditorPresenter mEditorPresenter;

    private static final String TAG = WBEffectViewManager.class.getName();
    private static final int MAX = 1_0_0000;

    public WBEffectViewManager(WBVideoEditorActivity activity, IWBVideoEditorPresenter editorPresenter) {
        mActivity = activity;
        mEditorPresenter = editorPresenter;
    }

    /**
     * Requires initView to have run first, since mCancelView, mNextView and mListView are only
     * assigned there.
     */
    public void setEnable(boolean enable) {
        mCancelView.setEnabled(enable);
        mNextView.setEnabled(enable);
        mActivity.findViewById(R.id.mv_parent).setEnabled(enable);
        mActivity.findViewById(R.id.play).setEnabled(enable);
        mListView.setEnabled(enable);
    }


    public void initView() {

        mCancelView = (RelativeLayout) mActivity.findViewById(R.id.cancel);
        mCancelView.setOnClickListener(mObserverButton);
        mNextView = (TextView) mActivity.findViewById(R.id.next);
        mNextView.setOnClickListener(mObserverButton);
        mActivity.findViewById(R.id.mv_parent).setOnClickListener(mObserverButton);

        mActivity.findViewById(R.id.play).setOnClickListener(mObserverButton);
        mListView = (EffectSelectorListView) mActivity.findViewById(R.id.filter_bar);
        // The adapter comes from the presenter given to the constructor, so that presenter must
        // already exist when initView runs.
        mListView.setAdapter(mEditorPresenter.getEffectAdapter());
    }

    public void initData(OnEffectItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    static class ButtonObserver implements View.OnClickListener {

        ButtonObserver(WBEffectViewManager manager) {
            this.manager = manager;
        }

        final WBEffectViewManager manager;

        @Override
        public void onClick(View view) {
            // Ids with no branch here, such as mv_parent, are ignored; the player id reaches this
            // observer only because the activity registers it on its preview.
            int viewID = view.getId();
            if (viewID == R.id.cancel) {
                manager.mActivity.onCancel();
            } else if (viewID == R.id.next) {
                manager.mNextRunning = false;
                manager.mNextView.setSelected(true);
                manager.mNextView.setEnabled(false);
                manager.mActivity.onClickNext();
            } else if (viewID == R.id.play) {
                manager.mActivity.resetControlPlay();
            } else if (viewID == R.id.player) {
                manager.mActivity.controlPlay();
            }
        }
    }
}
