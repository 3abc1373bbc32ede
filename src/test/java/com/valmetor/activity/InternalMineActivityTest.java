/*
 * Opens the user-center web page directly and feeds its web client payment links, checking the
 * toasts and that the order's pay state in the backend's learn seed stays unpaid. Both tests log
 * in the same user and build the screen the same way.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The old "mine" web page pays an order; Alipay answers cancelled and WeChat is not installed. */
@RunWith(RobolectricTestRunner.class)
public class InternalMineActivityTest {

    @Test
    public void aCancelledPayLeavesTheOrderUnpaid_andWithoutWeChatAlipayIsOffered() {
        Owner.logIn("1001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InternalMineActivity.class)
                .putExtra("url", Host.backend().url() + "app/user/center");
        InternalMineActivity mine = Robolectric.buildActivity(InternalMineActivity.class, start).setup().get();
        WebView web = ((PullToRefreshWebView) mine.findViewById(R.id.wv)).getRefreshableView();
        // The loaded URL carries areaCode=101 and then the token after a leading ?&, where the
        // token is one or more word characters.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().matches(".*app/user/center\\?&areaCode=101&token=\\w+"));

        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://zhifubao_pay?orderNo=PO202403150001&token=t");
        Host.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled Alipay payment leaves payState at 0 on the first seeded order.
        assertEquals("0", Host.backend().seed("learn").getAsJsonArray("orders").get(0).getAsJsonObject().get("payState").getAsString());

        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://weixin_pay?orderNo=PO202403150001&token=t");
        // This toast is read without waiting, because with WeChat missing it comes straight from
        // the link handling.
        assertEquals("您尚未安装微信，请用支付宝支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayLinkWithoutATokenStillPays() {
        Owner.logIn("1001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InternalMineActivity.class)
                .putExtra("url", Host.backend().url() + "app/user/center");
        InternalMineActivity mine = Robolectric.buildActivity(InternalMineActivity.class, start).setup().get();
        WebView web = ((PullToRefreshWebView) mine.findViewById(R.id.wv)).getRefreshableView();

        // The same link without its token parameter still reaches the payment step, as the same
        // cancelled toast shows.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://zhifubao_pay?orderNo=PO202403150001");
        Host.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
    }
}
