package com.valmetor.dec.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.SharedPrefsUtil;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.host.Host;

/**
 * What the main-screen tests share: bare ARouter destinations for routes of screens not in the
 * build, so a navigation there can be seen; the next started activity; a logged-in user; pager
 * pages, list rows; a pull up on a view.
 */
public final class Screens {
    private Screens() {
    }

    public static void routes(String... missing) {
        for (String path : missing) {
            try {
                LogisticsCenter.completion(ARouter.getInstance().build(path));
            } catch (NoRouteFoundException e) {
                ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                        RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, path.split("/")[1], null, -1, Integer.MIN_VALUE)));
            }
        }
    }

    public static Intent next(Application app) {
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Logs in the seeded user 1001 as the login screens do. */
    public static void logIn(Application app) {
        JsonObject user = Host.backend().users().byId("1001");
        SharedPrefsUtil.INSTANCE.putBoolean3(app, "user_info", "hasLogin", true);
        SharedPrefsUtil.INSTANCE.putString3(app, "user_info", "token", Host.backend().users().issueToken(user));
        SharedPrefsUtil.INSTANCE.putString3(app, "user_info", "id", "1001");
    }

    /** The page of the main screen's (or a tab's) pager at this position, once it has a view. */
    public static Fragment page(FragmentManager fragments, int position) {
        String tag = "android:switcher:" + R.id.vp + ":" + position;
        Host.waitFor(() -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).getView() != null);
        return fragments.findFragmentByTag(tag);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at this position, scrolled into view. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger dragged up over the view from near its bottom. */
    public static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
