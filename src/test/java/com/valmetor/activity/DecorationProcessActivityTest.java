/*
 * Checks that the process screen loads the URL passed in its "url" extra and that the share
 * dialog's copy action puts that URL on the clipboard. It also checks that the footer's consult
 * entry opens InternalBrowserActivity on the backend's web/online page. Without a URL, the share
 * button only shows a toast.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The decoration-process page: its web page, sharing it, and the consult link of the footer menu. */
@RunWith(RobolectricTestRunner.class)
public class DecorationProcessActivityTest {

    @Test
    public void showsThePageSharesItAndOpensTheConsultPage() {
        String url = Host.backend().url() + "web/process";
        DecorationProcessActivity screen = Robolectric.buildActivity(DecorationProcessActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.dp_wv)).getLastLoadedUrl());

        screen.findViewById(R.id.dp_title_share_img).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The consult target is not ready at once, so the click is repeated until an activity
        // start is queued. Peek leaves the intent in the queue for the get below.
        Host.waitFor(() -> {
            screen.findViewById(R.id.dp_online_consulting_layout).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent consult = shadowOf(screen).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals(Host.backend().url() + "web/online", consult.getStringExtra("url"));
    }

    @Test
    public void withoutAPageThereIsNothingToShare() {
        // This class has no static block and test order is not fixed, so this test calls
        // Host.backend() itself.
        Host.backend();
        DecorationProcessActivity screen = Robolectric.buildActivity(DecorationProcessActivity.class).setup().get();
        screen.findViewById(R.id.dp_title_share_img).performClick();
        assertEquals("请先获取分享信息", ShadowToast.getTextOfLatestToast());
    }
}
