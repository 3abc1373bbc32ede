/*
 * Walks the app as a first-time user would, printing each screen's text and saving a screenshot
 * instead of asserting. It resolves the launcher activity from the manifest and builds it. If the
 * privacy dialog is showing, it agrees and grants every permission requested, then follows the
 * next explicit activity started. When that activity is the login screen, it types the mobile,
 * reads the code the backend logged for it, logs in and opens the screen started next. Native
 * graphics mode lets the screenshots hold rendered pixels.
 */
package com.valmetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valmetor.dec.ui.login.LoginActivity;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the backend stand-in on loopback, then the app from its manifest (its
 * Application, its launcher activity) under Robolectric. It prints what each screen shows and writes
 * a screenshot of it; on the splash it agrees to the privacy policy and grants the permissions, as a
 * new user would, and follows where that leads: on the SMS-code login the seeded owner logs in with
 * the code from the stand-in's SMS log, and the screen after it is shown. Run by name only (-Dtest=StartApp), never with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Numbers the screenshots so each file gets the next value: screen-1.png, screen-2.png and so
     * on within one run.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + Host.backend().url());
        Application app = RuntimeEnvironment.getApplication();
        // Asks for the package's MAIN/LAUNCHER activities and takes the first match, so the
        // manifest decides which screen opens first.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        System.out.println("application " + app.getClass().getName() + ", launcher " + launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // The launch intent gets the resolved class name set on it, so the activity receives the
        // same intent a launcher would send.
        Activity splash = Robolectric.buildActivity(cls, main.setClassName(app, launcher.activityInfo.name)).setup().get();
        show(splash);

        // getLatestDialog can return null or a dismissed dialog; only a showing one is handled as
        // the privacy prompt.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("> tapping 同意 (agree)");
            privacy.findViewById(R.id.tv_agree).performClick();
            // The permissions come from what the splash itself requested after the agree tap, so
            // the grant matches that request exactly.
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            System.out.println("> granting " + String.join(", ", asked));
            shadowOf(app).grantPermissions(asked);
            // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported to the splash as granted.
            int[] granted = new int[asked.length];
            splash.onRequestPermissionsResult(101, asked, granted);
            Host.waitFor(() -> true);
        }
        // Started intents with no component are skipped. The walk continues only with an activity
        // it can build by class name.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        // When nothing explicit was started, the splash is shown again in its current state and
        // the run ends.
        if (next == null) {
            show(splash);
            return;
        }
        Activity screen = open(next);
        if (screen instanceof LoginActivity) {
            // one-key login is not available here, so the SMS-code login opened: the seeded owner logs in
            String mobile = "13800000001";
            System.out.println("> typing " + mobile + ", tapping 获取验证码 (get code)");
            ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
            screen.findViewById(R.id.tv_code).performClick();
            // The code only exists once the backend's SMS log holds an entry for this mobile, so
            // the test waits for that before reading it.
            Host.waitFor(() -> Host.backend().sms().lastCode(mobile) != null);
            String code = Host.backend().sms().lastCode(mobile);
            System.out.println("> typing the code " + code + " from the stand-in's SMS log, tapping 登录 (log in)");
            ((EditText) screen.findViewById(R.id.et_code)).setText(code);
            screen.findViewById(R.id.bt_login).performClick();
            // A one-element array lets the lambda hand the found intent out, because a lambda can
            // only capture effectively final locals.
            Intent[] home = new Intent[1];
            Host.waitFor(() -> {
                // On each check, drains the started intents until one names a component and
                // returns true. Intents without a component are dropped along the way.
                for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                    if (i.getComponent() != null) {
                        home[0] = i;
                        return true;
                    }
                }
                return false;
            });
            open(home[0]);
        }
    }

    /**
     * Builds and fully sets up the activity an intent names, passing the same intent so its extras
     * reach the screen, then prints and captures it through show.
     */
    private Activity open(Intent intent) throws Exception {
        System.out.println("> started " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        show(screen);
        return screen;
    }

    private void show(Activity activity) throws Exception {
        Host.waitFor(() -> true);
        System.out.println("==== screen: " + activity.getClass().getName());
        System.out.print(Host.text(activity));
        // Only a dialog that is still showing is printed, after the screen's own text, using its
        // window's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("---- dialog on top:");
            System.out.print(Host.text(dialog.getWindow().getDecorView()));
        }
        // Captures the current display through UiAutomation. For PNG the quality argument of
        // compress is ignored, because PNG is lossless.
        Bitmap bitmap = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        File dir = new File("target/screens");
        // mkdirs just returns false when the directory already exists, so every call and every run
        // reuses target/screens.
        dir.mkdirs();
        File png = new File(dir, "screen-" + (++shot) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screenshot: " + png.getAbsolutePath());
    }
}
