/*
 * A single Robolectric test of the picture viewer opened with type 5 over three note-stage
 * pictures at position 1. A NewNotesActivity is built first so that a delete in the viewer can
 * reach it. The test then checks the title counter, the name recorded in the editor's
 * delSavedImages, and the remaining list returned as SELECTED_PHOTOS when the viewer closes.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The viewer pages through a note's pictures; a delete reaches the note editor and the result. */
@RunWith(RobolectricTestRunner.class)
public class SeeBigPictureActivityTest {
    static {
        // Called only for its side effect, once when the class loads, so the backend exists before
        // the editor is built.
        Host.backend();
    }

    @Test
    public void deletingANotePictureIsReportedToTheEditorAndReturned() throws Exception {
        Homeowner.reset();
        Homeowner.logIn();
        // The editor must exist before the viewer, because the test reads the deleted name from
        // this instance.
        NewNotesActivity notes = Robolectric.buildActivity(NewNotesActivity.class).setup().get();

        Intent start = new Intent().putExtra("type", 5).putExtra("currentPosition", 1)
                .putStringArrayListExtra("noteStagesImages", new ArrayList<>(Arrays.asList(
                        "http://host/notes/a.jpg", "http://host/notes/b.jpg", "/sdcard/c.jpg")));
        SeeBigPictureActivity viewer = Robolectric.buildActivity(SeeBigPictureActivity.class, start).setup().get();
        TextView title = viewer.findViewById(R.id.activity_see_big_picture_title_text);
        // Position 1 of 3 pictures shows as 2/3, so the counter is one-based.
        assertEquals("2/3", title.getText().toString());

        // Deleting b.jpg leaves two pictures, and the counter moves to 1/2.
        viewer.findViewById(R.id.delete).performClick();
        assertEquals("1/2", title.getText().toString());
        List<?> deleted = (List<?>) Homeowner.field(notes, "delSavedImages");
        // Only the file name of the deleted remote picture, b.jpg, is recorded, not its full URL.
        assertEquals(Arrays.asList("b.jpg"), deleted);

        // Returning finishes the viewer with RESULT_OK and the remaining pictures.
        viewer.findViewById(R.id.activity_see_big_picture_return_img).performClick();
        ShadowActivity shadow = Shadows.shadowOf(viewer);
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result keeps the other two paths in their original order, one remote and one local.
        assertEquals(Arrays.asList("http://host/notes/a.jpg", "/sdcard/c.jpg"),
                shadow.getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }
}
