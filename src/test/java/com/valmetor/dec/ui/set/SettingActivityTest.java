/*
 * Tests the settings screen, which is opened through ARouter's /setting/setting route after a
 * login flag is written to preferences. One test covers the rows, cache clearing and logout. The
 * update tests change the installed version code or the backend's offered version. On confirm, the
 * update dialog starts UpdateService, and that service is run by hand. The test subscribes itself
 * to EventBus and collects each DownloadProgressEvent in a list, then checks the progress sequence
 * and the refused final event.
 */
package com.valmetor.dec.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.activity.FeedBackActivity;
import com.valmetor.activity.PrivacyActivity;
import com.valmetor.common.DownloadProgressEvent;
import com.valmetor.host.Host;
import com.valmetor.service.UpdateService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Settings rows and the manual update check with its download. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * A copy-on-write list, because events may be posted off the test thread while the test reads
     * the list in its wait loop.
     */
    private final List<DownloadProgressEvent> progress = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void logIn() {
        Host.backend();
        Host.router();
        app = RuntimeEnvironment.getApplication();
        // Writes the login flag and user id straight into the "user_info" preferences, so the
        // logout row is visible.
        app.getSharedPreferences("user_info", 0).edit().putBoolean("hasLogin", true).putString("id", "1001").apply();
    }

    private SettingActivity open() {
        ARouter.getInstance().build("/setting/setting").navigation();
        // navigation() only records a started intent, so the intent is taken from the shadow
        // application and built into the real activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void rowsOpenTheirScreensAndLogoutClearsTheUser() {
        SettingActivity settings = open();
        assertTrue(Host.text(settings).contains("设置\n"));

        settings.findViewById(R.id.ll_privacy_set).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_feed).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.ll_clear_cache).performClick();
        // The first click clears the cache, so the second finds nothing and shows the no-cache
        // toast.
        settings.findViewById(R.id.ll_clear_cache).performClick();
        assertEquals(app.getString(R.string.no_cache), ShadowToast.getTextOfLatestToast());

        View logout = settings.findViewById(R.id.set_exit_sign_btn);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Logout clears USER_HAS_LOGIN and finishes the screen.
        assertFalse(PreferenceUtils.getBoolean2(app, PreferenceUtils.PreferenceKey.USER_HAS_LOGIN, false));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void manualCheckWithNothingNewerSaysSo() throws Exception {
        // Sets the installed versionCode to 2, so the backend's offer does not count as newer and
        // the check reports the latest version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        SettingActivity settings = open();
        settings.findViewById(R.id.ll_check).performClick();
        Host.waitFor(() -> app.getString(R.string.already_thelatestversion).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadsWithProgress() {
        // Changes the first seeded app version in place so the check offers it as a forced update.
        JsonObject offered = Host.backend().seed("account").getAsJsonArray("appVersions").get(0).getAsJsonObject();
        offered.addProperty("forceUpdate", 1);
        try {
            SettingActivity settings = open();
            settings.findViewById(R.id.ll_check).performClick();
            Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(Host.text(dialog.getWindow().getDecorView()).contains("新增隐私设置"));
            dialog.findViewById(R.id.force_updatetips_dialog_confirm).performClick();
        } finally {
            // Restores the seed in finally, because the same seed object is read by later checks.
            offered.addProperty("forceUpdate", 0);
        }
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The download URL points under the backend's files/ path.
        assertTrue(service.getStringExtra("apkUrl").startsWith(Host.backend().url() + "files/"));

        // Mounted external storage is set first so the service has a place to write the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers this test so onProgress receives the service's events. It is unregistered in
        // finally, so a failure does not leave a subscriber behind.
        EventBus.getDefault().register(this);
        try {
            // Runs the service by hand with flags 0 and start id 1, since the started intent alone
            // does not run it.
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            // Waits until the last collected event is marked finished.
            Host.waitFor(() -> !progress.isEmpty() && progress.get(progress.size() - 1).isFinished());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(progress.size() > 5);
        // The event before the last one must show at least 95 percent, so the download did run
        // almost to the end before the final result.
        assertTrue(progress.get(progress.size() - 2).getProgress() >= 95);
        // the stand-in's APK is not signed as this app, so the signature check refuses it
        assertEquals(-1, progress.get(progress.size() - 1).getProgress());
    }

    @Subscribe
    public void onProgress(DownloadProgressEvent event) {
        // EventBus calls this for each posted DownloadProgressEvent while the test is registered.
        progress.add(event);
    }
}
