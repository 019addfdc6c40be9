/*
 * All drawing goes through one Matrix. fit resets it to centre the bitmap whenever the bitmap or
 * the view size changes. Pinch gestures then post a scale around the focus point, and one-finger
 * moves post a translation by the distance since the previous event. mLastX and mLastY hold that
 * previous position and are updated on every event the view keeps.
 */
package com.valvinor.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a bitmap fitted to the view; two fingers zoom it and one finger drags it. Touches that do
 * not start on the picture are left to the parent.
 */
public class ZoomImageView extends View {

	private Bitmap mBitmap;
	private Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private float mLastX, mLastY;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The detector's factor is relative to the previous scale event, so posting each
				// one builds up the zoom. For example, factors 1.1 and then 1.1 give 1.21 around
				// the focus.
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				invalidate();
				return true;
			}
		});
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Before the first layout getWidth is 0, so fit leaves the identity matrix. onSizeChanged
		// fits the bitmap once the size is known.
		fit(getWidth(), getHeight());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		fit(w, h);
	}

	private void fit(int width, int height) {
		mMatrix.reset();
		// Without a bitmap, or before layout, the matrix stays at identity after the reset. CENTER
		// scales evenly until the whole bitmap fits. For example, a 1000x500 bitmap in a 500x500
		// view is scaled by 0.5 to 500x250, with 125 pixels left above it.
		if (mBitmap != null && width > 0) {
			mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
					new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, mMatrix, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down event decides whether the view keeps the gesture. Returning false there
		// means the view gets no further events of that gesture.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (mBitmap == null) {
				return false;
			}
			// The bitmap bounds are mapped through the current matrix, so the hit test uses the
			// picture as it is shown now, after zooming and dragging.
			RectF shown = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			mMatrix.mapRect(shown);
			if (!shown.contains(event.getX(), event.getY())) {
				return false;
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !mScaleDetector.isInProgress()) {
			// Dragging is skipped while a pinch is in progress or more than one finger is down, so
			// a pinch only scales.
			mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
			invalidate();
		}
		mScaleDetector.onTouchEvent(event);
		// The position is saved after every event, including down, so the first move is measured
		// from the touch point and not from an earlier gesture.
		mLastX = event.getX();
		mLastY = event.getY();
		return true;
	}
}
