/*
 * Sets up a returning user with an advert image stored in preferences, then builds the welcome
 * screen and advances the main looper until it starts the advert screen. That screen is built from
 * the started intent, and the clock is advanced again until it starts the home screen and
 * finishes.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valmetor.dec.ui.MainActivity;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SharedPreferenceUtil.AttrInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A later start with a stored advert shows it, then goes on to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

    @Test
    public void aStoredAdvertShowsBeforeTheHome() {
        String image = Host.backend().url() + "stubs/advert.png";
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the welcome screen is built, so it starts with the
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With PROP_FIRST_USE false, this counts as a later start, the case in which the stored
        // advert applies.
        SharedPreferenceUtil.setBooleanSPAttrs(app, AttrInfo.PROP_FIRST_USE, false);
        SharedPreferenceUtil.setStringSPAttrs(app, AttrInfo.ADVERT_IMAGE, image);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // idleFor moves the main looper's clock forward two seconds and runs every task posted
        // within that span. The advert intent can be read only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent advert = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals(image, advert.getStringExtra("url"));

        AdvertisementActivity shown = Robolectric.buildActivity(AdvertisementActivity.class, advert).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }
}
