/*
 * Counts a number up on a TextView, showing each value for 200 ms from a background thread and
 * posting each setText to the UI thread through Activity.runOnUiThread. Four separate slots, one
 * per counter, each hold at most one live worker, so their animations run side by side. Starting a
 * new count in a slot flags the previous worker to stop through a volatile boolean; the old thread
 * exits at its next loop check, so one already-queued value may still appear. mActivity is shared
 * by all workers and must be the activity that owns the TextViews.
 */
package com.dortefen.peipei.common.utils;

import android.app.Activity;
import android.widget.TextView;

/**
 * 数字更新显示类
 */
public class ToolsUpdateCount {

    /**
     * One worker per counter, so restarting one counter never disturbs the other three.
     */
    private UpdateWork yesterdayWork;
    private UpdateWork newInformationWork;
    private UpdateWork remindWork;
    private UpdateWork recommendyWork;
    /**
     * 父activity
     */
    private Activity mActivity;

    public ToolsUpdateCount(Activity activity) {
        mActivity = activity;
    }

    /**
     * 昨日录用 数字更新
     *
     * @param textView 待更新显示textview
     * @param num      待更新显示数字信息
     */
    public void yesterdayExcute(TextView textView, int num) {
        // On first use this creates an unstarted worker; it reports unfinished and is cancelled
        // just below, which has no effect since it never ran.
        if (yesterdayWork == null) {
            yesterdayWork = new UpdateWork();
        }
        // A worker still counting is told to stop; a finished one is just dropped.
        if (!yesterdayWork.isFinished()) {
            yesterdayWork.cancel();
            yesterdayWork = null;
        }
        // A Thread can be started only once, so every call needs a new instance.
        yesterdayWork = new UpdateWork();
        yesterdayWork.setCount(textView, num);
        yesterdayWork.start();
    }

    /**
     * New information 数字更新
     *
     * @param textView 待更新显示textview
     * @param num      待更新显示数字信息
     */
    public void newInformationExcute(TextView textView, int num) {
        // Same cancel-and-restart steps as yesterdayExcute, for the new-information counter.
        if (newInformationWork == null) {
            newInformationWork = new UpdateWork();
        }
        if (!newInformationWork.isFinished()) {
            newInformationWork.cancel();
            newInformationWork = null;
        }
        newInformationWork = new UpdateWork();
        newInformationWork.setCount(textView, num);
        newInformationWork.start();
    }

    /**
     * Remind 数字更新
     *
     * @param textView 待更新显示textview
     * @param num      待更新显示数字信息
     */
    public void remindExcute(TextView textView, int num) {
        // Same cancel-and-restart steps, for the remind counter.
        if (remindWork == null) {
            remindWork = new UpdateWork();
        }
        if (!remindWork.isFinished()) {
            remindWork.cancel();
            remindWork = null;
        }
        remindWork = new UpdateWork();
        remindWork.setCount(textView, num);
        remindWork.start();
    }

    /**
     * Recommendy 数字更新
     *
     * @param textView 待更新显示textview
     * @param num      待更新显示数字信息
     */
    public void recommendyExcute(TextView textView, int num) {
        // Same cancel-and-restart steps, for the recommendy counter.
        if (recommendyWork == null) {
            recommendyWork = new UpdateWork();
        }
        if (!recommendyWork.isFinished()) {
            recommendyWork.cancel();
            recommendyWork = null;
        }
        recommendyWork = new UpdateWork();
        recommendyWork.setCount(textView, num);
        recommendyWork.start();
    }

    /**
     * 更新Count class
     */
    private class UpdateWork extends Thread {
        private int num;
        private TextView textView;
        /**
         * volatile so a cancel() from the calling thread is seen by the running loop without extra
         * locking.
         */
        private volatile boolean isFinish = false;

        public void setCount(TextView textView, int num) {
            this.num = num;
            this.textView = textView;
        }

        @Override
        public void run() {
            // With a null view or a num of 0 nothing is shown and isFinish stays false, so a later
            // call will still run cancel() on this worker, to no effect.
            if (textView != null && num != 0) {
                if (mActivity == null) {
                    return;
                }
                // Example: num 5 gives start 0 and shows 0, 1, 2, 3, 4, 5, six updates over about
                // 1.2 seconds.
                int startNum = getStartNum(num);
                int endNum = num;
                for (int i = startNum; i <= endNum; i++) {
                    if (isFinish) {
                        return;
                    }
                    // A final copy per step, so the queued Runnable shows this step's value even
                    // after the loop has moved on.
                    final String text = String.valueOf(i);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(text);
                        }
                    });
                    try {
                        // An interrupt is only logged; the loop keeps going and ends only on
                        // cancel or after the last value.
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when the count ran to its end, which lets the owning slot treat
                // this worker as done.
                isFinish = true;
            }
        }

        /**
         * 取消当前更新
         */
        public void cancel() {
            // Only raises the flag; the thread notices it at the top of the next step, after at
            // most one 200 ms sleep.
            isFinish = true;
        }

        /**
         * 判断任务是否结束
         *
         * @return
         */
        public boolean isFinished() {
            return isFinish;
        }

        /**
         * Shows at most the last ten steps: num 25 gives start 16 and shows 16 to 25. For num of
         * 10 or less, negatives included, the start is 0, and a negative num runs no steps.
         */
        private int getStartNum(int num) {
            int startNum = 0;
            if (num > 10) {
                startNum = num - 9;
            }
            return startNum;
        }
    }

}
