/*
 * Opens the designer list through its ARouter route and waits for the first rows. It feeds the
 * list a city pick as if it came back from the picker, then taps a row and its contact button.
 */
package com.valmetor.dec.ui.design;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.dec.ui.Routes;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The designer list pages through the stand-in's designers, the picked city narrows it, a row opens the designer's page. */
@RunWith(RobolectricTestRunner.class)
public class DesignListActivityTest {
    static {
        // Runs at class load, so Host.backend() is called before any test navigates.
        Host.backend();
    }

    @Test
    public void cityNarrowsTheDesignersAndARowOpensTheDesignerPage() {
        DesignListActivity designers = Routes.open(ARouter.getInstance().build("/design/list"));
        RecyclerView list = designers.findViewById(R.id.rv_base);
        // Without a city, 11 designers are listed.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);

        Intent picked = new Intent().putExtra("city_name", "上海").putExtra("city_code", "102");
        // 1011 is the request code the city picker answers. Passing Shanghai (102) narrows the
        // list to 7.
        Shadows.shadowOf(designers).callOnActivityResult(1011, Activity.RESULT_OK, picked);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 7);

        // Lays the list out so its rows exist as children. Child 1 is the seed's first designer:
        // its id is "1", and its contact bumps designers[0].
        Routes.layout(list);
        list.getChildAt(1).performClick();
        Intent page = Routes.next();
        assertEquals(3, page.getIntExtra("html_type", 0));
        assertEquals("1", page.getStringExtra("case_designer_id"));

        // The seed object is read before the tap, so the wait below sees the backend's increment
        // on that same designer.
        JsonObject first = Host.backend().seed("content").getAsJsonArray("designers").get(0).getAsJsonObject();
        int before = first.get("popularityCount").getAsInt();
        list.getChildAt(1).findViewById(R.id.tv_contact).performClick();
        Host.waitFor(() -> first.get("popularityCount").getAsInt() == before + 1);
    }
}
