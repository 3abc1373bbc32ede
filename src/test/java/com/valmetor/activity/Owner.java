package com.valmetor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SharedPreferenceUtil.AttrInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import stubs.server.Backend;

/**
 * The renovation II tests' owner: users.json user 1001 with order DO202401150001 (renovation2.json),
 * logged in as the app's login leaves the preferences, plus what the tests share.
 */
final class Owner {
    static final String ORDER = "DO202401150001";

    private Owner() {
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

    /** Lets FileDownloader bind its download service, as the system does on a device. */
    static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get()
                .onBind(new Intent().setComponent(name));
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
    }

    /** Taps a row of a list or grid. */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The screen the activity started last, by class name, or null. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName()) ? shadowOf(activity).getNextStartedActivity() : null;
    }

    /** Answers the activity's last request for a result. */
    static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }
}
