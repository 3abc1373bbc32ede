/*
 * Robolectric tests of the note editor. In one test the user builds a new note with a title, tags,
 * stage text and a picture and publishes it, and the test then reads the saved diary back from the
 * backend's renovation2 seed. In the other, a saved note is opened for editing and closed without
 * publishing. Homeowner.reset and logIn run before each test so both start from the same logged-in
 * owner. Many steps finish asynchronously, so each is followed by a Host.waitFor on the state it
 * should produce.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.host.Host;
import com.valmetor.view.NoteStagesView;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** A note with a title, at most five tags and stage text and pictures is published; a saved one reopens. */
@RunWith(RobolectricTestRunner.class)
public class NewNotesActivityTest {
    static {
        // Called only for its side effect, once when the class loads, so the backend exists before
        // any editor is built.
        Host.backend();
    }

    @Before
    public void owner() {
        // Reset first and then log in, so every test starts from the same owner state.
        Homeowner.reset();
        Homeowner.logIn();
    }

    @Test
    public void aNoteWithAtMostFiveTagsAndAPictureIsPublished() throws Exception {
        NewNotesActivity notes = Robolectric.buildActivity(NewNotesActivity.class).setup().get();
        LinearLayout stages = notes.findViewById(R.id.activity_note_stages_view);
        // The editor is ready once the stage container holds 8 children and label_list, read
        // through Homeowner.field, has been filled.
        Host.waitFor(() -> stages.getChildCount() == 8 && !((java.util.List<?>) Homeowner.field(notes, "label_list")).isEmpty());

        notes.findViewById(R.id.bottom_toolbar_label_img).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        RecyclerView labels = tags.findViewById(R.id.label_dialog_rc);
        // Six taps on the first six labels, one more than the limit; the looper is idled before
        // each tap so the recycler has bound the holder at position i.
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper();
            labels.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // The sixth tap is refused with the limit toast and is not selected.
        assertEquals("最多选择5个标签！", ShadowToast.getTextOfLatestToast());
        tags.findViewById(R.id.label_dialog_confirm).performClick();
        // After confirm, the selected-tag list holds the five accepted tags, which are published
        // below as [1,2,3,4,5].
        assertEquals(5, ((RecyclerView) notes.findViewById(R.id.notes_select_rc)).getAdapter().getItemCount());

        ((EditText) notes.findViewById(R.id.activity_new_notes_title_edt)).setText("我的新家");
        // Stage 0 is the first of the stage views; its text and pictures are the first stage
        // checked in the saved diary.
        NoteStagesView prepare = (NoteStagesView) stages.getChildAt(0);
        ((EditText) prepare.findViewById(R.id.et_content)).setText("量房，定下北欧风格");
        // With a title and stage content both present, the publish button is enabled.
        assertTrue(notes.findViewById(R.id.right_textview).isEnabled());
        // Item 0 of the stage's picture grid starts the photo picker, and Homeowner.answer then
        // returns one JPEG path as SELECTED_PHOTOS, as the picker would.
        prepare.<android.widget.GridView>findViewById(R.id.gv_image).performItemClick(null, 0, 0);
        Homeowner.answer(notes, PhotoPickerActivity.class.getName(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(Homeowner.jpeg("plan.jpg").getPath()))));
        // The picture is compressed asynchronously, so publishing waits until the stage holds
        // exactly one compressed image.
        Host.waitFor(() -> prepare.getCompressImages().size() == 1);

        notes.findViewById(R.id.right_textview).performClick();
        // Publishing asks for confirmation in a dialog, and btn_confirm sends the note.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only after the backend has accepted the note.
        Host.waitFor(notes::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The newly published diary is the last one in the seed's diaries array.
        JsonArray diaries = Host.backend().seed("renovation2").getAsJsonObject("diary").getAsJsonArray("diaries");
        JsonObject note = diaries.get(diaries.size() - 1).getAsJsonObject();
        assertEquals("我的新家", note.get("title").getAsString());
        assertEquals("[1,2,3,4,5]", note.get("tags").toString());
        JsonObject stage = note.getAsJsonArray("stages").get(0).getAsJsonObject();
        assertEquals("量房，定下北欧风格", stage.get("content").getAsString());
        // The stored picture is a server path under /files/, not the local file path that was
        // picked.
        assertTrue(stage.getAsJsonArray("imgList").get(0).getAsString().contains("/files/"));
    }

    @Test
    public void aSavedNoteOpensWithItsTitleTagsAndStages() {
        // The extras select saved note 301 with editState "20", and the editor loads that note
        // from the backend.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNotesActivity.class)
                .putExtra("bbsId", "301").putExtra("editState", "20");
        NewNotesActivity notes = Robolectric.buildActivity(NewNotesActivity.class, intent).setup().get();
        EditText title = notes.findViewById(R.id.activity_new_notes_title_edt);
        // The title is filled only when the load completes; the stages and tags are read after
        // that without a further wait.
        Host.waitFor(() -> title.getText().toString().equals("我家的北欧三居"));
        LinearLayout stages = notes.findViewById(R.id.activity_note_stages_view);
        assertEquals("量房、定方案", ((NoteStagesView) stages.getChildAt(0)).getStageContent());
        assertEquals(1, ((NoteStagesView) stages.getChildAt(0)).getImages().size());
        // Two tags were saved with this note.
        assertEquals(2, ((RecyclerView) notes.findViewById(R.id.notes_select_rc)).getAdapter().getItemCount());

        // Closing asks whether to leave; btn_exit leaves without publishing, and the screen is
        // finishing at once.
        notes.findViewById(R.id.left_close_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(notes.isFinishing());
    }
}
