/*
 * Checks the main screen. The /home/home route resolves to MainActivity with four tabs, and
 * tapping a tab switches the ViewPager. A version added to the Backend's appVersions makes
 * UpdateManager show its tips dialog, and DownloadProgressEvents posted on EventBus open and close
 * a progress dialog. The older bottom navigation in HomeActivity is checked for three items. setUp
 * clears UpdateManager's static instance before each test.
 */
package com.valmetor.dec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.common.DownloadProgressEvent;
import com.valmetor.host.Host;
import com.valmetor.update.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Backend;

/** The main screen the splash opens, its tabs, the update check and the download dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Backend backend = Host.backend();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // UpdateManager keeps a static instance; clearing it means a manager left over from an
        // earlier test is not reused here.
        UpdateManager.instance = null;
    }

    @Test
    public void homeRouteOpensTheFourTabsAndATapSwitchesPage() {
        ARouter.getInstance().build("/home/home").navigation(app);
        // Under Robolectric, navigation only records the start. Screens.next hands back that
        // intent, and the activity is built from it.
        Intent intent = Screens.next(app);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        String text = Host.text(main.findViewById(R.id.ll_tab));
        // The four tab labels in tab order, each followed by a newline.
        assertEquals("首页\n必看干货\n我要装修\n我的\n", text);
        ViewPager pager = main.findViewById(R.id.vp);
        ((android.view.ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        Host.waitFor(() -> Host.text(pager).contains("未登录"));
    }

    @Test
    public void aNewerVersionIsOfferedAndTheDownloadDialogFollowsProgress() {
        JsonObject version = new JsonObject();
        version.addProperty("deviceType", "1");
        // versionCode 99 must be above the app's own code for the check to offer this version.
        // With forceUpdate 0, the ignore button is expected to close the tips.
        version.addProperty("versionCode", 99);
        version.addProperty("forceUpdate", 0);
        version.addProperty("changeLog", "修复若干问题");
        version.addProperty("url", backend.url() + "files/app.apk");
        backend.seed("account").getAsJsonArray("appVersions").add(version);
        // The finally block removes the added version even when an assertion fails, so other tests
        // that read appVersions see the seed unchanged.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.waitFor(() -> UpdateManager.updateTipsDialog != null && UpdateManager.updateTipsDialog.isShowing());
            assertTrue(Host.text(UpdateManager.updateTipsDialog.getWindow().getDecorView()).contains("修复若干问题"));
            Dialog tips = UpdateManager.updateTipsDialog;
            tips.findViewById(R.id.updatetips_dialog_ignore).performClick();
            assertFalse(tips.isShowing());

            // Progress 0 with done false opens the dialog, 60 keeps it open, and 100 with done
            // true closes it. The assertions right after each post need delivery to happen on this
            // thread before post returns.
            EventBus.getDefault().post(new DownloadProgressEvent(0, false));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            EventBus.getDefault().post(new DownloadProgressEvent(60, false));
            EventBus.getDefault().post(new DownloadProgressEvent(100, true));
            assertFalse(progress.isShowing());
            main.finish();
        } finally {
            backend.seed("account").getAsJsonArray("appVersions").remove(version);
        }
    }

    @Test
    public void theOlderNavigationHomeShowsThreeTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals(3, nav.getMenu().size());
        // Waits until the first tab's content has loaded and shows 推荐.
        Host.waitFor(() -> Host.text(home).contains("推荐"));
    }
}
