/*
 * Opens the case list before each test and waits until the backend's first page has arrived. One
 * test reads the loaded names and opens the first case. The other applies the three drop-down
 * filters in turn, each on top of the previous ones, until nothing matches.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.custom.dropdownmenu.DropDownMenu;
import com.valmetor.entity.CaseListBean;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The owners' case list, its three filters, and a case opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class CaseListActivityTest {
    /**
     * The screen and its views are set in open() before every test, so each test starts on a
     * freshly built screen.
     */
    private CaseListActivity screen;
    private ListView cases;
    private DropDownMenu filters;

    @Before
    public void open() {
        Host.backend();
        screen = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        cases = ((PullToRefreshListView) screen.findViewById(R.id.activity_case_list)).getRefreshableView();
        filters = screen.findViewById(R.id.activity_case_dropdownmenu);
        // Position 0 is not a case, so a count above 1 means at least one case has loaded.
        Host.waitFor(() -> cases.getAdapter().getCount() > 1);
    }

    @Test
    public void showsTheFirstPageAndOpensACase() {
        // The first page holds ten cases: the adapter has 11 positions, and positions 1 through 10
        // are cases.
        assertEquals(10, districts().size());
        assertEquals("幸福里小区", districts().get(0));

        // Position 1 is the first case, whose caseId is 1.
        cases.performItemClick(null, 1, 1);

        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("caseId"));
    }

    @Test
    public void eachFilterNarrowsTheList() {
        Homeowner.pick(filters, cases, 0, "天津");
        assertEquals(Arrays.asList("海河湾", "水岸名苑", "梅江湾"), districts());
        // The chosen option replaces the first tab's title.
        assertEquals("天津", tabTitle(0));

        // The city filter stays in force, so 三居 narrows the three 天津 cases down to one.
        Homeowner.pick(filters, cases, 1, "三居");
        assertEquals(Arrays.asList("水岸名苑"), districts());

        // A size filter that the remaining case does not meet empties the list and brings up the
        // no-results toast.
        Homeowner.pick(filters, cases, 2, "60㎡以下");
        assertEquals(0, districts().size());
        assertEquals("抱歉，没有符合条件的案例", ShadowToast.getTextOfLatestToast());
    }

    private String tabTitle(int column) {
        // The menu's first child is the tab row, and each tab's first child is its title TextView.
        ViewGroup tab = (ViewGroup) ((ViewGroup) filters.getChildAt(0)).getChildAt(column);
        return ((TextView) tab.getChildAt(0)).getText().toString();
    }

    private List<String> districts() {
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip position 0, so the result is exactly the case names, in list order.
        for (int i = 1; i < cases.getAdapter().getCount(); i++) {
            names.add(((CaseListBean) cases.getAdapter().getItem(i)).getDistrictName());
        }
        return names;
    }
}
