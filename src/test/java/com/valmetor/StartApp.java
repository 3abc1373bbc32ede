package com.valmetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import androidx.test.platform.app.InstrumentationRegistry;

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
 * new user would, and shows where that leads. Run by name only (-Dtest=StartApp), never with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + Host.backend().url());
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        System.out.println("application " + app.getClass().getName() + ", launcher " + launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(cls, main.setClassName(app, launcher.activityInfo.name)).setup().get();
        show(splash);

        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("> tapping 同意 (agree)");
            privacy.findViewById(R.id.tv_agree).performClick();
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            System.out.println("> granting " + String.join(", ", asked));
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            splash.onRequestPermissionsResult(101, asked, granted);
            Host.waitFor(() -> true);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            show(splash);
            return;
        }
        System.out.println("> started " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(nextCls, next).setup().get();
        Host.waitFor(() -> true);
        show(screen);
    }

    private void show(Activity activity) throws Exception {
        Host.waitFor(() -> true);
        System.out.println("==== screen: " + activity.getClass().getName());
        System.out.print(Host.text(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("---- dialog on top:");
            System.out.print(Host.text(dialog.getWindow().getDecorView()));
        }
        Bitmap bitmap = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, "screen-" + (++shot) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screenshot: " + png.getAbsolutePath());
    }
}
