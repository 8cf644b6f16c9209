package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.view.component.RecordView;

/**
 * RecordView, the hold-to-record button: pressed, finger slid out of it or back, released (with the seconds held)
 * or cancelled.
 */
public interface RecordListener {

    void onRecordStart(RecordView view);

    void onSlideOutChanged(RecordView view, boolean isOut);

    void onRecordFinish(RecordView view, long seconds);

    void onRecordCancel(RecordView view);
}
