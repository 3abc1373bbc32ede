/*
 * Edits a document laid out as a vertical column of text fields with images between them, inside a
 * ScrollView. The constructor adds the first field. insertImage splits the last-focused field at
 * its cursor and adds an image and a new field after it, and deleteAgoImages removes images and
 * joins the fields on either side. buildEditData reads the column from top to bottom. lastFocused,
 * updated by each field's focus listener and by these methods, decides where the next image goes.
 */
package com.valmetor.view.richeditor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text with images between its paragraphs: a column of text fields and images. An image goes in
 * at the cursor of the field last focused, splitting its text; buildEditData reads the column
 * back in order.
 */
public class RichTextEditor extends ScrollView {
    private final LinearLayout column;
    private EditText lastFocused;

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The column always begins with a text field, which setEditHint and deleteAgoImages rely
        // on.
        lastFocused = addEdit(0, "");
    }

    public void setEditHint(String hint) {
        ((EditText) column.getChildAt(0)).setHint(hint);
    }

    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                // Each child yields one EditData with only one of its two fields set, kept in
                // column order.
                data.inputStr = ((EditText) child).getText().toString();
            } else {
                // Each image carries its file path as its view tag, set in insertImage.
                data.imagePath = (String) child.getTag();
            }
            list.add(data);
        }
        return list;
    }

    /** Puts the image at the cursor, scaled down to about width pixels across. */
    public void insertImage(String path, int width) {
        int index = column.indexOfChild(lastFocused);
        String text = lastFocused.getText().toString();
        // With no selection getSelectionStart is negative, so the image then goes after all of the
        // field's text.
        int cursor = lastFocused.getSelectionStart() < 0 ? text.length() : lastFocused.getSelectionStart();
        // The field keeps the text before the cursor; the rest moves into the new field added
        // after the image.
        lastFocused.setText(text.substring(0, cursor));

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the picture's size, without decoding its pixels.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the picture would still be at least width pixels across at
        // the next step. For 4000 px at width 1000 this gives 2, then 4 (1000 px), and stops
        // before 8 (500 px). A width of zero or less keeps the full size.
        while (width > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        ImageView image = new ImageView(getContext());
        image.setTag(path);
        // Keeps the picture's proportions when its height wraps to the full width.
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        column.addView(image, index + 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The new field becomes lastFocused, so the next insert goes after this image unless focus
        // moves first.
        lastFocused = addEdit(index + 2, text.substring(cursor));
    }

    /** Takes out the images of these paths; the text around each joins up again. */
    public void deleteAgoImages(ArrayList<String> paths) {
        // Walks from the end so removals don't shift children not yet visited. It stops above
        // index 0 because the first child is always a text field.
        for (int i = column.getChildCount() - 1; i > 0; i--) {
            View child = column.getChildAt(i);
            if (child instanceof ImageView && paths.contains(child.getTag())) {
                EditText before = (EditText) column.getChildAt(i - 1);
                EditText after = (EditText) column.getChildAt(i + 1);
                // Appends the text after the image to the field before it, then removes both the
                // following field and the image.
                before.append(after.getText());
                column.removeView(after);
                column.removeView(child);
                // Keeps lastFocused pointing at a field that is still in the column.
                if (lastFocused == after) {
                    lastFocused = before;
                }
            }
        }
    }

    private EditText addEdit(int index, String text) {
        EditText edit = new EditText(getContext());
        edit.setBackground(null);
        edit.setText(text);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Records the field the user was last in, which is where insertImage splits.
                    lastFocused = (EditText) v;
                }
            }
        });
        column.addView(edit, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /** One piece of the text: a paragraph (inputStr) or an image (imagePath). */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}
