// Stand-in for SmartRefreshLayout 1.x (not served): wraps one content view (given in XML) with a
// header above it and a footer below it, both out of sight. Dragging down while the content is at
// its top (or has nothing to scroll under the finger) slides header and content down; letting go
// past the header height starts a refresh (OnRefreshListener), which finishRefresh() closes after
// the time the header's onFinish asks for. Dragging up at the content's end does the same with the
// footer for load-more (OnLoadMoreListener, finishLoadMore()); load-more is on once its listener
// is set, unless setEnableLoadMore(false). The header is told its size, every move, release, start, finish and state change. Without
// a header from the app, and for the footer, a plain text label shows the state.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** The header (or footer) can be dragged to this many times its height. */
    private static final float MAX_DRAG_RATE = 2.5f;

    /**
     * This kernel overrides nothing, so a header given it cannot ask the layout to move or change
     * state through it as it can with the library's kernel.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
    };
    private final int mTouchSlop;
    private final TextView mFooterView;
    private RefreshHeader mHeader;
    private View mHeaderView;
    private int mInitializedHeight = -1;

    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /** How far the content is moved: down (header side) when positive, up (footer side) when negative. */
    private int mSpinner;
    private ValueAnimator mAnimator;
    private boolean mDragging;
    private boolean mDragDown;
    private float mDownX, mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the superclass sees attrs. The library's srl attributes (enabling refresh or load-more,
     * header height and the like) are not read here.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = newLabel(context);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(60), Gravity.TOP));
        mFooterView = newLabel(context);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(60), Gravity.BOTTOM));
        updateLabels();
    }

    private TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return label;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        removeView(mHeaderView);
        mHeader = header;
        mHeaderView = header.getView();
        ViewGroup.LayoutParams given = mHeaderView.getLayoutParams();
        int height = given != null ? given.height : LayoutParams.WRAP_CONTENT;
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        mInitializedHeight = -1;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            // The finish starts at once, aside from the header's onFinish delay. The library's
            // finishRefresh() first waits out a short minimum time counted from when the refresh
            // began.
            int delay = mHeader != null ? mHeader.onFinish(this, true) : 0;
            postDelayed(() -> {
                if (mState == RefreshState.RefreshFinish) {
                    setState(RefreshState.None);
                    animateSpinner(0);
                }
            }, Math.max(delay, 0));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    // ---- layout ----

    private View getContentView() {
        // The first child that is neither the header nor the footer is the content. A header or
        // footer given in XML would therefore be moved as content here, whereas the library
        // recognises such children and uses them as header and footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        return mHeaderView.getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooterView.getMeasuredHeight();
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = headerHeight();
        if (mHeader != null && height != mInitializedHeight) {
            mInitializedHeight = height;
            mHeader.onInitialized(mKernel, height, maxDrag(height));
        }
        applySpinner();
    }

    private void applySpinner() {
        mHeaderView.setTranslationY(mSpinner - headerHeight());
        mFooterView.setTranslationY(mSpinner + footerHeight());
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(mSpinner);
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        int oldHeaderOffset = Math.max(mSpinner, 0);
        mSpinner = spinner;
        applySpinner();
        int offset = Math.max(spinner, 0);
        if (mHeader != null && offset != oldHeaderOffset) {
            int height = headerHeight();
            mHeader.onMoving(dragging, height > 0 ? offset / (float) height : 0f, offset, height, maxDrag(height));
        }
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), false));
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        updateLabels();
    }

    private void updateLabels() {
        if (mHeader == null) {
            ((TextView) mHeaderView).setText(mState == RefreshState.ReleaseToRefresh ? "Release to refresh"
                    : mState == RefreshState.Refreshing ? "Refreshing..."
                    : mState == RefreshState.RefreshFinish ? "Refresh finished" : "Pull down to refresh");
        }
        mFooterView.setText(mState == RefreshState.ReleaseToLoad ? "Release to load more"
                : mState == RefreshState.Loading ? "Loading..." : "Pull up to load more");
    }

    // ---- touch ----

    /** Whether a view under (x, y) in the content, or the content itself, can still scroll that way. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canContentScroll(View content, int direction) {
        return canScroll(content, direction, mDownX - content.getLeft() - content.getTranslationX(),
                mDownY - content.getTop() - content.getTranslationY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null || (!mDragging && mState != RefreshState.None)) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                super.dispatchTouchEvent(ev);
                // Kept even when no child takes the press, so a pull on an empty page still works.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    onDrag(ev);
                    return true;
                }
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    if (dy > 0 && mEnableRefresh && !canContentScroll(content, -1)) {
                        startDrag(true, ev);
                        return true;
                    } else if (dy < 0 && mEnableLoadMore && mLoadMoreListener != null && !canContentScroll(content, 1)) {
                        startDrag(false, ev);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag(boolean down, MotionEvent ev) {
        mDragging = true;
        mDragDown = down;
        mDownY = ev.getY();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The content loses the gesture from here on.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setState(down ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
    }

    private void onDrag(MotionEvent ev) {
        float travel = Math.max(mDragDown ? ev.getY() - mDownY : mDownY - ev.getY(), 0);
        int height = mDragDown ? headerHeight() : footerHeight();
        int max = Math.max(maxDrag(height), 1);
        // Damped: follows the finger at first and never passes the maximum drag height.
        int offset = (int) (max * (1 - Math.exp(-travel / max)));
        moveSpinner(mDragDown ? offset : -offset, true);
        if (mDragDown) {
            setState(offset >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (mHeader != null && mHeader.isSupportHorizontalDrag() && getWidth() > 0) {
                mHeader.onHorizontalDrag(ev.getX() / getWidth(), (int) ev.getX(), getWidth());
            }
        } else {
            setState(offset >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            int height = headerHeight();
            if (mHeader != null) {
                mHeader.onReleased(this, height, maxDrag(height));
            }
            animateSpinner(height);
            setState(RefreshState.Refreshing);
            if (mHeader != null) {
                mHeader.onStartAnimator(this, height, maxDrag(height));
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            animateSpinner(-footerHeight());
            setState(RefreshState.Loading);
            mLoadMoreListener.onLoadMore(this);
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }
}
