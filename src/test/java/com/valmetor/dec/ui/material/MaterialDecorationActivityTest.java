/*
 * Opens the package page through the /decoration/all route and checks that its WebView loads the
 * URL stored for the new-house package. It then taps the material tab and waits for a brand
 * material's model text to appear.
 */
package com.valmetor.dec.ui.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.SharedPrefsUtil;
import com.valmetor.R;
import com.valmetor.dec.ui.Routes;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The package page shows the new-house package page first and the brand materials on their tab. */
@RunWith(RobolectricTestRunner.class)
public class MaterialDecorationActivityTest {
    static {
        // Starts the backend once when the class loads, before any test builds a screen.
        Host.backend();
    }

    @Test
    public void packagePageShowsThePackageAndTheMaterials() {
        // The page reads its URL from this stored entry (file "ikj_url", key "meal_new_house"), so
        // the assertion below sees exactly this value.
        SharedPrefsUtil.INSTANCE.putString3(RuntimeEnvironment.getApplication(), "ikj_url", "meal_new_house", "https://m.decorhome.example/meal/new");
        MaterialDecorationActivity packages = Routes.open(ARouter.getInstance().build("/decoration/all"));
        WebView web = packages.findViewById(R.id.wv);
        assertEquals("https://m.decorhome.example/meal/new", shadowOf(web).getLastLoadedUrl());

        packages.findViewById(R.id.ll_material).performClick();
        // The materials load asynchronously after the tab click, so the test waits for the model
        // text.
        Host.waitFor(() -> Host.text(packages).contains("型号: M01-1"));
    }
}
