/*
 * Runs the label flow opened as a modification (label_from_type 1) for a user whose labels already
 * exist on the backend. The test seeds the saved labels and logs the user in through preferences.
 * It then adds one label in LabelActivity, follows the route to LabelTimeActivity and submits
 * there. Both screens must finish, and the backend's own user record must hold the longer label
 * list while the stored exclusive label stays as it was.
 */
package com.valmetor.dec.ui.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.base.util.PreferenceUtils;
import com.base.util.PreferenceUtils.PreferenceKey;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.dec.ui.login.Routes;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Backend;

/** From the label dialog's "modify": the saved labels come back, and saving closes both steps. */
@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest {
    private final Backend backend = Host.backend();

    @Test
    public void modifyingShowsTheSavedLabelsAndSavingClosesBothSteps() {
        Application app = RuntimeEnvironment.getApplication();
        // Points ARouter and the view-model factory at this test's application. It must run before
        // any activity is built, or navigation and AndroidViewModels would still use an earlier
        // test's application.
        Routes.use(app);
        JsonObject user = backend.users().create("13912340010", "101");
        JsonObject saved = new JsonObject();
        // Saved labels are a comma-separated id string. The click on child 4 below must turn "1,3"
        // into "1,3,5", so the screen keeps the saved picks and adds the new one.
        saved.addProperty("selectedLable", "1,3");
        saved.addProperty("exclusiveLabel", 12);
        saved.addProperty("decorateYear", 2024);
        saved.addProperty("decorateMonth", 6);
        user.add("labels", saved);
        // The token is issued by the backend for this same user object, so the screen's requests
        // resolve to the seeded record and its saved labels.
        PreferenceUtils.putString2(app, PreferenceKey.USER_TOKEN, backend.users().issueToken(user));
        PreferenceUtils.putString2(app, PreferenceKey.USER_ID, user.get("id").getAsString());

        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class,
                new Intent(app, LabelActivity.class).putExtra("label_from_type", 1)).setup().get();
        // Waits until the next button is enabled, taken as the sign that the saved labels have
        // loaded; clicking earlier would race the list binding.
        Host.waitFor(() -> labels.findViewById(R.id.bt_next).isEnabled());
        RecyclerView list = labels.findViewById(R.id.rv_label);
        list.getChildAt(4).findViewById(R.id.rb_label).performClick();
        labels.findViewById(R.id.bt_next).performClick();

        // Waits for the next started activity and asserts that it is the /label/time destination.
        // The selection travels to the next step as the select_label extra.
        Intent intent = Routes.next(app, "/label/time");
        assertEquals("1,3,5", intent.getStringExtra("select_label"));
        LabelTimeActivity time = Robolectric.buildActivity(LabelTimeActivity.class, intent).setup().get();
        Host.waitFor(() -> time.findViewById(R.id.bt_submit).isEnabled());
        // The saved year and month (2024, 6) must appear in the time step's page text, so the
        // saved date is shown rather than a default.
        assertTrue(Host.text(time).contains("2024\n年\n6\n"));
        time.findViewById(R.id.bt_submit).performClick();

        // Submitting must finish both the time step and the label step that opened it.
        Host.waitFor(() -> time.isFinishing() && labels.isFinishing());
        // Reads the seeded user object itself, so the submit must have written through to it.
        // exclusiveLabel keeps 12 because the test never touches the exclusive list.
        assertEquals("1,3,5", user.getAsJsonObject("labels").get("selectedLable").getAsString());
        assertEquals(12, user.getAsJsonObject("labels").get("exclusiveLabel").getAsInt());
    }
}
