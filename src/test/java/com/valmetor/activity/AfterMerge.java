package com.valmetor.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Assume;

/**
 * The screens of area 11 that need classes of areas 6, 7 and 9 (DropDownMenu and the filter
 * beans, RichTextEditor, the note menu): named here, so their tests compile now and run once the
 * screens are in the build (until then they are skipped).
 */
final class AfterMerge {
    private AfterMerge() {
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName("com.valmetor.activity." + name);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(name + " is in the build after the merge with areas 6, 7 and 9", e);
            return null;
        }
    }

    /** The first text box under the view (a rich text editor's first paragraph). */
    static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
