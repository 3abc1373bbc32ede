/*
 * Runs the material catalogue under Robolectric against the backend that Host provides. It opens
 * the list route, waits for content, checks the category names, taps the third category, waits for
 * its materials and taps the first one. It then starts the screen that tap routes to. Finally it
 * checks that the screen's text shows the picture counter, the category, the model and size, and
 * the name.
 */
package com.ixlevia.material;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlevia.R;
import com.ixlevia.detail.MaterialDetailActivity;
import com.valmetor.dec.ui.Routes;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalogue lists the stand-in's categories, a category shows its materials, a material opens its pictures. */
@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {
    static {
        // Runs once when the class loads, before any test.
        Host.backend();
    }

    @Test
    public void categoryShowsItsMaterialsAndAMaterialOpensItsDetail() {
        MaterialActivity catalogue = Routes.open(ARouter.getInstance().build("/material/list"));
        Host.waitFor(() -> Host.text(catalogue).contains("型号: M01-1"));
        RecyclerView categories = catalogue.findViewById(R.id.recyclerView);
        // Runs before rows are read or tapped, since getChildAt returns only rows that have been
        // laid out.
        Routes.layout(categories);
        String text = Host.text(catalogue);
        assertTrue(text, text.contains("地面") && text.contains("地板") && text.contains("卫浴"));

        // Index 2 is the third category row; the click goes to its content text view.
        categories.getChildAt(2).findViewById(R.id.tv_content).performClick();
        Host.waitFor(() -> Host.text(catalogue).contains("型号: M03-2"));
        RecyclerView materials = catalogue.findViewById(R.id.recyclerView_content);
        Routes.layout(materials);
        materials.getChildAt(0).performClick();

        // Starts the screen that the material tap routed to.
        MaterialDetailActivity detail = Routes.start(Routes.next());
        String shown = Host.text(detail);
        assertTrue(shown, shown.contains("1/3") && shown.contains("橱柜") && shown.contains("M03-1 | 600x600") && shown.contains("橱柜1号"));
    }
}
