/*
 * Stores a logged-in user in the user_info preferences and writes one PNG into a temporary folder,
 * then builds the feedback screen. The photo test types text and runs the real photo picker on the
 * intent the screen starts. It passes the picker's result back, submits, and reads the saved
 * feedback from the backend's stubs/feedback list to check the content, the user and the image
 * count. The find helpers locate picker views by type and, optionally, by shown text.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmetor.R;
import com.valmetor.host.Host;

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
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

/** Feedback text with a photo reaches the stand-in; empty feedback is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * Rebuilt by open() before each test.
     */
    private FeedBackActivity feedback;

    @Before
    public void open() throws Exception {
        Host.backend();
        Host.volley();
        Application app = RuntimeEnvironment.getApplication();
        // The login flag and id 1001 are read by the screen; that id is what the stored feedback
        // carries as userId.
        app.getSharedPreferences("user_info", 0).edit().putBoolean("hasLogin", true).putString("id", "1001")
                .putString("loginusername", "13800000001").putString("mobile", "13800000001").apply();
        File photos = Files.createTempDirectory("photos").toFile();
        // A real 400x300 image, so the picker has one photo in its grid to select.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(photos, "room.png"));
        // Set before the screen is built, so the picker started later reads this folder.
        System.setProperty("photopicker.dir", photos.getPath());
        feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @Test
    public void emptyFeedbackIsRefused() {
        feedback.findViewById(R.id.right_textview).performClick();
        assertEquals("请您输入对爱空间APP的反馈意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithAPhotoIsStored() throws Exception {
        // The rich editor's first child is a column whose first child is the text field.
        ViewGroup column = (ViewGroup) ((ViewGroup) feedback.findViewById(R.id.activity_feed_back_rich_edt_content)).getChildAt(0);
        EditText text = (EditText) column.getChildAt(0);
        text.setText("希望增加夜间模式");
        // The cursor is moved to the end so the picked image is inserted after the text.
        text.setSelection(text.length());

        feedback.findViewById(R.id.bottom_toolbar_picture_img).performClick();
        // The picker intent is taken from the application's queue of started activities.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The done button's label shows 1 of 9 selected, which is found only if the single pick
        // registered.
        find(picker.getWindow().getDecorView(), TextView.class, "完成(1/9)").performClick();
        // Delivers the picker's result to the feedback screen as the answer to that same intent.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The text field plus two views added for the image.
        assertEquals(3, column.getChildCount());

        feedback.findViewById(R.id.right_textview).performClick();
        // Submission is asynchronous; the thank-you dialog marks it done.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("感谢您的反馈"));

        JsonArray stored;
        try (InputStream in = new URL(Host.backend().url() + "stubs/feedback").openStream()) {
            stored = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
        // The last entry is the one just posted.
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        // The image appears in the content as an [img] marker after the typed text.
        assertEquals("希望增加夜间模式[img]", last.get("content").getAsString());
        assertEquals("1001", last.get("userId").getAsString());
        assertEquals(1, last.getAsJsonArray("images").size());

        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.complaints_dialog_okay).performClick();
        assertTrue(feedback.isFinishing());
    }

    static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    /** The first view of this type (showing this text, when given) under root. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // When text is given, the view is cast to TextView, so type must then be a TextView kind.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Depth-first in child order: the root wins over its children, and earlier children win
        // over later ones.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing under root matches.
        return null;
    }
}
