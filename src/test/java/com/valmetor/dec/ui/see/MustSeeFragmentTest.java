/*
 * Covers the must-see tab of MainActivity. The tab shows three classes, each with its own article
 * list fragment, plus a row of subjects that everybody watches. Tapping a subject starts
 * StageActivity with the subject's id, and that screen's content is checked. A second test has a
 * logged-out user tap the label entry. It checks the phone-state permission request, grants it by
 * calling the activity's result callback by hand, and expects the login screen.
 */
package com.valmetor.dec.ui.see;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.R;
import com.valmetor.dec.ui.MainActivity;
import com.valmetor.dec.ui.Routes;
import com.valmetor.dec.ui.Screens;
import com.valmetor.dec.ui.login.LoginActivity;
import com.valmetor.dec.ui.stage.StageActivity;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The must-see tab: subjects everybody watches, the classes and their article lists. */
@RunWith(RobolectricTestRunner.class)
public class MustSeeFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        // Starts the backend before the screens are created in each test.
        Host.backend();
        app = RuntimeEnvironment.getApplication();
        Screens.routes("/stage/page");
    }

    @Test
    public void showsSubjectsAndClassesListsArticlesPerClassAndOpensASubject() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        Fragment see = Screens.page(main.getSupportFragmentManager(), 1);
        TabLayout tabs = see.requireView().findViewById(R.id.tl);
        // The classes arrive from the backend, so the test waits until all three tabs exist before
        // reading tab 1's title.
        Host.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("设计灵感", tabs.getTabAt(1).getText().toString());

        RecyclerView recommended = list(see, 0);
        // The first class's list must bind ten items before its text and rows are used.
        Host.waitFor(() -> Screens.count(recommended) == 10);
        assertTrue(Host.text(recommended).contains("装修前必做的五件事"));
        Screens.item(recommended, 1).performClick();
        // Tapping row 1 shows a not-found toast instead of opening an article.
        assertEquals("未查询到相关文章信息", ShadowToast.getTextOfLatestToast());

        tabs.getTabAt(1).select();
        RecyclerView designers = list(see, 1);
        Host.waitFor(() -> Screens.count(designers) == 3);
        // The second class's list lacks an article title that the first class's list shows, so
        // each class gets its own list.
        assertFalse(Host.text(designers).contains("瓷砖怎么选"));

        RecyclerView watch = see.requireView().findViewById(R.id.rv_everybody_see);
        Host.waitFor(() -> Screens.count(watch) == 3);
        Screens.item(watch, 1).performClick();
        Intent subject = Screens.next(app);
        // The subject row passes subject_id 202 and subject_type true. The defaults -1 and false
        // make a missing extra fail.
        assertEquals(202, subject.getIntExtra("subject_id", -1));
        assertTrue(subject.getBooleanExtra("subject_type", false));
        StageActivity page = Routes.start(subject);
        // The stage screen loads the subject's content from the backend by that id, so the test
        // waits for a known line.
        Host.waitFor(() -> Host.text(page).contains("每个角落都能收纳"));
    }

    @Test
    public void aLoggedOutLabelTapAsksForThePhoneStateThenOpensTheLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        Fragment see = Screens.page(main.getSupportFragmentManager(), 1);
        see.requireView().findViewById(R.id.tv_label).performClick();
        // A logged-out tap first asks for READ_PHONE_STATE and does not open the login yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric does not deliver permission results by itself, so the grant is fed to the
        // activity's callback directly.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent login = Screens.next(app);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login opens with login_from_type 1, the same value the login tests' open helper
        // passes.
        assertEquals(1, login.getIntExtra("login_from_type", -1));
    }

    private static RecyclerView list(Fragment see, int tab) {
        // Each class tab is a child fragment of the must-see page, and its list is the rv_base
        // view inside it.
        return Screens.page(see.getChildFragmentManager(), tab).requireView().findViewById(R.id.rv_base);
    }
}
