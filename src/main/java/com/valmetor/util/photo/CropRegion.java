package com.valmetor.util.photo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The part of the image to keep: cropRect in image pixels, drawRect where it shows on screen
 * (through the view's image matrix).
 */
public class CropRegion {
    private final View view;
    private final Matrix matrix = new Matrix();
    private final Rect imageRect = new Rect();
    private final RectF cropRect = new RectF();
    public Rect drawRect = new Rect();
    private boolean focused;
    private final Paint outline = new Paint();
    private final Paint shade = new Paint();

    public CropRegion(View view) {
        this.view = view;
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3);
        outline.setColor(Color.WHITE);
        shade.setColor(0x88000000);
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspect) {
        this.imageRect.set(imageRect);
        this.cropRect.set(cropRect);
        setMatrix(m);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        view.invalidate();
    }

    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /** The view's image matrix changed (new size, new image). */
    void setMatrix(Matrix m) {
        matrix.set(m);
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        r.round(drawRect);
        view.invalidate();
    }

    /** A new image of this size: the square keeps its size as far as it fits and is centred. */
    void fitTo(Matrix m, Rect newImageRect) {
        float size = Math.min(cropRect.width(), Math.min(newImageRect.width(), newImageRect.height()));
        float l = (newImageRect.width() - size) / 2;
        float t = (newImageRect.height() - size) / 2;
        imageRect.set(newImageRect);
        cropRect.set(l, t, l + size, t + size);
        setMatrix(m);
    }

    /** Moves the square by a drag of dx, dy screen pixels, keeping it inside the image. */
    void moveBy(float dx, float dy) {
        float[] scale = new float[9];
        matrix.getValues(scale);
        float s = scale[Matrix.MSCALE_X] == 0 ? 1 : scale[Matrix.MSCALE_X];
        float x = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx / s));
        float y = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy / s));
        cropRect.offset(x, y);
        setMatrix(matrix);
    }

    boolean isFocused() {
        return focused;
    }

    void draw(Canvas canvas) {
        canvas.drawRect(0, 0, canvas.getWidth(), drawRect.top, shade);
        canvas.drawRect(0, drawRect.bottom, canvas.getWidth(), canvas.getHeight(), shade);
        canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, shade);
        canvas.drawRect(drawRect.right, drawRect.top, canvas.getWidth(), drawRect.bottom, shade);
        if (focused) {
            canvas.drawRect(drawRect, outline);
        }
    }
}
