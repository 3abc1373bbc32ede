/*
 * Drives the home screen's article feeds in Robolectric. Each test builds MainActivity and reaches
 * a feed through the outer pager's home page, then through that page's inner pager. It waits for
 * the backend's rows, then pulls, taps and checks the started intent or the toast. The rows load
 * asynchronously, so every count and text check goes through Host.waitFor.
 */
package com.valmetor.dec.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.R;
import com.valmetor.dec.ui.MainActivity;
import com.valmetor.dec.ui.Routes;
import com.valmetor.dec.ui.Screens;
import com.valmetor.dec.ui.stage.StageActivity;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.Backend;

/** The home feed per style: pages on pull-up, a style's banner and its cases, item taps. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {
    private final Backend backend = Host.backend();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // If ARouter has no destination for either path, it gets a bare Activity one, so a tap
        // that navigates there leaves an intent for Screens.next instead of a routing failure.
        Screens.routes("/ikj/web/view", "/style/detail");
    }

    @Test
    public void recommendedFeedShowsAPageAndLoadsTheNextOnPullUpUntilNoMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArticleFragment feed = feed(main, 0);
        RecyclerView list = feed.requireView().findViewById(R.id.rv_base);
        // The first page holds 10 rows.
        Host.waitFor(() -> Screens.count(list) == 10);
        assertTrue(Host.text(list).contains("90平现代简约两居"));

        // Each pull-up asks for one more page. The second page brings 5 rows (10 to 15) and the
        // third brings none, so the count stays at 15 and the end-of-feed toast shows.
        pullUpAtEnd(feed, list);
        Host.waitFor(() -> Screens.count(list) == 15);
        pullUpAtEnd(feed, list);
        // String.valueOf turns the toast's CharSequence into a String, since String.equals is
        // false for any other CharSequence type.
        Host.waitFor(() -> "更多内容敬请期待".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(15, Screens.count(list));

        // Row 9 is the last row of the first page. Its navigation is only recorded, so
        // Routes.start builds the activity that the captured intent names.
        Screens.item(list, 9).performClick();
        StageActivity subject = Routes.start(Screens.next(app));
        Host.waitFor(() -> Host.text(subject).contains("阳台改茶室的做法"));
    }

    @Test
    public void aStyleTabShowsItsBannerAndCasesAndItemsOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = Screens.page(main.getSupportFragmentManager(), 0);
        TabLayout tabs = home.requireView().findViewById(R.id.tl);
        Host.waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(2).select();
        ArticleFragment feed = feed(main, 2);
        RecyclerView list = feed.requireView().findViewById(R.id.rv_base);
        Host.waitFor(() -> Screens.count(list) == 7);

        // Row 0 is the style's banner and carries the tab's style id 2; the rows after it are
        // cases. Row 2 opens case 6's web page with designer 11. Row 6 has no case, so only a
        // toast comes and no intent is awaited.
        Screens.item(list, 0).performClick();
        Intent style = Screens.next(app);
        assertEquals(2, style.getIntExtra("style_id", -1));
        assertEquals("北欧", style.getStringExtra("style_name"));

        Screens.item(list, 2).performClick();
        Intent page = Screens.next(app);
        assertEquals(backend.url() + "h5/case/6", page.getStringExtra("url"));
        assertEquals(2, page.getIntExtra("html_type", -1));
        assertEquals("11", page.getStringExtra("case_designer_id"));

        Screens.item(list, 6).performClick();
        assertEquals("未查询到相关案例", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both pagers tag their pages with R.id.vp, so the same Screens.page lookup finds home page 0
     * in the activity's fragments and then feed page tab in home's child fragments.
     */
    private static ArticleFragment feed(MainActivity main, int tab) {
        return (ArticleFragment) Screens.page(Screens.page(main.getSupportFragmentManager(), 0).getChildFragmentManager(), tab);
    }

    /** Scrolls the list to its end and pulls up there; the refresh layout closes 500 ms after the reply. */
    private static void pullUpAtEnd(ArticleFragment feed, RecyclerView list) {
        // Idles the main looper 600 ms, which is past the 500 ms close delay, so the previous
        // refresh has ended before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Screens.item(list, Screens.count(list) - 1);
        Screens.pullUp(feed.requireView().findViewById(R.id.sr_base));
    }
}
