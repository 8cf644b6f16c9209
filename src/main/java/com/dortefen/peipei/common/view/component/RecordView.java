/*
 * A press-and-hold record button that turns touch events into RecordListener calls. Touch down
 * starts recording. Sliding outside the view bounds, or back inside, is reported once per
 * crossing. Touch up either cancels, if the finger ended outside, or finishes with the held time
 * in seconds.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dortefen.peipei.proguard.RecordListener;

/**
 * 
 * 说明：录音的按钮
 *
 */
public class RecordView extends ImageView {
	private RecordListener listener;
	/**
	 * True while the finger is outside the view's bounds; it decides whether ACTION_UP cancels or
	 * finishes.
	 */
	boolean recording = false;

	long pressTime;
	
	public void setOnRecordListener(RecordListener listener){
		this.listener = listener;
	}
	
	public RecordView(Context context) {
		super(context);
	}
	
	public RecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener set, touches are not consumed.
		if(listener!=null){	
			int width = this.getWidth();
			int height = this.getHeight();

			boolean result = false;
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				pressTime = System.currentTimeMillis();
				this.listener.onRecordStart(this);
				this.setSelected(true);
				// consume the down event so that the following events arrive
				result = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if(!recording)
				{
					// Only a crossing of the bounds is reported, not every move; positions exactly
					// on the edge count as inside on the way out and as outside on the way back.
					if( event.getX() < 0 || event.getY() < 0
							|| event.getX() > width || event.getY() > height)
					{
						this.listener.onSlideOutChanged(this, true);
						recording = true;
					}
				}
				else
				{
					if(event.getX() > 0 && event.getY() > 0
							&& event.getX() < width && event.getY() < height)
					{
						this.listener.onSlideOutChanged(this, false);
						recording = false;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (recording) {
					this.listener.onRecordCancel(this);
					recording = false;
				}else{
					// Integer division truncates: a 1999 ms press is reported as 1 second.
					long t = System.currentTimeMillis()-pressTime;
					this.listener.onRecordFinish(this,  t / 1000);	
				}

				this.setSelected(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				this.listener.onRecordCancel(this);
				recording = false;
				this.setSelected(false);
			}
			return result;
		}
		return false;
	}	
	
}
