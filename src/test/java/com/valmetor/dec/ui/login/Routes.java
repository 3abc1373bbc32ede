package com.valmetor.dec.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import androidx.lifecycle.ViewModelProvider;
import com.valmetor.host.Host;

import java.lang.reflect.Field;

/**
 * ARouter as the login and label tests see it. ARouter (for navigations without a context) and
 * AndroidX's view model factory (for the application of each AndroidViewModel) are set up once per
 * sandbox and keep the first test's application, so each test points them at its own; and
 * /home/home (the main screen, another area's) gets a bare destination while it is not in the
 * build, so a navigation there can be seen.
 */
public final class Routes {
    private Routes() {
    }

    public static void use(Application app) {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            LogisticsCenter.completion(ARouter.getInstance().build("/home/home"));
        } catch (NoRouteFoundException e) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/home/home",
                    RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/home/home", "home", null, -1, Integer.MIN_VALUE)));
        }
    }

    /** The class name a route path leads to. */
    public static String destination(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        return postcard.getDestination().getName();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent next(Application app) {
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next started activity and checks that it is the one at path. */
    public static Intent next(Application app, String path) {
        Intent intent = next(app);
        org.junit.Assert.assertEquals(destination(path), intent.getComponent().getClassName());
        return intent;
    }
}
