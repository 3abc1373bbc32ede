/*
 * Opens the owner case list through its route and narrows it with the style filter. It then taps a
 * case and checks the web page intent that the tap starts.
 */
package com.valmetor.dec.ui.house;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valmetor.R;
import com.valmetor.dec.ui.Routes;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Owner cases page through the stand-in's cases; the style filter narrows them; a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HouseCaseActivityTest {
    static {
        // Runs at class load, so Host.backend() is called before any test navigates.
        Host.backend();
    }

    @Test
    public void styleFilterNarrowsTheCasesAndARowOpensItsPage() {
        HouseCaseActivity cases = Routes.open(ARouter.getInstance().build("/house/case"));
        RecyclerView list = cases.findViewById(R.id.rv_base);
        // Unfiltered, the first page has 10 cases.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // Tapping the style condition opens the option list rv_condition.
        cases.findViewById(R.id.ll_condition_style).performClick();
        RecyclerView styles = cases.findViewById(R.id.rv_condition);
        // The option list has no laid-out children until it is measured, so Routes.layout binds
        // its 4 rows first.
        Routes.layout(styles);
        assertEquals(4, styles.getChildCount());
        // Style option 1 narrows the cases to 4.
        styles.getChildAt(1).performClick();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 4);

        // The case list is laid out again so its first row exists as child 0.
        Routes.layout(list);
        list.getChildAt(0).performClick();
        Intent page = Routes.next();
        assertEquals("https://m.decorhome.example/case/detail?id=103", page.getStringExtra("url"));
        // A case page opens as html_type 2, the same type the feed's case rows use.
        assertEquals(2, page.getIntExtra("html_type", 0));
    }
}
