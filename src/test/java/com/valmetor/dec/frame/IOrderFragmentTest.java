/*
 * Opens the stage page through the ARouter route with show_type 1 and works the price dialog's
 * order button through its checks in order: city, then area, then phone format, each reported as a
 * toast. A valid order is then read back over HTTP from the Backend's stubs/orders endpoint, and
 * its last entry is compared field by field.
 */
package com.valmetor.dec.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.dec.ui.Routes;
import com.valmetor.dec.ui.stage.StageActivity;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;

/** The price dialog of a stage page checks city, area and phone, then the stand-in stores the order. */
@RunWith(RobolectricTestRunner.class)
public class IOrderFragmentTest {
    static {
        Host.backend();
    }

    @Test
    public void priceDialogRefusesMissingFieldsAndStoresAGoodOrder() throws Exception {
        // Routes.open returns the StageActivity for this route. The wait lets the page content
        // load before the price button is used.
        StageActivity stage = Routes.open(ARouter.getInstance().build("/stage/page").withInt("show_type", 1));
        Host.waitFor(() -> Host.text(stage).contains("前期准备阶段要做的事"));
        stage.findViewById(R.id.tv_price).performClick();
        Dialog price = ShadowDialog.getLatestDialog();

        price.findViewById(R.id.iv_order).performClick();
        Host.waitFor(() -> "请选择所在城市".equals(ShadowToast.getTextOfLatestToast()));

        price.findViewById(R.id.et_city).performClick();
        // A one-element array lets the lambda store the list it finds, because a lambda cannot
        // assign a local variable. The assignment inside the wait retries until the city dialog's
        // list exists.
        ListView[] cities = new ListView[1];
        Host.waitFor(() -> (cities[0] = ShadowDialog.getLatestDialog().findViewById(R.id.listView)) != null);
        // Position 1 picks 上海, which must then show in the price dialog and later be sent as
        // areaCode "102".
        cities[0].performItemClick(null, 1, 1);
        assertTrue(Host.text(price.getWindow().getDecorView()).contains("上海"));

        price.findViewById(R.id.iv_order).performClick();
        Host.waitFor(() -> "请输入房屋面积".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) price.findViewById(R.id.et_area)).setText("89");
        ((EditText) price.findViewById(R.id.et_nick)).setText("王女士");
        ((EditText) price.findViewById(R.id.et_phone)).setText("1381234567");
        price.findViewById(R.id.iv_order).performClick();
        Host.waitFor(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) price.findViewById(R.id.et_phone)).setText("13812345678");
        price.findViewById(R.id.iv_order).performClick();
        Host.waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // The orders are fetched over HTTP from the Backend's URL and read as UTF-8 so the Chinese
        // names compare correctly.
        JsonArray orders = new Gson().fromJson(new InputStreamReader(
                new URL(Host.backend().url() + "stubs/orders").openStream(), "UTF-8"), JsonArray.class);
        // Only the last order is checked, so orders stored earlier do not affect the result.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("102", order.get("areaCode").getAsString());
        assertEquals("13812345678", order.get("mobile").getAsString());
        assertEquals("王女士", order.get("userName").getAsString());
        assertEquals("89", order.get("area").getAsString());
    }
}
