package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.PreferenceUtils;
import com.valmetor.R;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Java in-app web page (/web/webViewPage): token and city on the app's pages, its schemes and bridges. */
@RunWith(RobolectricTestRunner.class)
public class InternalBrowserActivityTest {

    @Test
    public void loadsTheAppPageWithTokenAndCityAndHandlesItsLinks() throws Exception {
        String url = Host.backend().url() + "web/page";
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.setStringSPAttrs(app, SharedPreferenceUtil.AttrInfo.USER_TOKEN, "t0ken");
        ARouter.getInstance().build("/web/webViewPage").withString("url", url).navigation();
        InternalBrowserActivity screen = Robolectric.buildActivity(InternalBrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView page = screen.findViewById(R.id.webview);
        // The page URL gets the token and areaCode=101 appended as a query, in that order.
        assertEquals(url + "?token=t0ken&areaCode=101", shadowOf(page).getLastLoadedUrl());

        // the daily open count reaches the stand-in once
        Host.waitFor(() -> !PreferenceUtils.getBoolean2(app, PreferenceUtils.PreferenceKey.STATISTICS_JUDGE, true));

        WebViewClient client = shadowOf(page).getWebViewClient();
        // Returning true means the app handled the tel: link itself, here by starting a dial
        // intent.
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:4000000000"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());

        Object pictures = shadowOf(page).getJavascriptInterface("seebigpicture");
        // The bridge is called by reflection with a one-image JSON list and index 0; it opens the
        // picture viewer with type 2.
        pictures.getClass().getMethod("goToSeeBigPicture", String.class, int.class)
                .invoke(pictures, "[{\"imgUrl\":\"" + url + ".png\"}]", 0);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.valmetor.activity.SeeBigPictureActivity", viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("type", 0));

        // Request code 1011 answered as denied ends in a toast about the missing call permission.
        screen.onRequestPermissionsResult(1011, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有拨打电话的权限", ShadowToast.getTextOfLatestToast());

        assertTrue(client.shouldOverrideUrlLoading(page, "phone://login"));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.valmetor.dec.ui.login.LoginActivity", login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("login_from_type", 0));
        assertEquals(1, login.getIntExtra("forward", 0));
        assertTrue(screen.isFinishing());
    }
}
