/*
 * Opens the cost calculator, waits for the loaded unit price, then clicks the total three times:
 * with no area, with an area of 100, and again after switching to old-house prices. After each
 * click it checks the toast and the total text.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cost is area x price x tax of the city's new or old house prices; an empty area is refused. */
@RunWith(RobolectricTestRunner.class)
public class CostAccountActivityTest {
    static {
        // Called once when the class loads, before any activity is built; the return value is not
        // kept.
        Host.backend();
    }

    @Test
    public void costIsAreaTimesPriceWithTax() {
        CostAccountActivity cost = Robolectric.buildActivity(CostAccountActivity.class).setup().get();
        TextView price = cost.findViewById(R.id.cost_price);
        // The price arrives asynchronously, so totals are only checked after the new-house price
        // of 699 is shown.
        Host.waitFor(() -> price.getText().toString().contains("699"));
        TextView total = cost.findViewById(R.id.cost_total_txt);

        cost.findViewById(R.id.cost_total).performClick();
        assertEquals("建筑面积不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("￥0", total.getText().toString());

        ((EditText) cost.findViewById(R.id.cost_house_area)).setText("100");
        cost.findViewById(R.id.cost_total).performClick();
        // 100 x 699 = 69900, and 73395.00 / 69900 = 1.05, so the tax factor applied is 1.05.
        assertEquals("￥73395.00", total.getText().toString());

        cost.findViewById(R.id.check_old_house_layout).performClick();
        assertEquals(" \tX \t899", price.getText().toString());
        cost.findViewById(R.id.cost_total).performClick();
        // Same area and factor with the old-house price: 100 x 899 x 1.05 = 94395.00.
        assertEquals("￥94395.00", total.getText().toString());
    }
}
