/*
 * Builds the answer screen the way the Q&A page starts it, with a title and questionId, and checks
 * that submitting without text is refused. It then writes a PNG into the app cache, runs the photo
 * picker over that directory, selects the photo and feeds the picker's result back. Finally it
 * types the answer and submits. Two things are checked: the result intent, and the backend's learn
 * seed, where the answer lands under question Q303.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.host.Host;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Answering a question, with a photo from the picker, as the Q&A page starts it. */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    @Test
    public void anAnswerWithAPhotoIsStoredUnderItsQuestion() throws Exception {
        Owner.logIn("1001");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.valmetor.activity.AnswerActivity")
                .putExtra("title", "开关插座高度怎么定？").putExtra("questionId", "Q303");
        Activity answer = Robolectric.buildActivity(AnswerActivity.class, start).setup().get();
        assertTrue(Host.text(answer).contains("开关插座高度怎么定？"));
        answer.findViewById(R.id.right_textview).performClick();
        // A submit without text is refused with a toast.
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "socket.png"))) {
            // A blank 400×300 bitmap is enough, since the picker only needs one image file to
            // list.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // System properties are JVM-wide, so this one is cleared as soon as the picker is done, to
        // keep it out of other tests.
        System.setProperty("photopicker.dir", dir.getPath());
        answer.findViewById(R.id.bottom_toolbar_picture_img).performClick();
        Intent pick = shadowOf(answer).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // The grid is the second child of the picker's content root. Item 0 is the only photo in
        // the directory.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
        // The label passed must match the picker's button text exactly, including the count, which
        // reflects the one photo selected.
        Owner.click(root, "完成(1/9)");
        System.clearProperty("photopicker.dir");
        // The picker's result code and intent are delivered to the answer screen as the reply to
        // the intent it started, the same path a real return takes.
        shadowOf(answer).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The rich editor is a tree of views. Its first EditText is the first paragraph, which
        // takes the typed answer.
        AfterMerge.firstEdit(answer.findViewById(R.id.activity_answer_rich_edt_content)).setText("一般离地30厘米。");
        answer.findViewById(R.id.right_textview).performClick();
        Host.waitFor(answer::isFinishing);
        assertTrue(shadowOf(answer).getResultIntent().getStringExtra("toUrl").contains("answerDTL?bbsId=QA3031"));
        JsonObject stored = null;
        for (JsonElement e : Host.backend().seed("learn").getAsJsonArray("bbs")) {
            if ("Q303".equals(e.getAsJsonObject().get("bbsId").getAsString())) {
                stored = e.getAsJsonObject().getAsJsonArray("answers").get(0).getAsJsonObject();
            }
        }
        // The stored content is the typed text followed by the [img] marker and a trailing space,
        // and exactly one image is attached.
        assertEquals("一般离地30厘米。[img] ", stored.get("content").getAsString());
        assertEquals(1, stored.getAsJsonArray("images").size());
    }
}
