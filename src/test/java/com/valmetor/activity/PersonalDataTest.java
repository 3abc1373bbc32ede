/*
 * Robolectric tests of the profile screen reached through the router path /user/profile. For each
 * test, logIn creates a fresh user in the backend and writes the login flags into the user_info
 * preferences. open navigates by route, builds the caught intent into a PersonalData activity, and
 * waits until the nickname row shows the expected name. Edits go through the screens that the
 * profile starts: the name editor, the gender and date dialogs, and the album and crop screens.
 * The tests read the user object after each action and compare it with what a reopened profile
 * shows.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dtr.settingview.lib.SettingView;
import com.google.gson.JsonObject;
import com.valmetor.FullName_Activity;
import com.valmetor.R;
import com.valmetor.host.Host;
import com.valmetor.util.photo.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The profile behind the Me tab's avatar (/user/profile): name, gender, birthday and avatar edits are stored. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {
    private Application app;
    /**
     * The backend's record for this test's user; the tests read it after edits to see the values
     * the backend stored.
     */
    private JsonObject user;

    @Before
    public void logIn() {
        // Each of these three calls is made only for its side effect, preparing the backend, the
        // router and Volley before any screen is built.
        Host.backend();
        Host.router();
        Host.volley();
        app = RuntimeEnvironment.getApplication();
        // The mobile is 137 followed by 8 digits; for a non-negative nanoTime of 123456789012, the
        // value mod 80000000 is 16789012, and adding 10000000 gives 26789012, so the number is
        // 13726789012.
        user = Host.backend().users().create("137" + (10000000 + (System.nanoTime() % 80000000)), "101");
        // Marks the app as logged in as this user: hasLogin, the user's id, and a token the
        // backend issued for it; apply() updates the in-memory preferences at once.
        app.getSharedPreferences("user_info", 0).edit().putBoolean("hasLogin", true).putString("id", user.get("id").getAsString())
                .putString("token", Host.backend().users().issueToken(user)).apply();
    }

    private PersonalData open(String name) {
        ARouter.getInstance().build("/user/profile").navigation();
        // navigation() is given no context, so the intent is taken from the application's shadow
        // and then built into the activity.
        PersonalData profile = Robolectric.buildActivity(PersonalData.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView shown = profile.findViewById(R.id.personal_data_nickname_tv);
        // The nickname loads asynchronously; waiting for the expected name also checks that it is
        // correct.
        Host.waitFor(() -> name.equals(shown.getText().toString()));
        return profile;
    }

    @Test
    public void aChangedNameIsStoredAndShownAfterReopening() {
        String before = user.get("nickName").getAsString();
        PersonalData profile = open(before);
        // The name row starts the name editor, which is built from the caught intent and starts
        // out showing the current name.
        profile.findViewById(R.id.personal_data_nickname_layout).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(FullName_Activity.class.getName(), edit.getComponent().getClassName());
        FullName_Activity name = Robolectric.buildActivity(FullName_Activity.class, edit).setup().get();
        EditText field = name.findViewById(R.id.full_name_editext);
        assertEquals(before, field.getText().toString());

        // An empty name is refused with the hint string as a toast, and the editor stays open.
        field.setText("");
        name.findViewById(R.id.right_textview).performClick();
        assertEquals(app.getString(R.string.fullname_hint), ShadowToast.getTextOfLatestToast());

        field.setText("李明轩");
        name.findViewById(R.id.right_textview).performClick();
        // The editor finishes once the save has gone through; the user object then holds the new
        // nickname, and reopening the profile must show it.
        Host.waitFor(name::isFinishing);
        assertEquals("李明轩", user.get("nickName").getAsString());
        open("李明轩");
    }

    @Test
    public void theRowsShowNameGenderAndBirthdayAndTheNameRowEditsTheName() {
        String name = user.get("nickName").getAsString();
        PersonalData profile = open(name);
        SettingView rows = profile.findViewById(R.id.personal_data_list);
        // Child 2 opens the gender dialog and sets the subtitle at index 1; below, child 4 sets
        // the subtitle at index 2 and child 0 opens the name editor.
        rows.getChildAt(2).performClick();
        // In this dialog, the head_picture_from_take_photo button is the choice that sets the
        // gender to 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.head_picture_from_take_photo).performClick();
        Host.waitFor(() -> "女".equals(rows.getSubTitle(1)));
        rows.getChildAt(4).performClick();
        // Confirming the picker without a change stores its preset date; the wait holds until the
        // backend's birthday equals the row's subtitle.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_time_picker_confirm).performClick();
        Host.waitFor(() -> user.has("birthday") && user.get("birthday").getAsString().equals(rows.getSubTitle(2)));

        // A newly opened profile reloads from the backend, so gender and birthday must survive the
        // reopening.
        SettingView reopened = open(name).findViewById(R.id.personal_data_list);
        Host.waitFor(() -> "女".equals(reopened.getSubTitle(1)));
        assertEquals(user.get("birthday").getAsString(), reopened.getSubTitle(2));
        reopened.getChildAt(0).performClick();
        FullName_Activity editor = Robolectric.buildActivity(FullName_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(name, ((EditText) editor.findViewById(R.id.full_name_editext)).getText().toString());
    }

    @Test
    public void aCroppedAvatarIsUploaded() throws Exception {
        PersonalData profile = open(user.get("nickName").getAsString());
        // A 600 by 400 PNG written to the cache dir is the picture returned from the album.
        File photo = new File(app.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", photo);

        profile.findViewById(R.id.personal_data_head_portrait_layout).performClick();
        // Choosing the album starts a picker, and its intent is answered with the file's Uri, as a
        // gallery app would.
        ShadowDialog.getLatestDialog().findViewById(R.id.head_picture_from_album).performClick();
        Intent album = shadowOf(app).getNextStartedActivity();
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The profile answers by starting the crop screen, which is built from that intent.
        Intent crop = shadowOf(app).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop view adds a crop region only after it loads the image, so saving waits for one.
        Host.waitFor(() -> !((com.valmetor.util.photo.CropImageView) cropper.findViewById(R.id.crop_image_view)).cropRegions.isEmpty());
        cropper.findViewById(R.id.crop_save).performClick();
        assertTrue(cropper.isFinishing());
        // The crop result is handed back to the profile, which uploads the picture.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        Host.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored avatar is a backend URL under files/, not the local file.
        assertTrue(user.get("headImg").getAsString().startsWith(Host.backend().url() + "files/"));
    }
}
