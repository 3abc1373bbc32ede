/*
 * Drives the SelectCity activity under Robolectric and checks what a city choice leaves behind:
 * the result intent, the shared-preference keys and the static fields. The After method puts those
 * static fields back so that one test's choice does not carry into the next, since JUnit sets no
 * order between tests.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.valmetor.R;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The older city picker: the served cities from the stand-in; a tap stores the city and returns it. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {
    static {
        // Host.backend() is called here only for its effect, before any test builds the activity;
        // its return value is not kept.
        Host.backend();
    }

    /** The picker keeps the city in static fields, which the other screens read: put them back. */
    @After
    public void restoreCity() {
        // Other screens read these static fields, so these values are what later tests see as the
        // starting state.
        SelectCity.scId = -1;
        SelectCity.code = "101";
        SelectCity.name = "";
    }

    @Test
    public void aTappedCityIsStoredAndReturned() {
        // The "city" extra gives the picker a current city. The list fills asynchronously, so the
        // test waits for an adapter before it reads the rows.
        SelectCity picker = Robolectric.buildActivity(SelectCity.class, new Intent().putExtra("city", "上海")).setup().get();
        ListView cities = picker.findViewById(R.id.openservice_city_list);
        Host.waitFor(() -> cities.getAdapter() != null);
        assertTrue(Host.text(cities).startsWith("北京\n上海\n广州"));

        // Index 2 is the third row, 广州. The assertions expect it to come back with code "103" in
        // both the result and the stored SELECTED_CITY_CODE.
        Homeowner.tap(cities, 2);
        assertTrue(picker.isFinishing());
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals("广州", result.getStringExtra("name"));
        assertEquals("103", result.getStringExtra("code"));
        assertEquals("103", SharedPreferenceUtil.getStringSPAttrs(picker, SharedPreferenceUtil.AttrInfo.SELECTED_CITY_CODE, ""));
    }

    @Test
    public void theLocatedCityIsStoredWithItsOwnCode() {
        // The stored selected code is "103", which differs from 上海's "102". The assertions can
        // then show that the located city is stored with its own code, not with the code selected
        // before.
        SharedPreferenceUtil.setStringSPAttrs(RuntimeEnvironment.getApplication(), SharedPreferenceUtil.AttrInfo.LOCATION_CITY, "上海");
        SharedPreferenceUtil.setStringSPAttrs(RuntimeEnvironment.getApplication(), SharedPreferenceUtil.AttrInfo.SELECTED_CITY_CODE, "103");
        SelectCity picker = Robolectric.buildActivity(SelectCity.class).setup().get();
        ListView cities = picker.findViewById(R.id.openservice_city_list);
        Host.waitFor(() -> cities.getAdapter() != null);

        // The located-city view is clicked instead of a list row. The result's code, SELECTED_CITY
        // and SELECTED_CITY_CODE must all agree on 上海 and "102".
        picker.findViewById(R.id.position_city).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("102", Shadows.shadowOf(picker).getResultIntent().getStringExtra("code"));
        assertEquals("上海", SharedPreferenceUtil.getStringSPAttrs(picker, SharedPreferenceUtil.AttrInfo.SELECTED_CITY, ""));
        assertEquals("102", SharedPreferenceUtil.getStringSPAttrs(picker, SharedPreferenceUtil.AttrInfo.SELECTED_CITY_CODE, ""));
    }
}
