/*
 * An ImageView that animates a 3D rotation of itself about its own centre on one axis at a time,
 * using an inner Animation that builds each frame's matrix with a Camera. The rotate and revert
 * methods start an animation between two angles and store the end angle for that axis, so later
 * relative and revert calls begin where the previous call ended. Each animation keeps its final
 * frame, registers the view as its listener, and forwards start, end, repeat and every frame to an
 * optional RotateListener. The duration is read when each animation is created.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * 图片旋转
 */
public class IMImageRotate3d extends ImageView implements Animation.AnimationListener {
	/**
	 * Length in milliseconds, as Animation.setDuration expects.
	 */
	private final int DURATION_DEFAULT = 300;
	private int mDuration = DURATION_DEFAULT;
	/**
	 * May stay null; every use checks for null first.
	 */
	private RotateListener mRotateListener;

	public enum RotateOrientation {
		X, Y, Z
	}

	public IMImageRotate3d(Context context) {
		super(context);
	}

	public IMImageRotate3d(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMImageRotate3d(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRotateListener(RotateListener rotateListener) {
		this.mRotateListener = rotateListener;
	}

	/**
	 * Absolute rotation that always starts from 0 degrees, not from the stored angle: after
	 * rotateXTo(90), rotateXTo(45) animates 0 to 45.
	 */
	public void rotateXTo(float rotate) {
		applyRotation(0f, rotate, RotateOrientation.X);
		currentRotateX = rotate;
	}

	public void rotateYTo(float rotate) {
		applyRotation(0f, rotate, RotateOrientation.Y);
		currentRotateY = rotate;
	}

	public void rotateZTo(float rotate) {
		applyRotation(0f, rotate, RotateOrientation.Z);
		currentRotateZ = rotate;
	}

	/**
	 * Relative rotation from the stored angle, for example stored 30 plus 60 animates 30 to 90 and
	 * stores 90; the stored angle is updated when the animation starts, not when it ends, and is
	 * never wrapped to 360.
	 */
	public void rotateXBy(float rotate) {
		float toRotate = currentRotateX + rotate;
		applyRotation(currentRotateX, toRotate, RotateOrientation.X);
		currentRotateX = toRotate;
	}

	public void rotateYBy(float rotate) {
		float toRotate = currentRotateY + rotate;
		applyRotation(currentRotateY, toRotate, RotateOrientation.Y);
		currentRotateY = toRotate;
	}

	public void rotateZBy(float rotate) {
		float toRotate = currentRotateZ + rotate;
		applyRotation(currentRotateZ, toRotate, RotateOrientation.Z);
		currentRotateZ = toRotate;
	}


	/**
	 * Exact float comparison, so a stored 360 counts as rotated although it looks the same as 0.
	 */
	private boolean isRotatedX() {
		return currentRotateX != 0f;
	}

	private boolean isRotatedY() {
		return currentRotateY != 0f;
	}

	private boolean isRotatedZ() {
		return currentRotateZ != 0f;
	}

	// x,y,z point the view
	private float currentRotateX;
	private float currentRotateY;
	private float currentRotateZ;

	/**
	 * Animates from the stored angle back to 0; when the angle is already 0 nothing starts and no
	 * listener callback fires.
	 */
	public void revertRotateX() {
		if (isRotatedX()) {
			applyRotation(currentRotateX, 0f, RotateOrientation.X);
            currentRotateX = 0f;
		}
	}

	public void revertRotateY() {
		if (isRotatedY()) {
			applyRotation(currentRotateY, 0f, RotateOrientation.Y);
            currentRotateY = 0f;
		}
	}

	public void revertRotateZ() {
		if (isRotatedZ()) {
			applyRotation(currentRotateZ, 0f, RotateOrientation.Z);
            currentRotateZ = 0f;
		}
	}

	/**
	 * Calling this directly leaves the stored angles unchanged. Fill-after keeps the view at the
	 * end angle after the animation stops, and startAnimation replaces any animation already on
	 * this view.
	 */
	public void applyRotation(float start, float end, RotateOrientation orientation) {
		final Rotate3d rotation = new Rotate3d(start, end, orientation);
		rotation.setDuration(mDuration);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setAnimationListener(this);
		startAnimation(rotation);
	}

	/**
	 * Non-static so it can read the view's size and listener each frame.
	 */
	private class Rotate3d extends Animation {
		private final float mFromDegrees;
		private final float mToDegrees;
		private RotateOrientation mOrientation;

		private Camera mCamera;

		public Rotate3d(float fromDegrees, float toDegrees, RotateOrientation orientation) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			mOrientation = orientation;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// Animation calls initialize before the first applyTransformation, so the Camera
			// exists by then.
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// The listener sees every frame before the rotation matrix is written into the same
			// Transformation.
			if (mRotateListener != null) {
				mRotateListener.applyTransformation(interpolatedTime, t);
			}
			// Angle in degrees
			final float fromDegrees = mFromDegrees;
			// Linear blend, for example from 30 to 90 at time 0.5 gives 60 degrees.
			float degrees = fromDegrees + (mToDegrees - fromDegrees) * interpolatedTime;

			final float centerX = getWidth() / 2.0f;
			final float centerY = getHeight() / 2.0f;
			// Before layout both sizes are 0; the frame is skipped and the matrix is left as it
			// is.
			if (centerX == 0 && centerY == 0)
				return;

			final Camera camera = mCamera;
			final Matrix matrix = t.getMatrix();

			// Save and restore keep each frame's rotation from piling up on the shared Camera.
			camera.save();
			if (mOrientation == RotateOrientation.X) {
				camera.rotateX(degrees);
			} else if (mOrientation == RotateOrientation.Y) {
				camera.rotateY(degrees);
			} else if (mOrientation == RotateOrientation.Z) {
				camera.rotateZ(degrees);
			}
			camera.getMatrix(matrix);
			camera.restore();

			// Moves the centre to the origin before rotating and back afterwards, so the view
			// pivots on its centre.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (mRotateListener != null) {
			mRotateListener.onAnimationStart(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (mRotateListener != null) {
			mRotateListener.onAnimationEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (mRotateListener != null) {
			mRotateListener.onAnimationRepeat(animation);
		}
	}

	/**
	 * Only animations started after this call use the new value.
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	public interface RotateListener {

		void applyTransformation(float interpolatedTime, Transformation t);

		void onAnimationStart(Animation animation);

		void onAnimationEnd(Animation animation);

		void onAnimationRepeat(Animation animation);
	}
}
