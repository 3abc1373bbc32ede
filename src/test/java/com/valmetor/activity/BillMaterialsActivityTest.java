/*
 * Logs in the owner, opens the bill of materials for Owner.ORDER and waits for the WebView's first
 * load. The loaded URL is compared with one built from the backend address, the order number and
 * the token the login left in preferences.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valmetor.R;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bill of materials of the owner's order, a web page of the order's material_url. */
@RunWith(RobolectricTestRunner.class)
public class BillMaterialsActivityTest {

    @Test
    public void loadsTheOrdersMaterialPageWithTheToken() {
        Owner.logIn("1001");
        BillMaterialsActivity bill = Robolectric.buildActivity(BillMaterialsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillMaterialsActivity.class).putExtra("orderNo", Owner.ORDER)).setup().get();
        WebView page = bill.findViewById(R.id.activity_bm_wv);
        Host.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The token is read back from preferences because Owner.logIn chooses it. The empty
        // default would show up as token= with nothing after it.
        String token = SharedPreferenceUtil.getStringSPAttrs(bill, SharedPreferenceUtil.AttrInfo.USER_TOKEN, "");
        assertEquals(Host.backend().url() + "app/workStatus/materialList?orderNo=" + Owner.ORDER + "&token=" + token,
                shadowOf(page).getLastLoadedUrl());
    }
}
