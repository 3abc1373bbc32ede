/*
 * Tests the city picker in two modes: opened for a result from the home tab, and opened directly
 * with self_only set. The picks are kept in preferences, which the home tab reads when it resumes.
 * A location fix is fed in through the two amap.* system properties, which are set before the
 * activities are built. The fix uses "杭州市", and the picker is expected to show "杭州", without the
 * last character.
 */
package com.valmetor.dec.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.base.util.PreferenceUtils;
import com.base.util.PreferenceUtils.PreferenceKey;
import com.base.util.SharedPrefsUtil;
import com.valmetor.R;
import com.valmetor.dec.ui.MainActivity;
import com.valmetor.dec.ui.Screens;
import com.valmetor.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Backend;

/** The city picker from the home tab: located city, the list, the pick stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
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
    public void homeCityOpensThePickerWhosePickIsStoredAndShownOnHome() {
        // The stored selected city is what the home tab passes on as city_name.
        PreferenceUtils.putString2(app, PreferenceKey.SELECTED_CITY, "北京");
        shadowOf(app).grantPermissions(LOCATION);
        System.setProperty("amap.location", "30.27,120.15");
        System.setProperty("amap.city", "杭州市");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment homeTab = Screens.page(home.get().getSupportFragmentManager(), 0);
        homeTab.requireView().findViewById(R.id.tv_city).performClick();
        // The home tab starts the picker for a result with request code 1011. Robolectric only
        // records the request, so the test builds the picker from that same intent below.
        ShadowActivity.IntentForResult asked = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(1011, asked.requestCode);
        assertEquals("北京", asked.intent.getStringExtra("city_name"));

        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, asked.intent).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rv_city);
        // The wait covers both the 6-row list and the located city, so the first tap doesn't
        // happen before the location arrives.
        Host.waitFor(() -> Screens.count(cities) == 6 && "杭州".equals(text(picker, R.id.tv_location_city)));
        // Row 1 is Shanghai, code 102. The pick is both returned as a result and stored as the
        // selected city code.
        Screens.item(cities, 1).findViewById(R.id.tv_city).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("上海", result.getStringExtra("city_name"));
        assertEquals("102", result.getStringExtra("city_code"));
        assertEquals("102", PreferenceUtils.getString2(app, PreferenceKey.SELECTED_CITY_CODE, null));

        // Pausing and resuming home makes it reread the stored pick. The new-house meal URL then
        // ends in area=102, in place of the default area=101 that the home test checks.
        home.pause().resume();
        Host.waitFor(() -> SharedPrefsUtil.INSTANCE.getString3(app, "ikj_url", "meal_new_house", "").endsWith("area=102"));
        assertEquals("上海", ((TextView) homeTab.requireView().findViewById(R.id.tv_city)).getText().toString());

        SelectCityActivity again = Robolectric.buildActivity(SelectCityActivity.class, asked.intent).setup().get();
        Host.waitFor(() -> Screens.count(again.findViewById(R.id.rv_city)) == 6 && "杭州".equals(text(again, R.id.tv_location_city)));
        // Tapping the located city stores its code, 105, in place of 102.
        again.findViewById(R.id.tv_location_city).performClick();
        assertEquals("105", PreferenceUtils.getString2(app, PreferenceKey.SELECTED_CITY_CODE, null));
    }

    /**
     * With self_only the list gets a nationwide row 0 (7 rows, not 6), which returns code -1 and
     * stores no selected city.
     */
    @Test
    public void forTheDesignerListItOffersNationwideStoresNothingAndWithoutLocationShowsTheStoredCity() {
        PreferenceUtils.putString2(app, PreferenceKey.LOCATION_CITY, "成都");
        Intent intent = new Intent(app, SelectCityActivity.class).putExtra("city_name", "全国").putExtra("self_only", true);
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        // Robolectric shows no permission dialog, so the denial is delivered by calling the result
        // callback with the recorded request code.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("缺少必要权限，请先授权", ShadowToast.getTextOfLatestToast());
        // With location denied, the picker shows the stored location city.
        assertEquals("成都", text(picker, R.id.tv_location_city));

        RecyclerView cities = picker.findViewById(R.id.rv_city);
        Host.waitFor(() -> Screens.count(cities) == 7);
        Screens.item(cities, 0).findViewById(R.id.tv_city).performClick();
        assertEquals("-1", shadowOf(picker).getResultIntent().getStringExtra("city_code"));
        assertNull(PreferenceUtils.getString2(app, PreferenceKey.SELECTED_CITY, null));
    }

    /**
     * Text of an activity view that is expected to be a TextView; any other view type throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
