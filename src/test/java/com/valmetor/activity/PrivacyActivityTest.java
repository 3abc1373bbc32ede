/*
 * A single Robolectric test of the privacy page. Only the camera permission is granted, the page
 * is opened through its router path, and each status text is checked against that grant before the
 * device-information dialog is opened.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The privacy page lists each permission as on or off and explains the device information. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void statusesFollowThePermissions() {
        Host.router();
        Application app = RuntimeEnvironment.getApplication();
        // Only CAMERA is granted, so the camera row reads 已开启 and location, left ungranted, reads
        // 未开启.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ARouter.getInstance().build("/privacy/privacyPage").navigation();
        // With no context given to navigation(), the started intent is read from the application's
        // shadow.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        assertEquals("已开启", ((TextView) privacy.findViewById(R.id.tv_camera_status)).getText().toString());
        assertEquals("未开启", ((TextView) privacy.findViewById(R.id.tv_location_status)).getText().toString());

        // Tapping the description opens a dialog, whose text is gathered from its decor view.
        privacy.findViewById(R.id.tv_device_desc).performClick();
        assertTrue(Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("关于设备信息"));
    }
}
