/*
 * onCreate builds the window and picks up the image's AnimationDrawable once; onStart and onStop
 * then start and stop it each time the dialog shows or hides.
 */
package com.valmetor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.valmetor.R;

/**
 * 加载等待框：一个带动画的加载图和"加载中..."，无标题，透明背景
 */
public class WaitDialog extends Dialog {

    private AnimationDrawable animation;

    public WaitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wait_dialog);
        Window window = getWindow();
        if (window != null) {
            // Hides the default dialog frame so only the layout itself shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside touches keep it open; the back key can still cancel it, since cancelable is left
        // as is.
        setCanceledOnTouchOutside(false);
        Drawable drawable = ((ImageView) findViewById(R.id.wait_dialog_img)).getDrawable();
        if (drawable instanceof AnimationDrawable) {
            animation = (AnimationDrawable) drawable;
        }
    }

    /**
     * The animation runs only while the dialog is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (animation != null) {
            animation.stop();
        }
    }
}
