/*
 * initData decodes a reduced copy of the picture and hands it to CropImageView and to a
 * PhotoCropper that reports through handler; the three buttons then cancel, rotate the image by 90
 * degrees, or save. Cancel finishes without setting a result, so the caller gets RESULT_CANCELED;
 * a successful save returns RESULT_OK.
 */
package com.valmetor.util.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.valmetor.R;
import com.valmetor.base.KActivity;
import com.valmetor.util.ToastUtil;

/**
 * Crops the image at extra "path" to a square: drag the square, rotate, save. The crop is written
 * as &lt;extra "head_pic"&gt;.jpg in the app folder and its path returned in extra "path".
 */
public class CropImageActivity extends KActivity implements View.OnClickListener {
    private PhotoCropper cropper;

    /** 2000 and 2001 bracket the cropper's work: the wait dialog shows in between. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so the dialog is shown and hidden on the UI thread
            // whichever thread posts the messages.
            if (msg.what == 2000) {
                showLoadingDialog();
            } else if (msg.what == 2001) {
                hideLoadingDialog();
            }
        }
    };

    @Override
    public String getPageName() {
        return "裁剪图片";
    }

    @Override
    public void initViews() {
        setContentView(R.layout.crop_image);
        createLoadingDialog(this, getString(R.string.gl_wait));
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_rotate).setOnClickListener(this);
        findViewById(R.id.crop_save).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String path = getIntent().getStringExtra("path");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the image size, without allocating pixels, to choose the sample size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles until the longer side is at most 1024: a 4000x3000 photo stops at 4 and decodes
        // to 1000x750. If the size can't be read, outWidth is -1 and the sample stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        // face detection reads RGB_565 bitmaps only
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null when the path is missing, unreadable or not an image.
        if (bitmap == null) {
            ToastUtil.getShortToastByString(appContext, "图片没找到");
            finish();
            return;
        }
        CropImageView cropView = (CropImageView) findViewById(R.id.crop_image_view);
        cropView.setBitmapResetBase(bitmap, true);
        cropper = new PhotoCropper(this, cropView, handler);
        cropper.setBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_cancel:
                finish();
                break;
            case R.id.crop_rotate:
                cropper.rotate(90);
                break;
            case R.id.crop_save:
                // The save needs the app folder to exist; mkdirs just returns false when it
                // already does.
                appDirectory.mkdirs();
                String path = cropper.saveBitmap(cropper.getCroppedBitmap(), getIntent().getStringExtra("head_pic"));
                if (path == null) {
                    ToastUtil.getShortToastByString(appContext, "图片保存失败");
                    // The activity stays open, so the user can try saving again.
                    return;
                }
                setResult(Activity.RESULT_OK, new Intent().putExtra("path", path));
                finish();
                break;
        }
    }
}
