/*
 * Draws an endlessly animated ring spinner. The arc colour comes from the android background
 * attribute or a default, while the real view background is kept transparent. Each onDraw advances
 * the arc state, draws one frame and invalidates to request the next.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.peipei.common.utils.DensityUtil;

public class ProgressBarCircularIndeterminate extends View {

	/**
	 * Arc colour; it is replaced through the overridden setBackgroundColor.
	 */
	int color = Color.parseColor("#ff6459");

	float startX = 0, startY = 0;

	int counter = 0;

	boolean started = false;

	/**
	 * Arc sweep angle.
	 */
	int sweepAngle = 1;

	/**
	 * Arc start angle.
	 */
	int arcStart = 0;

	/**
	 * Rotation angle.
	 */
	float rotation = 0.0f;

	/**
	 * Arc start angle where current phase of rotation starts.
	 */
	int phaseBase = 0;

	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(attrs);                         
	}

	protected void setAttributes(AttributeSet attrs) {

		setMinimumHeight(dpToPx(32));
		setMinimumWidth(dpToPx(32));

		// The background attribute is read first as a resource reference and then as a raw int.
		// Every path goes through the overridden setBackgroundColor, so the value becomes the arc
		// colour.
		int r = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "background", -1);
		if (r != -1) {
			setBackgroundColor(getResources().getColor(r));          
		} else {
			int c = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android",
					"background", -1);

			if (c != -1)
				setBackgroundColor(c);
			else
				setBackgroundColor(android.graphics.Color.parseColor("#ff6459"));
		}

		setMinimumHeight(dpToPx(3));                            

	}

	private int dpToPx(float dp) {
		return DensityUtil.dipToPx(getContext(), dp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawRing(canvas);      

		// Invalidating from inside onDraw schedules the next frame, so the animation never stops
		// while the view is drawn.
		invalidate();
	}

	/**
	 * Draw rotating arc.
	 * 
	 * @param canvas
	 */
	private void drawRing(Canvas canvas) {
		// sweeps circle
		if (arcStart == phaseBase) {
			// appending
			sweepAngle += 6;
		}
		// Trace: the sweep grows 6° per frame from 1 until it first reaches 295. From then on,
		// each frame moves arcStart forward 6° and shrinks the sweep 6°. After 49 such steps
		// arcStart is phaseBase+294 and the sweep is 1, so a new phase starts there.
		if ((sweepAngle >= 290) || (arcStart > phaseBase)) {
			// shortening
			arcStart += 6;
			sweepAngle -= 6;
		}
		if (arcStart > (phaseBase + 290)) {                                
			// phase finished
			phaseBase = arcStart;
			arcStart = phaseBase;
			sweepAngle = 1;
		}
		rotation += 4.f;

		// The whole ring also turns 4° per frame about the view centre.
		canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);

		Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas buffer = new Canvas(bitmap);   

		// draw arc with sweep angle
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);

		// Draw arc
		buffer.drawArc(new RectF(0, 0, getWidth(), getHeight()), arcStart,
				sweepAngle, true, paint);

		// Draws circle to create ring shape

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(android.R.color.transparent));
		// CLEAR erases the middle of the filled wedge (drawArc with useCenter true), leaving a
		// ring 4dp thick.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		buffer.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - dpToPx(4), paint);

		canvas.drawBitmap(bitmap, 0, 0, new Paint());
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		this.color = color;
	}
}
