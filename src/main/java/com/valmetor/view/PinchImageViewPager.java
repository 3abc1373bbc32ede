package com.valmetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager of PinchImageViews: while the page shown is zoomed, or two fingers are down, the
 * gestures go to the picture instead of turning the page.
 */
public class PinchImageViewPager extends ViewPager {
	private PinchImageView mainPinchImageView;

	public PinchImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMainPinchImageView(PinchImageView pinchImageView) {
		mainPinchImageView = pinchImageView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getPointerCount() > 1 || (mainPinchImageView != null && mainPinchImageView.isZoomed())) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
