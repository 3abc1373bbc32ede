/*
 * Builds the learn-decoration screen and drives its tab fragments against the backend's learn
 * seed. The first test pages the hot tab to its end and opens a thread from the common-problems
 * tab. The second unmarks every hot thread in the seed, refreshes, and puts the flags back so that
 * later tests see the seed as it was.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.fragment.HotFragment;
import com.valmetor.host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The learn-decoration tabs load their threads when shown, page on pull-up and open a thread. */
@RunWith(RobolectricTestRunner.class)
public class LearnDecorateActivityTest {

    @Test
    public void hotTabPagesAndAnotherTabOpensAThread() {
        Host.backend();
        LearnDecorateActivity hub = Robolectric.buildActivity(LearnDecorateActivity.class).setup().get();
        PullToRefreshListView hot = hub.findViewById(R.id.fragment_hot_lv);
        ListView rows = hot.getRefreshableView();
        // The count is written as threads plus one extra list row; the first page brings 10
        // threads.
        Host.waitFor(() -> rows.getAdapter().getCount() == 10 + 1);
        assertTrue(Host.text(hot).contains("水电改造要注意的五件事\n家装知识\n1268"));

        HotFragment tab = (HotFragment) hub.getSupportFragmentManager().getFragments().get(0);
        // A pull-up loads the next page, which adds one thread; a further pull-up finds nothing
        // and only shows a toast.
        tab.onPullUpToRefresh(hot);
        Host.waitFor(() -> rows.getAdapter().getCount() == 11 + 1);
        tab.onPullUpToRefresh(hot);
        Host.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        Owner.click(hub.findViewById(R.id.activity_ld_tl), "常见问题");
        PullToRefreshListView problems = hub.findViewById(R.id.fragment_common_problem_lv);
        Host.waitFor(() -> problems != null && Host.text(problems).contains("墙面开裂是什么原因？"));
        // Adapter position 2 is tapped, and the opened thread's URL names bbsId Q302 with pageType
        // 5.
        problems.getRefreshableView().performItemClick(null, 2, 2);
        Intent thread = shadowOf(hub).getNextStartedActivity();
        assertEquals("com.valmetor.activity.WebCommentActivity", thread.getComponent().getClassName());
        assertTrue(thread.getStringExtra("url").endsWith("app/bbs/QaDTL?bbsId=Q302&pageType=5"));
    }

    @Test
    public void aRefreshWithNoHotThreadsLeftEmptiesTheHotTab() {
        Host.backend();
        LearnDecorateActivity hub = Robolectric.buildActivity(LearnDecorateActivity.class).setup().get();
        PullToRefreshListView hot = hub.findViewById(R.id.fragment_hot_lv);
        Host.waitFor(() -> hot.getRefreshableView().getAdapter().getCount() == 10 + 1);
        // The seed is shared with other tests, so each thread switched off here is remembered for
        // the finally block.
        JsonArray threads = Host.backend().seed("learn").getAsJsonArray("bbs");
        List<JsonObject> wereHot = new ArrayList<>();
        for (JsonElement e : threads) {
            if (e.getAsJsonObject().get("hot").getAsBoolean()) {
                wereHot.add(e.getAsJsonObject());
                e.getAsJsonObject().addProperty("hot", false);
            }
        }
        try {
            HotFragment tab = (HotFragment) hub.getSupportFragmentManager().getFragments().get(0);
            // A pull-down reloads from the first page; with no hot threads left, the old rows
            // disappear.
            tab.onPullDownToRefresh(hot);
            Host.waitFor(() -> !Host.text(hot).contains("水电改造要注意的五件事"));
        } finally {
            for (JsonObject t : wereHot) {
                t.addProperty("hot", true);
            }
        }
    }
}
