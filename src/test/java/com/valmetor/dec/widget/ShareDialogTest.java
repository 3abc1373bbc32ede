/*
 * Opens an article page through the app's web router, taps its share icon, then presses the WeChat
 * and copy buttons of the dialog that appears, checking the toast each gives and the link on the
 * clipboard.
 */
package com.valmetor.dec.widget;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.valmetor.R;
import com.valmetor.dec.ui.Routes;
import com.valmetor.dec.ui.web.IkjWebViewActivity;
import com.valmetor.host.Host;
import com.valmetor.util.WebRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An article page's share: WeChat is not installed, so the share fails; copy puts the link on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    static {
        Host.backend();
    }

    @Test
    public void weChatShareFailsAndCopyPutsTheLinkOnTheClipboard() {
        Routes.use();
        WebRouter.INSTANCE.openWebPage("https://m.decorhome.example/article/detail?id=2", true, 1, false, "", "");
        IkjWebViewActivity page = Routes.start(Routes.next());
        page.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();

        share.findViewById(R.id.ll_share_we_chat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.ll_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.decorhome.example/article/detail?id=2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制到粘贴板", ShadowToast.getTextOfLatestToast());
    }
}
