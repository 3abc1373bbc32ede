/*
 * Opens the third main tab, the decoration tab, with Beijing selected. It waits for the star
 * designer rows and the stored chat URL, then taps a designer's contact. The contact tap is
 * checked twice: by the backend's popularity count for that designer going up by one, and by the
 * intent it starts. The test reads the backend's seed data directly, so it sees each change the
 * backend makes to a count.
 */
package com.valmetor.dec.ui.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.base.util.PreferenceUtils;
import com.base.util.PreferenceUtils.PreferenceKey;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.dec.ui.MainActivity;
import com.valmetor.dec.ui.Screens;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Backend;

/** The decoration tab: the chosen city, star designers and a contact that is counted. */
@RunWith(RobolectricTestRunner.class)
public class DecorationFragmentTest {
    private final Backend backend = Host.backend();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The web-view route is needed because the contact tap ends in a navigation to it.
        Screens.routes("/ikj/web/view");
    }

    @Test
    public void showsTheCityAndStarDesignersAndCountsAContact() {
        PreferenceUtils.putString2(app, PreferenceKey.SELECTED_CITY, "北京");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(2).performClick();
        Fragment decoration = Screens.page(main.getSupportFragmentManager(), 2);
        RecyclerView stars = decoration.requireView().findViewById(R.id.rv_star);
        // Also waits for the stored chat URL, because the intent that the contact tap starts is
        // checked for that chat address.
        Host.waitFor(() -> Screens.count(stars) == 3 && !PreferenceUtils.getString2(app, PreferenceKey.URL_MEI_QIA, "").isEmpty());
        assertEquals("北京", ((TextView) decoration.requireView().findViewById(R.id.tv_city)).getText().toString());
        assertTrue(Host.text(stars).contains("林晓"));

        // The count is read before the tap so the check below doesn't depend on the seeded number.
        // Row 0 is expected to be designer 11.
        int before = designer(11).get("popularityCount").getAsInt();
        Screens.item(stars, 0).findViewById(R.id.tv_contact).performClick();
        Host.waitFor(() -> designer(11).get("popularityCount").getAsInt() == before + 1);
        // The row is rebound with the new count, e.g. 42 before the tap shows "43人咨询" after it.
        Host.waitFor(() -> Host.text(stars).contains((before + 1) + "人咨询"));
        Intent chat = Screens.next(app);
        assertEquals(backend.url() + "h5/chat", chat.getStringExtra("url"));
    }

    /**
     * Looks the designer up by id in the seed's content designers, in a linear scan. A missing id
     * throws AssertionError.
     */
    private JsonObject designer(int id) {
        for (JsonElement e : backend.seed("content").getAsJsonArray("designers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no designer " + id);
    }
}
