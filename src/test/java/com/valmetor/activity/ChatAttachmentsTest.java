/*
 * Drives the chat screen through sending a picture or a file and then tapping the sent message. It
 * checks that the picture viewer shows the picture and reports a failed save, and that the file
 * screen hands the file on to another app. Each test logs into chat and opens the chat through
 * ChatActivityTest's helpers, then feeds the attachment back as the picker's result.
 * openLastMessage then taps the single message row and builds whatever activity that tap started.
 * Attachments are real files written into the app cache by file(), so the send path has bytes to
 * read.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.ImageMessageBody;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/** A picture and a file sent in the chat open in the picture viewer and in a file viewer. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentsTest {

    /**
     * Writes a small file into the app's cache directory and returns it. With picture true the
     * content is a 40 by 30 ARGB bitmap compressed to PNG at quality 100; otherwise it is the
     * UTF-8 bytes of a short text. An existing file of the same name is overwritten, since
     * FileOutputStream truncates by default.
     */
    private static File file(String name, boolean picture) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (picture) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write("报价单".getBytes("UTF-8"));
            }
        }
        return f;
    }

    /**
     * Waits for the message list to show exactly one row, clicks it at position 0 and builds the
     * requested activity type from the intent the chat started. The wait on a count of one expects
     * a conversation holding only the message just sent. getNextStartedActivity consumes the
     * intent, so a second call would get the next one or null.
     */
    private static <T extends Activity> T openLastMessage(ChatActivity chat, Class<T> type) {
        ListView messages = chat.findViewById(R.id.chat_message_list);
        Host.waitFor(() -> messages.getChildCount() == 1);
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        Intent started = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void aPictureOpensInTheViewerAndAFailedSaveSaysSo() throws Exception {
        // Mounted storage means that, unlike the next test, missing storage is not what makes the
        // save asserted at the end fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivityTest.chatLogin();
        ChatActivity chat = ChatActivityTest.openChat();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(file("site.png", true).getPath());
        chat.findViewById(R.id.chat_picture_btn).performClick();
        // Answers the request the picture button started with RESULT_OK and one path under
        // PhotoPicker's selected-photos key, the shape of result the picker library returns.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));

        ChatBigPictureActivity viewer = openLastMessage(chat, ChatBigPictureActivity.class);
        // With one picture, the viewer's counter reads 1/1.
        assertTrue(Host.text(viewer).contains("1/1"));
        // The picture's pager page is found by a tag equal to the remote URL stored on the last
        // message of conversation g100, so that URL is read back from the chat SDK.
        String stored = ((ImageMessageBody) EMChatManager.getInstance().getConversation("g100").getLastMessage().getBody()).getRemoteUrl();
        View picture = viewer.findViewById(R.id.case_adv_pager).findViewWithTag(stored);
        // The image must be loaded before the long press, so the save dialog acts on a picture
        // that is shown.
        Host.waitFor(() -> ((ImageView) picture).getDrawable() != null);

        // Deletes the file behind the stored URL, whose path is used directly, so the save that
        // follows must fail; assertTrue fails the test if the file was not there to delete.
        assertTrue(new File(Uri.parse(stored).getPath()).delete());
        picture.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_see_bigpicture_save_dialog).performClick();
        // The toast comes asynchronously, so the test waits until any toast exists before
        // comparing its wording.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAPictureWithoutExternalStorageSaysItFailed() throws Exception {
        // Removed external storage is the only setup difference from the previous test; the
        // picture file stays in place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ChatActivityTest.chatLogin();
        ChatActivity chat = ChatActivityTest.openChat();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(file("room.png", true).getPath());
        chat.findViewById(R.id.chat_picture_btn).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));

        ChatBigPictureActivity viewer = openLastMessage(chat, ChatBigPictureActivity.class);
        String stored = ((ImageMessageBody) EMChatManager.getInstance().getConversation("g100").getLastMessage().getBody()).getRemoteUrl();
        // The long press on the page tagged with the message URL opens the save dialog used on the
        // next lines.
        viewer.findViewById(R.id.case_adv_pager).findViewWithTag(stored).performLongClick();
        // Clearing toasts right before the save makes the toast asserted below come from the save,
        // not from anything shown earlier such as while sending.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_see_bigpicture_save_dialog).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileIsDownloadedAndOpened() throws Exception {
        ChatActivityTest.chatLogin();
        ChatActivity chat = ChatActivityTest.openChat();
        chat.findViewById(R.id.chat_file_btn).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The file button must start a generic ACTION_GET_CONTENT pick, whose answer carries the
        // chosen file as the intent's data URI.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file comes back as a file URI of a text file with a non-ASCII name, which the
        // chat must turn into a file message.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("报价单.txt", false))));
        // The sent row shows a file marker followed by the file name.
        Host.waitFor(() -> Host.text(chat).contains("[文件]报价单.txt"));

        ShowNormalFileActivity viewer = openLastMessage(chat, ShowNormalFileActivity.class);
        // The file screen finishes itself after handing the file off, so the intent it started is
        // read only once it is finishing.
        Host.waitFor(viewer::isFinishing);
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The hand-off uses ACTION_VIEW on a URI whose path ends with the original name; the data
        // string serves as the failure message.
        assertTrue(open.getDataString(), open.getData().getPath().endsWith("报价单.txt"));
    }
}
