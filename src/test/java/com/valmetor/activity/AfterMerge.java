package com.valmetor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * View look-ups shared by the tests of the article and Q&A screens.
 */
final class AfterMerge {
    private AfterMerge() {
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
