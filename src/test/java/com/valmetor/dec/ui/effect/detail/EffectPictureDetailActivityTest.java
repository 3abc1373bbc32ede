/*
 * Opens the picture viewer on page 1 at index 0. It swipes to the last picture, waits for the next
 * page to be appended, and then checks the designer link.
 */
package com.valmetor.dec.ui.effect.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valmetor.R;
import com.valmetor.dec.ui.Routes;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The viewer shows a picture's source and designer and loads the next page at the last picture. */
@RunWith(RobolectricTestRunner.class)
public class EffectPictureDetailActivityTest {
    static {
        // Runs at class load, so Host.backend() is called before any test navigates.
        Host.backend();
    }

    @Test
    public void lastPictureLoadsTheNextPage() {
        EffectPictureDetailActivity viewer = Routes.open(ARouter.getInstance().build("/effect/picture/detail")
                .withInt("effect_page", 1).withInt("effect_position", 0));
        Host.waitFor(() -> Host.text(viewer).contains("北欧效果图1"));
        // The swipable pager is the first child of the iv_bp container.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.iv_bp)).getChildAt(0);
        assertEquals(10, pager.getAdapter().getCount());

        // Index 9 is the last of the 10 pictures. Landing on it loads page 2, which takes the
        // count to 20.
        pager.setCurrentItem(9);
        Host.waitFor(() -> pager.getAdapter().getCount() == 20);
        pager.setCurrentItem(10);
        // Index 10 is the first picture of page 2, and the titles count from 1, so it is picture
        // 11.
        assertTrue(Host.text(viewer).contains("新中式效果图11"));

        viewer.findViewById(R.id.ll_designer).performClick();
        Intent designer = Routes.next();
        // A designer link opens a web page of html_type 3, the same type as the designer list's
        // rows.
        assertEquals(3, designer.getIntExtra("html_type", 0));
        assertEquals("https://m.decorhome.example/designer/detail?id=12", designer.getStringExtra("url"));
    }
}
