/*
 * Opens StageActivity through the /stage/page route, once as a stage with show_type 2 and once as
 * a subject. It checks the text the backend supplies. For the stage, tapping the first case row
 * must start a web page with that case's URL and html_type 2.
 */
package com.valmetor.dec.ui.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valmetor.R;
import com.valmetor.dec.ui.Routes;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A decoration stage and a subject show the stand-in's content; a row opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class StageActivityTest {
    static {
        // Starts the backend once when the class loads, before any test opens a screen.
        Host.backend();
    }

    @Test
    public void stageShowsItsCasesAndArticlesAndOpensOne() {
        StageActivity stage = Routes.open(ARouter.getInstance().build("/stage/page").withInt("show_type", 2));
        Host.waitFor(() -> Host.text(stage).contains("选择装修阶段要做的事"));
        RecyclerView list = stage.findViewById(R.id.rv_stage);
        // The list's rows must be laid out before the page text includes them and before
        // getChildAt can reach them.
        Routes.layout(list);
        String text = Host.text(stage);
        assertTrue(text, text.contains("选择装修·要点1") && text.contains("选择装修案例1") && text.contains("选择装修攻略2"));

        // Child 1 of the stage list holds the cases, in a nested list of its own.
        RecyclerView rows = list.getChildAt(1).findViewById(R.id.rv_case);
        rows.getChildAt(0).performClick();
        Intent web = Routes.next();
        assertEquals("https://m.decorhome.example/case/detail?id=1", web.getStringExtra("url"));
        // The case row passes html_type 2; the default 0 makes a missing extra fail.
        assertEquals(2, web.getIntExtra("html_type", 0));
    }

    @Test
    public void subjectTakesItsTitleFromTheServer() {
        StageActivity subject = Routes.open(ARouter.getInstance().build("/stage/page")
                .withInt("show_type", -1).withBoolean("subject_type", true).withInt("subject_id", 1));
        // The title comes from the backend by subject id 1, so the test waits for it.
        Host.waitFor(() -> Host.text(subject).contains("小户型收纳专题"));
    }
}
