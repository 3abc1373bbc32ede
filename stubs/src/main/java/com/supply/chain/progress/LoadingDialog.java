// Stand-in for the KProgressHUD-style loading dialog com.supply.chain.progress (not served): a
// dimmed dialog with a spinning ProgressBar and an optional message over a dark rounded panel.
// Both spellings the app calls are here: setSpinnerStyle/setMessage/setCancelable (IFragment) and
// setStyle/setLabel/setCancellable (InternalBrowserActivity).
package com.supply.chain.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {

    public enum SpinnerStyle {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView message;
    private float dimAmount = 0f;

    private LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(context, 20);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth(dp(context, 100));
        panel.setMinimumHeight(dp(context, 100));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 10));
        panel.setBackground(bg);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        panel.addView(spinner, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        message.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 10);
        panel.addView(message, lp);

        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /** Only the indeterminate spinner exists. */
    public LoadingDialog setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public LoadingDialog setStyle(SpinnerStyle style) {
        return setSpinnerStyle(style);
    }

    /** An empty or null message hides the text line. */
    public LoadingDialog setMessage(String text) {
        message.setText(text);
        message.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public LoadingDialog setLabel(String text) {
        return setMessage(text);
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LoadingDialog setCancellable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /** Kept for the call; the platform spinner's stroke is fixed. */
    public LoadingDialog setStrokeWidth(int width) {
        return this;
    }

    /** Kept for the call; the platform spinner runs at its own speed. */
    public LoadingDialog setAnimationSpeed(int speed) {
        return this;
    }

    /** How far the screen behind is darkened, 0 (none) to 1 (black). */
    public LoadingDialog setDimAmount(float amount) {
        dimAmount = amount;
        return this;
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
