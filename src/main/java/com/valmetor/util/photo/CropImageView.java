/*
 * Keeps the bitmap fitted and centred through an image matrix and passes every new matrix to each
 * CropRegion, which maps its image-pixel square onto the screen with it. The matrix is rebuilt
 * whenever a bitmap is set or the view is resized, regions are drawn over the image, and drags
 * move whichever region is focused.
 */
package com.valmetor.util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the image to crop, fitted and centred, with its crop regions over it; dragging moves the
 * focused region.
 */
public class CropImageView extends AppCompatImageView {
    public List<CropRegion> cropRegions = new ArrayList<>();
    private PhotoCropper cropper;
    private Bitmap bitmap;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw with the matrix center() sets, instead of scaling by itself.
        setScaleType(ScaleType.MATRIX);
    }

    public void setCropImage(PhotoCropper cropper) {
        this.cropper = cropper;
    }

    public void setBitmapResetBase(Bitmap bitmap, boolean resetBase) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // Before layout the size is 0, so an identity matrix is set and onSizeChanged fits the
        // image later.
        center(true, true);
    }

    /** A changed image (rotated): shown fitted, the regions moved onto it. */
    public void updateBitmap(Bitmap bitmap) {
        setBitmapResetBase(bitmap, true);
        for (CropRegion region : cropRegions) {
            region.fitTo(getImageMatrix(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    /** No zooming is offered, so the scale is always 1. */
    public float getScale() {
        return 1.0f;
    }

    /** Fits the image into the view and centres it. */
    public void center(boolean horizontal, boolean vertical) {
        Matrix m = new Matrix();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a 1000x750 image in a 500x800 view scales by min(0.5, 1.067) = 0.5 to
            // 500x375 and moves down (800 - 375) / 2 = 212.5.
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            m.setScale(scale, scale);
            m.postTranslate(horizontal ? (getWidth() - bitmap.getWidth() * scale) / 2 : 0,
                    vertical ? (getHeight() - bitmap.getHeight() * scale) / 2 : 0);
        }
        setImageMatrix(m);
        for (CropRegion region : cropRegions) {
            region.setMatrix(getImageMatrix());
        }
    }

    public void addCropRegion(CropRegion region) {
        cropRegions.add(region);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center(true, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropRegion region : cropRegions) {
            region.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            for (CropRegion region : cropRegions) {
                if (region.isFocused()) {
                    region.moveBy(event.getX() - lastX, event.getY() - lastY);
                }
            }
        }
        // Updated on every event, so ACTION_DOWN sets the start point and each move is measured
        // from the last one.
        lastX = event.getX();
        lastY = event.getY();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
