/*
 * Robolectric tests of the nearby-construction-site map screen and of its site details screen.
 * openAt passes a position and a city code through two system properties and then builds the
 * activity, so the location lookup on startup can read them. clearLocation removes both properties
 * after every test, so no position carries over into the next test. The tests check the count text
 * and the map markers, tap a marker to show its card, and follow the card's button to a dial
 * intent.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The map counts and marks the server's sites of the city the phone is in; a tapped site shows its card. */
@RunWith(RobolectricTestRunner.class)
public class NearbyConstructionSiteActivityTest {
    static {
        // Called only for its side effect, once when the class loads, so the backend is ready
        // before any activity below is built.
        Host.backend();
    }

    @After
    public void clearLocation() {
        // Runs after every test, including failed ones, so a test that sets no position really
        // starts without one.
        System.clearProperty("amap.location");
        System.clearProperty("amap.cityCode");
    }

    private static NearbyConstructionSiteActivity openAt(String latLng, String cityCode) {
        System.setProperty("amap.location", latLng);
        System.setProperty("amap.cityCode", cityCode);
        // setup() drives the activity through create, start and resume, so its startup location
        // request sees the properties set just above.
        return Robolectric.buildActivity(NearbyConstructionSiteActivity.class).setup().get();
    }

    private static AMap map(NearbyConstructionSiteActivity activity) {
        return ((MapView) activity.findViewById(R.id.activity_nearby_construction_site_map)).getMap();
    }

    @Test
    public void theCountAndMarkersFollowThePosition() {
        // The count and the markers depend on this position and city code; waitFor polls until the
        // asynchronous load has rendered the text.
        NearbyConstructionSiteActivity beijing = openAt("39.9219,116.4436", "101");
        Host.waitFor(() -> Host.text(beijing).contains("附近有3个工地"));
        assertEquals(3, map(beijing).getMapScreenMarkers().size());

        // Calls the activity's marker handler directly with the first on-screen marker, as a tap
        // would, and then reads the card it fills.
        beijing.onMarkerClick(map(beijing).getMapScreenMarkers().get(0));
        assertTrue(Host.text(beijing).contains("幸福里小区3栋2单元501\n三居:105㎡\n状态:水电施工中\n客户经理:张经理\n"));
        // The card's visit button must start ACTION_DIAL with a tel: URI; getNextStartedActivity
        // takes that intent from Robolectric's queue of started activities.
        beijing.findViewById(R.id.nearby_site_right_visit).performClick();
        Intent dial = shadowOf(beijing).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000011", dial.getDataString());

        // A second screen with another position and city code shows 1 site, so the count follows
        // its inputs rather than being fixed.
        NearbyConstructionSiteActivity shanghai = openAt("31.2304,121.5060", "103");
        Host.waitFor(() -> Host.text(shanghai).contains("附近有1个工地"));
        assertEquals(1, map(shanghai).getMapScreenMarkers().size());
    }

    @Test
    public void withoutAFixTheLocationFails() {
        // No properties are set here, so the screen gets no position and reports the failure in a
        // toast that may arrive after setup.
        Robolectric.buildActivity(NearbyConstructionSiteActivity.class).setup();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("定位失败,12: no location permission or no location fix", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSiteDetailsListTheirRows() {
        // The details screen is built with no intent extras and still shows its heading and rows.
        NearbySite_Details details = Robolectric.buildActivity(NearbySite_Details.class).setup().get();
        assertTrue(Host.text(details).contains("工地详情"));
        assertTrue(Host.text(details).contains("项目经理:示例先生"));
    }
}
