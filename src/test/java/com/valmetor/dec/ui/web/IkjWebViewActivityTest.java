/*
 * Opens IkjWebViewActivity through WebRouter and drives its WebViewClient by hand, because the
 * Robolectric WebView does not load pages. The first test checks that a case page shows its
 * designer bar and loads the designer. It checks that links get the token and area code appended
 * once, that links to another host get only the area code, and that tel: starts a dial intent. It
 * then opens the designer and booking dialogs through the page and the JavaScript bridge. The
 * second test recreates the activity and expects exactly one IkjWebViewFragment, the one the
 * activity returns.
 */
package com.valmetor.dec.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.webkit.WebViewClient;

import com.base.util.PreferenceUtils;
import com.valmetor.R;
import com.valmetor.dec.ui.Routes;
import com.valmetor.host.Host;
import com.valmetor.util.WebRouter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A case page with its designer opens through WebRouter; links get the user's token (app host
 * only) and the city code once; tel: dials; the booking bar refuses a booking without a city.
 */
@RunWith(RobolectricTestRunner.class)
public class IkjWebViewActivityTest {
    static {
        // Starts the backend once when the class loads, before any page is opened.
        Host.backend();
    }

    @Test
    public void casePageAddsTokenAndCityOnceAndHandlesItsLinks() {
        PreferenceUtils.putString2(RuntimeEnvironment.getApplication(), PreferenceUtils.PreferenceKey.USER_TOKEN, "tk123");
        // The token and the city code 102 are what the link rewriting appends below.
        PreferenceUtils.putString2(RuntimeEnvironment.getApplication(), PreferenceUtils.PreferenceKey.SELECTED_CITY_CODE, "102");
        Routes.use();
        WebRouter.INSTANCE.openWebPage("https://m.decorhome.example/case/detail?id=5", true, 2, true, "3", "");
        // WebRouter starts the page intent; the test takes it and builds the activity from it.
        IkjWebViewActivity page = Routes.start(Routes.next());
        WebView web = page.findViewById(R.id.wv);
        assertEquals("https://m.decorhome.example/case/detail?id=5", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls onPageFinished directly, since no real load happens. The designer bar appears, and
        // the designer loads into the view model's LiveData.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(page.findViewById(R.id.ll_case_designer).isShown());
        Host.waitFor(() -> page.getFragment().getViewModel().getDesignerLiveData().getValue() != null);

        client.shouldOverrideUrlLoading(web, "https://m.decorhome.example/article/detail?id=2");
        String fixed = shadowOf(web).getLastLoadedUrl();
        // A link on the app's host gets both the token and the areaCode parameter.
        assertEquals("https://m.decorhome.example/article/detail?id=2&token=tk123&areaCode=102", fixed);
        client.shouldOverrideUrlLoading(web, fixed);
        // Loading the already rewritten URL leaves it unchanged, so the parameters are never added
        // twice.
        assertEquals(fixed, shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://other.example/page");
        // A link on another host gets only the areaCode parameter, never the token.
        assertEquals("https://other.example/page?areaCode=102", shadowOf(web).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, "tel:4000000000");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // A tel: link is not loaded in the WebView but started as an ACTION_DIAL intent with the
        // same data.
        assertEquals("tel:4000000000", dial.getDataString());

        page.findViewById(R.id.tv_order_designer).performClick();
        Dialog designer = ShadowDialog.getLatestDialog();
        // The designer dialog lists the designer loaded for this page.
        assertTrue(Host.text(designer.getWindow().getDecorView()).contains("设计师3"));

        ((IkjWebViewFragment.MiddleTalkBridge) shadowOf(web).getJavascriptInterface("designMiddleTalk")).designMiddleTalk(1);
        // Waits until a newer dialog than the designer one is showing, which is the booking
        // dialog.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != designer);
        Dialog booking = ShadowDialog.getLatestDialog();
        ((EditText) booking.findViewById(R.id.et_phone)).setText("13812345678");
        booking.findViewById(R.id.iv_order).performClick();
        Host.waitFor(() -> "请选择所在城市".equals(ShadowToast.getTextOfLatestToast()));
        // A phone number alone is refused with a city toast, and the booking dialog stays open.
        assertTrue(booking.isShowing());
    }

    @Test
    public void aRecreatedPageShowsOnlyTheFragmentItHolds() {
        Routes.use();
        WebRouter.INSTANCE.openWebPage("https://m.decorhome.example/article/detail?id=2", false, 0, false, "", "");
        ActivityController<IkjWebViewActivity> controller = Robolectric.buildActivity(IkjWebViewActivity.class, Routes.next()).setup();
        // Recreating rebuilds the activity while the fragment manager keeps its fragments, so a
        // fragment the activity added again would show as a second instance.
        controller.recreate();
        IkjWebViewActivity page = controller.get();
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof IkjWebViewFragment) {
                pages.add(f);
            }
        }
        assertEquals(1, pages.size());
        // The one fragment present must be the same instance that getFragment returns.
        assertSame(pages.get(0), page.getFragment());
    }
}
