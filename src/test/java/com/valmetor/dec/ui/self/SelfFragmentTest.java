/*
 * Logs a user in, opens the fourth tab of MainActivity and waits for the nickname loaded from the
 * backend, which must also be stored in preferences. Clearing the cache shows a success toast, and
 * the calculator row starts CostAccountActivity.
 */
package com.valmetor.dec.ui.self;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.base.util.PreferenceUtils;
import com.base.util.PreferenceUtils.PreferenceKey;
import com.valmetor.R;
import com.valmetor.dec.ui.MainActivity;
import com.valmetor.dec.ui.Screens;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal centre of a logged-in user: the name from the server, cache and calculator. */
@RunWith(RobolectricTestRunner.class)
public class SelfFragmentTest {

    @Test
    public void showsTheUsersNameClearsTheCacheAndOpensTheCalculator() {
        Host.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Screens.logIn runs before MainActivity is built, so the page opens as a logged-in user.
        Screens.logIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(3).performClick();
        Fragment self = Screens.page(main.getSupportFragmentManager(), 3);
        // getView is null until the fragment has created its view, so it is checked first. The
        // name arrives from the server asynchronously.
        Host.waitFor(() -> self.getView() != null && Host.text(self.requireView()).contains("王女士"));
        // The loaded nickname is also written to preferences under USER_NICK_NAME.
        assertEquals("王女士", PreferenceUtils.getString2(app, PreferenceKey.USER_NICK_NAME, null));

        self.requireView().findViewById(R.id.tv_clear_cache).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        self.requireView().findViewById(R.id.tv_count_money).performClick();
        // The calculator row starts CostAccountActivity, compared by class name.
        assertEquals("com.valmetor.activity.CostAccountActivity", Screens.next(app).getComponent().getClassName());
    }
}
