/*
 * Plays one audio clip at a time from a path or URL, built on a fresh MediaPlayer per clip. start
 * always stops the current clip first. Natural completion and playback errors both end in stop,
 * which releases the player and notifies the listener, so startPlayer and stopPlayer come in pairs
 * for clips that started.
 */
package com.dortefen.peipei.common.model.audioplayer;

import android.media.MediaPlayer;

import com.dortefen.peipei.common.utils.log.Logger;

/**
 * 语音播放器：一次播放一段语音（本地路径或网址），开始和结束时通知监听者。
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final String TAG = "AudioPlayer";

	/** 播放开始与结束的回调 */
	public interface IAudioPlayerListener {
		void startPlayer();

		void stopPlayer();
	}

	private MediaPlayer mPlayer;
	private IAudioPlayerListener mListener;

	public void setListener(IAudioPlayerListener listener) {
		mListener = listener;
	}

	/** 播放 path 处的语音，正在播放的先停止 */
	public void start(String path) {
		// Stopping first means the listener gets stopPlayer for the old clip before startPlayer
		// for the new one.
		stop();
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setDataSource(path);
			// prepare is synchronous, so for a network URL this call blocks the calling thread
			// until the data is ready.
			mPlayer.prepare();
			mPlayer.start();
			if (mListener != null) {
				mListener.startPlayer();
			}
		} catch (Exception e) {
			Logger.e(TAG, "播放失败", path, e);
			// On any failure the player is released without any listener callback, since
			// startPlayer was never reached.
			release();
		}
	}

	/** 停止播放；没有在播放时什么也不做 */
	public void stop() {
		if (mPlayer == null) {
			return;
		}
		try {
			// MediaPlayer.stop throws IllegalStateException in some states; it is logged so that
			// release and the stopPlayer callback still run.
			mPlayer.stop();
		} catch (IllegalStateException e) {
			Logger.e(TAG, "停止失败", e);
		}
		release();
		if (mListener != null) {
			mListener.stopPlayer();
		}
	}

	/**
	 * Nulling the field is what makes a later stop return early instead of notifying twice.
	 */
	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}
}
