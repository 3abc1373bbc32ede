// Stand-in for Android-PullToRefresh (not served): a vertical wrapper around a refreshable view
// with a loading layout (label + last-updated line) hidden above it and one hidden below it.
// Dragging past the start (top) or end (bottom) edge of the refreshable view scrolls that loading
// layout into sight; letting go past its height starts a refresh (label "refreshing", listener
// called) which onRefreshComplete() ends. Views given in XML inside the wrapper go into the
// refreshable view (a ScrollView's content).
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Finger travel is divided by this to give the pull distance. */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingHeight;
    private final int mTouchSlop;
    private boolean mLayoutBuilt;

    /**
     * The mode starts as PULL_FROM_START whatever the XML says, so only setMode changes it here.
     * The library reads its ptrMode attribute (and its other ptr attributes) in the constructor,
     * and this stub ignores them.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mInitialX, mInitialY;
    private ValueAnimator mScrollAnimator;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Padding given in XML goes to the refreshable view (made from the same attributes).
        setPadding(0, 0, 0, 0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        mRefreshableView = createRefreshableView(context, attrs);
        // The wrapper keeps the XML id (two views under one id would mix their saved states),
        // its visibility and its background.
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        mRefreshableView.setBackground(null);

        mHeaderLayout = new LoadingLayout(context, "Pull to refresh", "Release to refresh");
        mFooterLayout = new LoadingLayout(context, "Pull up to load more", "Release to load more");
        // The loading layouts sit just outside the wrapper's bounds and are scrolled into sight.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
        headerParams.topMargin = -mLoadingHeight;
        addView(mHeaderLayout, headerParams);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
        footerParams.bottomMargin = -mLoadingHeight;
        addView(mFooterLayout, footerParams);
        mLayoutBuilt = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // When the refreshable view is not a ViewGroup, a child added after construction goes into
        // the wrapper itself. The library throws UnsupportedOperationException in that case
        // instead.
        if (mLayoutBuilt && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setLastUpdatedLabel(label);
                if (includeEnd) mFooterLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mHeaderLayout.setPullLabel(pullLabel);
                if (includeEnd) mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mHeaderLayout.setRefreshingLabel(refreshingLabel);
                if (includeEnd) mFooterLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mHeaderLayout.setReleaseLabel(releaseLabel);
                if (includeEnd) mFooterLayout.setReleaseLabel(releaseLabel);
            }
        };
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** True while the start (top) loading layout is scrolled into sight. */
    public final boolean isHeaderShown() {
        return getScrollY() < 0;
    }

    /** True while the end (bottom) loading layout is scrolled into sight. */
    public final boolean isFooterShown() {
        return getScrollY() > 0;
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.reset();
            mFooterLayout.reset();
            smoothScrollTo(0);
        }
    }

    /** Whether the refreshable view can still scroll towards the start (-1) or end (1). */
    boolean canRefreshableViewScroll(int direction) {
        return mRefreshableView.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mBeingDragged = false;
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                super.dispatchTouchEvent(ev);
                // Kept even when no child takes the press, so a pull on an empty view still works.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    onPull(ev.getY());
                    return true;
                }
                float dy = ev.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mInitialX)) {
                    if (dy > 0 && mMode.permitsPullFromStart() && !canRefreshableViewScroll(-1)) {
                        startPull(true, ev);
                        return true;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && !canRefreshableViewScroll(1)) {
                        startPull(false, ev);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startPull(boolean fromStart, MotionEvent ev) {
        mBeingDragged = true;
        mPullFromStart = fromStart;
        mInitialY = ev.getY();
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // The children lose the gesture from here on.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void onPull(float y) {
        float travel = mPullFromStart ? y - mInitialY : mInitialY - y;
        int distance = (int) Math.min(Math.max(travel / FRICTION, 0), 3 * mLoadingHeight);
        scrollTo(0, mPullFromStart ? -distance : distance);
        LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
        layout.showPullState(distance >= mLoadingHeight);
    }

    private void onRelease() {
        if (Math.abs(getScrollY()) >= mLoadingHeight) {
            mRefreshing = true;
            (mPullFromStart ? mHeaderLayout : mFooterLayout).showRefreshing();
            smoothScrollTo(mPullFromStart ? -mLoadingHeight : mLoadingHeight);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            } else if (mOnRefreshListener2 != null) {
                if (mPullFromStart) {
                    mOnRefreshListener2.onPullDownToRefresh(this);
                } else {
                    mOnRefreshListener2.onPullUpToRefresh(this);
                }
            }
        } else {
            mHeaderLayout.reset();
            mFooterLayout.reset();
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        mScrollAnimator.start();
    }

    /** One end's loading layout: a main label (pull / release / refreshing) and a last-updated line. */
    private static final class LoadingLayout extends LinearLayout {
        private final TextView mLabel;
        private final TextView mSubLabel;
        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel = "Loading...";
        /** 0 pull, 1 release, 2 refreshing. */
        private int mState;

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
            super(context);
            mPullLabel = pullLabel;
            mReleaseLabel = releaseLabel;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mLabel = new TextView(context);
            mLabel.setTextColor(Color.DKGRAY);
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mSubLabel = new TextView(context);
            mSubLabel.setTextColor(Color.GRAY);
            mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mSubLabel.setVisibility(GONE);
            addView(mLabel);
            addView(mSubLabel);
            update();
        }

        void setPullLabel(CharSequence label) {
            mPullLabel = label;
            update();
        }

        void setReleaseLabel(CharSequence label) {
            mReleaseLabel = label;
            update();
        }

        void setRefreshingLabel(CharSequence label) {
            mRefreshingLabel = label;
            update();
        }

        void setLastUpdatedLabel(CharSequence label) {
            mSubLabel.setText(label);
            mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }

        void showPullState(boolean pastRelease) {
            mState = pastRelease ? 1 : 0;
            update();
        }

        void showRefreshing() {
            mState = 2;
            update();
        }

        void reset() {
            mState = 0;
            update();
        }

        private void update() {
            mLabel.setText(mState == 2 ? mRefreshingLabel : mState == 1 ? mReleaseLabel : mPullLabel);
        }
    }
}
