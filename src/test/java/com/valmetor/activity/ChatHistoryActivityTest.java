/*
 * Checks that the chat history screen of a group shows what was just sent from the chat screen,
 * and that its picture rows open the big-picture viewer at the tapped picture. It also checks that
 * a group with no records gets a toast. The send test waits until the backend's chat seed holds
 * the second picture's name before opening the history, so the history request comes after both
 * sends have reached the backend.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import stubs.server.Backend;

/** The group's chat records, newest first, include what was just sent in the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {
    static {
        // Runs once when the class loads, before any test method.
        Host.backend();
    }

    /**
     * Builds the history screen with the group id as its groupId extra, the only input it is given
     * here.
     */
    private static ChatHistoryActivity open(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatHistoryActivity.class).putExtra("groupId", groupId);
        return Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void aSentMessageShowsInTheHistory() throws Exception {
        ChatActivityTest.chatLogin();
        ChatActivity chat = ChatActivityTest.openChat();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("卫生间防水做了吗？");
        chat.findViewById(R.id.chat_send_btn).performClick();
        ArrayList<String> photos = new ArrayList<>();
        // Two PNG files are written so that the history has more than one picture row, which the
        // tap at index 1 below relies on.
        for (String name : new String[] {"wall.png", "floor.png"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(f.getPath());
        }
        chat.findViewById(R.id.chat_picture_btn).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        Backend backend = Host.backend();
        Host.waitFor(() -> {
            // Holds the backend's monitor while reading the seed, so the check does not run at the
            // same time as code synchronized on the same object. floor.png is the last picture
            // sent, so finding it means both sends arrived.
            synchronized (backend) {
                return backend.seed("chat").getAsJsonArray("messages").toString().contains("floor.png");
            }
        });

        ChatHistoryActivity history = open("g100");
        // (?s) lets .* cross line breaks. The pattern finds the sender line, a time line made of
        // digits, dashes, colons and spaces, and the sent text anywhere in the screen's text.
        Host.waitFor(() -> Host.text(history).matches("(?s).*王女士\\n[-0-9: ]+\\n卫生间防水做了吗？\\n.*"));

        // the second picture in the history opens full size at itself, the others a swipe away
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.activity_chathistory_list)).getRefreshableView();
        List<View> pictures = new ArrayList<>();
        // Only rows whose picture view exists and is shown are collected, so text rows are skipped
        // and pictures holds the visible picture rows in list order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View picture = rows.getChildAt(i).findViewById(R.id.chat_history_list_img_item_image);
            if (picture != null && picture.isShown()) {
                pictures.add(picture);
            }
        }
        // Taps the second visible picture.
        pictures.get(1).performClick();
        SeeBigPictureActivity viewer = Robolectric.buildActivity(SeeBigPictureActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        String title = ((TextView) viewer.findViewById(R.id.activity_see_big_picture_title_text)).getText().toString();
        // The title must read 2 of some total from 2 to 9, so the viewer opened at the tapped
        // picture with the others in its pager; the title is also the failure message.
        assertTrue(title, title.matches("2/[2-9]"));
    }

    @Test
    public void aGroupWithoutRecordsSaysSo() {
        // g404 is a group with no records; only the toast matters, so the screen is not kept.
        open("g404");
        // Waiting on the exact text keeps an older toast from satisfying the check.
        Host.waitFor(() -> "抱歉，没有聊天记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("抱歉，没有聊天记录", ShadowToast.getTextOfLatestToast());
    }
}
