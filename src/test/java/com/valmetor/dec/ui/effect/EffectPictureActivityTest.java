/*
 * Opens the picture gallery through its route, then narrows it with two radio filters. It checks
 * the page and position that a picture hands to the viewer, then opens the viewer and reads its
 * title.
 */
package com.valmetor.dec.ui.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valmetor.R;
import com.valmetor.dec.ui.Routes;
import com.valmetor.dec.ui.effect.detail.EffectPictureDetailActivity;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gallery pages through the pictures, its filters narrow the list, a picture opens the viewer. */
@RunWith(RobolectricTestRunner.class)
public class EffectPictureActivityTest {
    static {
        // Runs at class load, so Host.backend() is called before any test navigates.
        Host.backend();
    }

    @Test
    public void filtersNarrowTheListAndAPictureOpensTheViewer() {
        EffectPictureActivity gallery = Routes.open(ARouter.getInstance().build("/effect/picture/list"));
        assertTrue(gallery.findViewById(R.id.tv_operate).isShown());
        RecyclerView list = gallery.findViewById(R.id.rv_base);
        // The unfiltered first page holds 10 pictures.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        RadioGroup areas = gallery.findViewById(R.id.rg_area);
        // The area options are added after the view is built, so the test waits for all 4 before
        // checking option 2. That narrows the list to 6, and house-type option 2 narrows it to 4.
        Host.waitFor(() -> areas.getChildCount() == 4);
        ((RadioButton) areas.getChildAt(2).findViewById(R.id.rb)).setChecked(true);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 6);
        RadioGroup houseTypes = gallery.findViewById(R.id.rg_houseType);
        ((RadioButton) houseTypes.getChildAt(2).findViewById(R.id.rb)).setChecked(true);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 4);

        // Lays the list out so its rows exist as children for getChildAt.
        Routes.layout(list);
        list.getChildAt(0).performClick();
        Intent viewer = Routes.next();
        // The viewer is told to start on page 1 at index 0 of the filtered list.
        assertEquals(1, viewer.getIntExtra("effect_page", 0));
        assertEquals(0, viewer.getIntExtra("effect_position", -1));

        // The second filtered picture is not the second of the unfiltered list (新中式效果图2).
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap's navigation is only recorded, so Routes.start builds the viewer from the
        // captured intent.
        EffectPictureDetailActivity detail = Routes.start(Routes.next());
        TextView title = detail.findViewById(R.id.tv_title);
        // The title arrives after the viewer loads, so the test waits for it to be non-empty.
        Host.waitFor(() -> title.getText().length() > 0);
        assertEquals("北欧效果图7", title.getText().toString());
    }
}
