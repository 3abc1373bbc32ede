/*
 * Loads the brand list, checks how rows are grouped under letters, touches the letter index,
 * switches the type filter and opens a brand's page. The private rows helper renders each adapter
 * position to read what that row shows.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.BrandEntity;
import com.valmetor.host.Host;
import com.valmetor.view.LetterIndexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Material brands A-Z, grouped by their first letter, with the letter index and the type switch. */
@RunWith(RobolectricTestRunner.class)
public class MaterialBrandActivityTest {

    @Test
    public void brandsAreGroupedByFirstLetterAndOpenTheirPage() {
        Host.backend();
        MaterialBrandActivity screen = Robolectric.buildActivity(MaterialBrandActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.activity_mb_lv);
        Host.waitFor(() -> list.getAdapter().getCount() == 12);

        // each letter heads the first of its brands only
        assertEquals(Arrays.asList("D 东方雨虹", "东鹏", "多乐士", "G 公牛", "J 箭牌", "九牧", "L 立邦", "M 马可波罗",
                "O 欧派", "S 圣象", "索菲亚", "W 伟星"), rows(list));

        // the letter index moves the list to that letter's first brand
        LetterIndexView index = screen.findViewById(R.id.letter_index_view);
        // The index is treated as 27 equal slots and the touch lands in the middle of a slot: for
        // G, which is slot 6, y is height × 6.5 / 27, so a height of 540 px gives 130.
        float y = index.getHeight() * ('G' - 'A' + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // G's first brand is adapter row 3, after the three D brands.
        Host.waitFor(() -> list.getFirstVisiblePosition() == 3);

        // 全部 -> 主材: only main-material brands
        TextView type = screen.findViewById(R.id.right_textview);
        type.performClick();
        // Switching the type keeps 7 of the 12 brands and relabels the button.
        Host.waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("主材", type.getText().toString());

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.mb_item_brand_layout).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), page.getComponent().getClassName());
        // A brand row opens the in-app browser at that brand's toUrl.
        assertEquals(((BrandEntity) list.getAdapter().getItem(0)).getToUrl(), page.getStringExtra("url"));
    }

    /** Each row as shown: "letter name" where its letter header shows, else the name. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view is built for each position with no recycled view, so each row's letter
            // visibility comes from its own binding.
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = row.findViewById(R.id.mb_item_letter_tv);
            String name = ((TextView) row.findViewById(R.id.mb_item_name)).getText().toString();
            // Where the letter header shows, its letter and a space come before the name.
            rows.add(letter.getVisibility() == View.VISIBLE ? letter.getText() + " " + name : name);
        }
        return rows;
    }
}
