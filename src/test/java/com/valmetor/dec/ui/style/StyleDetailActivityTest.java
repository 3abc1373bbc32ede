/*
 * Opens a style's detail screen with style_id 2 and waits for its description. It then waits until
 * the nested picture grid in the second row holds eight items, and taps the first picture. The
 * viewer must open on that style with effect_page 1.
 */
package com.valmetor.dec.ui.style;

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

/** A style shows its description and its pictures; a picture opens the viewer on that style. */
@RunWith(RobolectricTestRunner.class)
public class StyleDetailActivityTest {
    static {
        // Starts the backend once when the class loads, before the test opens the screen.
        Host.backend();
    }

    @Test
    public void styleShowsItsPicturesAndOpensTheViewer() {
        StyleDetailActivity style = Routes.open(ARouter.getInstance().build("/style/detail")
                .withInt("style_id", 2).withString("style_name", "北欧"));
        Host.waitFor(() -> Host.text(style).contains("北欧风格的特点与搭配"));
        RecyclerView list = style.findViewById(R.id.rv_style);
        // The nested grid exists only once the outer list's second row is laid out, so each poll
        // lays the list out again before looking for it.
        Host.waitFor(() -> {
            Routes.layout(list);
            RecyclerView grid = list.getChildCount() > 1 ? list.getChildAt(1).findViewById(R.id.rv) : null;
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8;
        });
        RecyclerView grid = list.getChildAt(1).findViewById(R.id.rv);
        // The grid has to be laid out before getChildAt(0) returns a picture view to click.
        Routes.layout(grid);
        grid.getChildAt(0).performClick();
        Intent viewer = Routes.next();
        assertTrue(viewer.getComponent().getClassName().endsWith("EffectPictureDetailActivity"));
        assertEquals(2, viewer.getIntExtra("style_id", -1));
        // The viewer gets style_id 2 and effect_page 1 from the first picture. The defaults -1 and
        // 0 make missing extras fail.
        assertEquals(1, viewer.getIntExtra("effect_page", 0));
    }
}
