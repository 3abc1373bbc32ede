package com.valmetor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valmetor.custom.dropdownmenu.DropDownMenu;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SharedPreferenceUtil.AttrInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubs.server.Backend;
import stubs.server.Seed;

/**
 * The renovation II tests' owner: users.json user 1001 with order DO202401150001 (renovation2.json),
 * logged in as the app's login leaves the preferences, plus what the tests share.
 */
final class Homeowner {
    static final String ORDER = "DO202401150001";

    private Homeowner() {
    }

    static Backend logIn() {
        Backend b = Host.backend();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.setStringSPAttrs(app, AttrInfo.USER_TOKEN, b.users().issueToken(b.users().byId("1001")));
        SharedPreferenceUtil.setStringSPAttrs(app, AttrInfo.USER_ID, "1001");
        SharedPreferenceUtil.setStringSPAttrs(app, AttrInfo.USER_IM_LOGINNAME, "u1001");
        SharedPreferenceUtil.setBooleanSPAttrs(app, AttrInfo.USER_HAS_LOGIN, true);
        return b;
    }

    /** Puts the order, the notes, the group nicknames and the owner's identity back as seeded (tests share one stand-in). */
    static void reset() {
        Backend b = Host.backend();
        JsonObject fresh = Seed.load("renovation2", b.url());
        JsonObject seed = b.seed("renovation2");
        seed.getAsJsonObject("orders").add(ORDER, fresh.getAsJsonObject("orders").get(ORDER));
        seed.getAsJsonObject("diary").add("diaries", fresh.getAsJsonObject("diary").get("diaries"));
        seed.add("imNickNames", new JsonObject());
        JsonObject u = b.users().byId("1001");
        u.addProperty("authState", 0);
        u.remove("realName");
        u.remove("cardNum");
    }

    /** The order's state in the stand-in. */
    static JsonObject order() {
        return Host.backend().seed("renovation2").getAsJsonObject("orders").getAsJsonObject(ORDER);
    }

    /** A real JPEG picture in the app's cache folder. */
    static File jpeg(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The owner's identity verified, as the verification leaves it. */
    static void verify() {
        JsonObject u = Host.backend().users().byId("1001");
        u.addProperty("authState", 1);
        u.addProperty("realName", "王芳");
        u.addProperty("cardNum", "110101198805120026");
    }

    /**
     * Lets FileDownloader bind its download service, as the system does on a device; a connection
     * left from an earlier test's application is dropped first. The service's process is this one
     * here, so the snapshot flow it takes over on creation is handed back to the app's side (its gate).
     */
    static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        if (FileDownloadHelper.getAppContext() != null) {
            FileDownloader.getImpl().unBindService();
        }
        ComponentName name = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get()
                .onBind(new Intent().setComponent(name));
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Waits as Host.waitFor does, letting the main looper's clock run (FileDownloader posts with a delay). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** A private field of a screen (what it loaded without showing it). */
    static Object field(Object screen, String name) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a row of a list or grid. */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits for the activity to start the screen (by class name) and returns its intent; other starts are passed over. */
    static Intent started(Activity activity, String screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen)) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Intent started(Activity activity, Class<?> screen) {
        return started(activity, screen.getName());
    }

    /** Waits for the activity's request for a result from the screen (class name) or action; other requests are passed over. */
    static ShadowActivity.IntentForResult requested(Activity activity, String screenOrAction) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult(); r != null;
                 r = shadowOf(activity).getNextStartedActivityForResult()) {
                if (screenOrAction.equals(r.intent.getAction()) || r.intent.getComponent() != null
                        && screenOrAction.equals(r.intent.getComponent().getClassName())) {
                    found[0] = r;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the activity's request for a result from the screen or action. */
    static void answer(Activity activity, String screenOrAction, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(requested(activity, screenOrAction).intent, resultCode, data);
    }

    /**
     * Taps a drop-down filter column's title (until its rows have come), then the row with that
     * text, and waits for the results list to change or a toast to say there are none.
     */
    static void pick(DropDownMenu filters, ListView results, int column, String text) {
        ViewGroup bar = (ViewGroup) filters.getChildAt(0);
        ListView list = (ListView) filters.getChildAt(1);
        Host.waitFor(() -> {
            if (!list.isShown()) {
                bar.getChildAt(column).performClick();
            }
            return list.isShown();
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        int row = rows.indexOf(text);
        int before = results.getAdapter().getCount();
        ShadowToast.reset();
        list.performItemClick(null, row, row);
        Host.waitFor(() -> results.getAdapter().getCount() != before || ShadowToast.getTextOfLatestToast() != null);
    }
}
