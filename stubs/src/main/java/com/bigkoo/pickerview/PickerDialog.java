// Stand-in for Android-PickerView 3.x (not served): the frame both pickers share, a dialog at the
// bottom of the screen with a cancel/confirm bar over the wheels (built in code, no resources).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PickerDialog {
    String submitText = "确定";
    String cancelText = "取消";
    int submitColor = 0xFF057DFF;
    int cancelColor = 0xFF057DFF;
    int barBgColor = 0xFFF5F5F5;
    int barTextSize = 17;          // sp
    int dividerColor = 0xFFD5D5D5;

    /** Shows {@code wheels} under the bar; confirming runs {@code onSubmit}, then both buttons close. */
    Dialog show(Context context, View wheels, final Runnable onSubmit) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(barBgColor);
        TextView cancel = button(context, cancelText, cancelColor);
        View space = new View(context);
        TextView submit = button(context, submitText, submitColor);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(dividerColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            onSubmit.run();
            dialog.dismiss();
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    private TextView button(Context context, String text, int color) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, barTextSize);
        int pad = dp(context, 14);
        b.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        return b;
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Wheel text size in sp; NumberPicker takes a size only from API 29 on. */
    static void textSize(android.widget.NumberPicker wheel, int sp) {
        // Below API 29 the size from setContentTextSize is dropped and the platform default shows,
        // while the library's own wheel applies it on every version.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                    wheel.getResources().getDisplayMetrics()));
        }
    }
}
