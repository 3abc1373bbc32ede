// Stand-in for AdvancedLuban (not served): compresses images on a worker thread into JPEG files in
// the app's cache dir. THIRD_GEAR scales the longer side down to 1280 px at quality 60;
// CUSTOM_GEAR lowers the quality, then the size, until each file is at most setMaxSize KB.
// The new files come back, in the input order, on the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static final int THIRD_GEAR = 3;
    public static final int CUSTOM_GEAR = 4;

    private final File cacheDir;
    private final List<File> files;
    private int maxSizeKb;
    private int gear = THIRD_GEAR;

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban_disk_cache");
        this.files = files;
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, files);
    }

    /** Largest size in KB of each compressed file (CUSTOM_GEAR). */
    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public void launch(final OnMultiCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            try {
                final List<File> out = new ArrayList<>();
                for (File file : files) {
                    out.add(compressOne(file));
                }
                main.post(() -> listener.onSuccess(out));
            } catch (final Exception | OutOfMemoryError e) {
                main.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }

    private File compressOne(File src) throws IOException {
        String path = src.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not a readable image: " + path);
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int target = Math.min(longSide, gear == CUSTOM_GEAR ? 1920 : 1280);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (longSide / (opts.inSampleSize * 2) >= target) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IOException("Not a readable image: " + path);
        }
        bitmap = scale(bitmap, (float) target / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        bitmap = rotate(bitmap, path);

        byte[] jpeg;
        if (gear == CUSTOM_GEAR && maxSizeKb > 0) {
            long limit = maxSizeKb * 1024L;
            int quality = 90;
            jpeg = encode(bitmap, quality);
            while (jpeg.length > limit) {
                if (quality > 10) {
                    quality -= 10;
                } else if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 32) {
                    bitmap = scale(bitmap, 0.8f);
                    quality = 60;
                } else {
                    break;
                }
                jpeg = encode(bitmap, quality);
            }
        } else {
            jpeg = encode(bitmap, 60);
        }
        bitmap.recycle();

        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("Cannot create " + cacheDir);
        }
        File dest = new File(cacheDir, "luban_" + System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(dest)) {
            fos.write(jpeg);
        }
        return dest;
    }

    private static Bitmap scale(Bitmap bitmap, float factor) {
        if (factor >= 1f) return bitmap;
        int w = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int h = Math.max(1, Math.round(bitmap.getHeight() * factor));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    /** Turns the pixels upright by the photo's EXIF orientation, which the JPEG re-encode drops. */
    private static Bitmap rotate(Bitmap bitmap, String path) {
        int degrees;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }
}
