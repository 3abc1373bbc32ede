package com.valmetor.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that two fingers zoom (1x to 4x); reset() shows it whole again.
 */
public class PinchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;

	public PinchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setScale(Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE)));
				return true;
			}
		});
	}

	public void reset() {
		setScale(1f);
	}

	/** True while the picture is zoomed in, when the pager must leave the gestures to it. */
	boolean isZoomed() {
		return scale > 1f;
	}

	private void setScale(float scale) {
		this.scale = scale;
		setScaleX(scale);
		setScaleY(scale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event) || event.getPointerCount() > 1
				|| event.getActionMasked() == MotionEvent.ACTION_DOWN;
	}
}
