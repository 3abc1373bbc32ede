package com.valmetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.EdgeEffectCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager of PinchImageViews: while the page shown is zoomed, or two fingers are down, the
 * gestures go to the picture instead of turning the page. mLeftEdge and mRightEdge are pulled
 * while the first page is dragged right or the last page left (ChatBigPictureView reads them).
 */
public class PinchImageViewPager extends ViewPager {
	private PinchImageView mainPinchImageView;
	private final EdgeEffectCompat mLeftEdge;
	private final EdgeEffectCompat mRightEdge;
	private float lastX;

	public PinchImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLeftEdge = new EdgeEffectCompat(context);
		mRightEdge = new EdgeEffectCompat(context);
	}

	public void setMainPinchImageView(PinchImageView pinchImageView) {
		mainPinchImageView = pinchImageView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getPointerCount() > 1 || (mainPinchImageView != null && mainPinchImageView.isZoomed())) {
			return false;
		}
		lastX = ev.getX();
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getAdapter() != null && getWidth() > 0) {
			float dx = ev.getX() - lastX;
			if (dx > 0 && getCurrentItem() == 0) {
				mLeftEdge.onPull(dx / getWidth());
			} else if (dx < 0 && getCurrentItem() == getAdapter().getCount() - 1) {
				mRightEdge.onPull(-dx / getWidth());
			}
			lastX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			mLeftEdge.onRelease();
			mRightEdge.onRelease();
		}
		return super.onTouchEvent(ev);
	}
}
