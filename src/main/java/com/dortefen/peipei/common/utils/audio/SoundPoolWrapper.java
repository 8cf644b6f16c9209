package com.dortefen.peipei.common.utils.audio;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * A SoundPool whose sounds are loaded and played by their raw resource id.
 */
public class SoundPoolWrapper {

	/**
	 * Told when the sound has loaded; status is true when it loaded well.
	 */
	public interface OnLoadCompleteCallback {
		void onLoadComplete(boolean status);
	}

	private final SoundPool mSoundPool;

	/** raw resource id to SoundPool sound id */
	private final SparseIntArray mSoundIds = new SparseIntArray();

	/** SoundPool sound id to the callback waiting for it */
	private final SparseArray<OnLoadCompleteCallback> mCallbacks = new SparseArray<OnLoadCompleteCallback>();

	/**
	 * As SoundPool's constructor: at most maxStreams sounds at once, streamType e.g. 3
	 * (AudioManager.STREAM_MUSIC), srcQuality 0.
	 */
	public SoundPoolWrapper(int maxStreams, int streamType, int srcQuality) {
		mSoundPool = new SoundPool(maxStreams, streamType, srcQuality);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				OnLoadCompleteCallback callback = mCallbacks.get(sampleId);
				if (callback != null) {
					mCallbacks.remove(sampleId);
					callback.onLoadComplete(status == 0);
				}
			}
		});
	}

	public void load(Context context, int resId, int priority) {
		load(context, resId, priority, null);
	}

	public void load(Context context, int resId, int priority, OnLoadCompleteCallback callback) {
		int soundId = mSoundPool.load(context, resId, priority);
		mSoundIds.put(resId, soundId);
		if (callback != null) {
			mCallbacks.put(soundId, callback);
		}
	}

	/**
	 * Plays a loaded sound once at full volume; a sound not loaded is not played.
	 */
	public void play(int resId) {
		int soundId = mSoundIds.get(resId, 0);
		if (soundId != 0) {
			mSoundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

	/**
	 * Loads the sound and plays it once it is loaded; the callback is then told whether it loaded.
	 */
	public void play(Context context, final int resId, int priority, final OnLoadCompleteCallback callback) {
		load(context, resId, priority, new OnLoadCompleteCallback() {
			@Override
			public void onLoadComplete(boolean status) {
				if (status) {
					play(resId);
				}
				callback.onLoadComplete(status);
			}
		});
	}

	public void release() {
		mSoundPool.release();
		mSoundIds.clear();
		mCallbacks.clear();
	}
}
