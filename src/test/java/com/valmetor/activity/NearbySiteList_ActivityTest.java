/*
 * Robolectric tests of the nearby-site list opened for zone code 101. Before each test, open
 * builds the screen, finds its pull-to-refresh list and its dropdown filter menu, and waits for
 * the first load. addresses reads the rows back as NearbySiteBean addresses, so the tests can
 * compare the list after loading and after each filter pick.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.custom.dropdownmenu.DropDownMenu;
import com.valmetor.entity.NearbySiteBean;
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

/** The nearby sites of the city (zoneCode extra) as a list, its filters, and a site opening its page. */
@RunWith(RobolectricTestRunner.class)
public class NearbySiteList_ActivityTest {
    private NearbySiteList_Activity screen;
    private ListView sites;
    private DropDownMenu filters;

    @Before
    public void open() {
        Host.backend();
        Intent intent = new Intent().putExtra("zoneCode", "101");
        screen = Robolectric.buildActivity(NearbySiteList_Activity.class, intent).setup().get();
        // getRefreshableView returns the plain ListView inside the pull-to-refresh wrapper; both
        // the tap and addresses treat position 1 as the first site.
        sites = ((PullToRefreshListView) screen.findViewById(R.id.activity_case_list)).getRefreshableView();
        filters = screen.findViewById(R.id.activity_case_dropdownmenu);
        // A count above 1 means at least one site has arrived beyond the item at position 0.
        Host.waitFor(() -> sites.getAdapter().getCount() > 1);
    }

    @Test
    public void listsTheCitysSitesAndOpensOne() {
        assertEquals(Arrays.asList("幸福里小区3栋2单元501", "阳光花园8号楼1203", "青年公寓2号楼605"), addresses());
        assertTrue(Host.text(screen).contains("三居\n面积:105㎡"));

        // Position 1 is the first site, the one with recordId 1, so the internal browser opens
        // that site's view URL.
        sites.performItemClick(null, 1, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("app/constructionSite/view?recordId=1"));
    }

    @Test
    public void theFiltersNarrowTheList() {
        // Picks this entry in menu tab 0; only one of the three sites stays in the list.
        Homeowner.pick(filters, sites, 0, "海淀区");
        assertEquals(Arrays.asList("青年公寓2号楼605"), addresses());

        // Filters combine: the district choice still holds, and adding the tab-1 choice leaves no
        // match, so the screen shows its empty-result toast.
        Homeowner.pick(filters, sites, 1, "三居");
        assertEquals(0, addresses().size());
        assertEquals("抱歉，没有符合条件的附近工地", ShadowToast.getTextOfLatestToast());
    }

    private List<String> addresses() {
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip position 0, and the instanceof check drops any item that is not a
        // site.
        for (int i = 1; i < sites.getAdapter().getCount(); i++) {
            Object item = sites.getAdapter().getItem(i);
            if (item instanceof NearbySiteBean) {
                names.add(((NearbySiteBean) item).getAddress());
            }
        }
        return names;
    }
}
