/*
 * A lazily created singleton list of registered activities; menuexit finishes every one still
 * alive, empties the list, then finishes the caller's activity.
 */
package com.valmetor.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出时统一关闭
 */
public class ExitApplication {

    private static ExitApplication instance;
    /**
     * Weak references, so an activity that finished on its own is not kept alive by this list.
     */
    private final List<WeakReference<Activity>> activityList = new ArrayList<>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // Entries are removed only by menuexit, so each call adds one more, even for an activity
        // already listed.
        activityList.add(new WeakReference<>(activity));
    }

    /**
     * 退出应用：关闭记录的所有Activity和当前Activity
     */
    public void menuexit(Activity current) {
        for (WeakReference<Activity> ref : activityList) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        // Finished separately so the calling activity closes even if it was never added; if it
        // was, it is already finishing and was skipped above.
        if (current != null && !current.isFinishing()) {
            current.finish();
        }
    }
}
