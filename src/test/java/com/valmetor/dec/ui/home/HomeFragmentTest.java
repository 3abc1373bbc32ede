/*
 * Covers the home tab inside MainActivity. With location granted, it shows the located city,
 * banner, icon grid, style tabs and stored URLs. The tests also cover a denied location, a city
 * without banners, and the labels button for a logged-in or logged-out user. The location fix is
 * fed in through the two amap.* system properties, and the city choice is kept in preferences.
 * Each check reads views through home(main), which waits for pager page 0 to have a view.
 */
package com.valmetor.dec.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.base.util.PreferenceUtils;
import com.base.util.PreferenceUtils.PreferenceKey;
import com.base.util.SharedPrefsUtil;
import com.google.android.material.tabs.TabLayout;
import com.valmetor.R;
import com.valmetor.dec.ui.MainActivity;
import com.valmetor.dec.ui.Screens;
import com.valmetor.dec.ui.login.LoginActivity;
import com.valmetor.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Backend;

/** The home tab's city, banner, icon grid, tiles, style tabs, stored addresses and labels. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Both location permissions are granted or denied together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Backend backend = Host.backend();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * System properties are shared across the whole JVM, so clearing them keeps one test's
     * location fix out of the next test.
     */
    @After
    public void noFix() {
        System.clearProperty("amap.location");
        System.clearProperty("amap.city");
    }

    @Test
    public void locatesTheCityAndShowsBannerGridTilesStyleTabsAndStoresAddresses() {
        shadowOf(app).grantPermissions(LOCATION);
        System.setProperty("amap.location", "30.27,120.15");
        System.setProperty("amap.city", "杭州市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three pieces load separately: the style tab text, the 5 grid icons and the stored
        // chat URL. Waiting for all of them lets the assertions below run without further waits.
        Host.waitFor(() -> Host.text(main).contains("新中式") && ((GridView) view(main, R.id.gv_gold)).getCount() == 5
                && !SharedPrefsUtil.INSTANCE.getString3(app, "props", "url_meiqia", "").isEmpty());

        // The fix gives "杭州市", while the tab and the stored location city hold "杭州", without the
        // last character.
        assertEquals("杭州", text(main, R.id.tv_city));
        assertEquals("杭州", PreferenceUtils.getString2(app, PreferenceKey.LOCATION_CITY, null));
        // The banner's pager is the first child of cv_banner; it has 2 pages.
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) view(main, R.id.cv_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(main, R.id.cl_ci).getVisibility());
        TabLayout tabs = view(main, R.id.tl);
        assertEquals(4, tabs.getTabCount());
        assertEquals("北欧", tabs.getTabAt(2).getText().toString());
        assertEquals(backend.url() + "h5/chat", SharedPrefsUtil.INSTANCE.getString3(app, "props", "url_meiqia", ""));
        // The new-house meal URL carries area=101, the code the denied test below also stores for
        // Beijing.
        assertEquals(backend.url() + "h5/meal/new?area=101", SharedPrefsUtil.INSTANCE.getString3(app, "ikj_url", "meal_new_house", ""));
    }

    @Test
    public void deniedLocationSavesBeijingWithAToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No permission was granted, so building the activity requests location, and fine location
        // comes first.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(LOCATION[0], asked.requestedPermissions[0]);
        // Robolectric shows no dialog, so the denial is sent straight to the callback with the
        // recorded request code.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After the denial, the tab falls back to Beijing and stores code 101.
        Host.waitFor(() -> "没有定位权限".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("北京", text(main, R.id.tv_city));
        assertEquals("101", PreferenceUtils.getString2(app, PreferenceKey.SELECTED_CITY_CODE, null));
    }

    @Test
    public void aCityWithoutBannersHidesTheBanner() {
        // Both the city name and its code are stored. Code 103 has no banners, so the banner goes
        // GONE.
        PreferenceUtils.putString2(app, PreferenceKey.SELECTED_CITY, "广州");
        PreferenceUtils.putString2(app, PreferenceKey.SELECTED_CITY_CODE, "103");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> view(main, R.id.cv_banner).getVisibility() == View.GONE);
        assertEquals("广州", text(main, R.id.tv_city));
    }

    @Test
    public void aLoggedInUserSeesTheirLabelsBehindTheLabelButton() {
        // Writes the login flag, token and user id to preferences before the activity is built, so
        // home starts logged in.
        Screens.logIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeViewModel model = home(main).getViewModel();
        // Both the user's labels and the label list must have loaded before the tap, or the dialog
        // may open without them.
        Host.waitFor(() -> model.getUserLabelLiveData().getValue() != null && model.getLabelsLiveData().getValue() != null);
        view(main, R.id.tv_label).performClick();
        android.app.Dialog labels = ShadowDialog.getLatestDialog();
        assertTrue(labels.isShowing());
        // The dialog's content is filled in after it shows, so the test waits on its decor view's
        // text.
        Host.waitFor(() -> Host.text(labels.getWindow().getDecorView()).contains("旧房翻新"));
        assertTrue(Host.text(labels.getWindow().getDecorView()).contains("2024"));
    }

    @Test
    public void aLoggedOutLabelTapAsksForThePhoneStateThenOpensTheLogin() {
        // Not logged in, so the label tap asks for the phone-state permission instead of showing
        // labels.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view(main, R.id.tv_label).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting the permission leads to LoginActivity, and only the intent's component is
        // checked.
        Intent login = Screens.next(app);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * Home is page 0 of the main pager, returned once its view exists.
     */
    static HomeFragment home(MainActivity main) {
        return (HomeFragment) Screens.page(main.getSupportFragmentManager(), 0);
    }

    /**
     * Finds a view in the home tab, cast to whatever type the caller expects; a wrong type fails
     * with ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    static <V extends View> V view(MainActivity main, int id) {
        return (V) home(main).requireView().findViewById(id);
    }

    /**
     * Text of a home-tab view that is expected to be a TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((android.widget.TextView) view(main, id)).getText().toString();
    }
}
