/*
 * Loads a bitmap into a CropImageView, runs face detection on a downscaled copy, places a centered
 * square crop region, and can rotate the image and cut out the selected region. Each heavy step
 * runs on a new worker thread via runWithProgress; view changes are posted to the handler and the
 * worker blocks on a CountDownLatch until they have run, which keeps the steps in order. The
 * bitmap field is shared by both threads. setBitmap starts loading, and getCroppedBitmap uses
 * selectedCrop, which is set once a region has been added.
 */
package com.valmetor.util.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.os.Handler;

import com.valmetor.R;
import com.valmetor.base.KActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class PhotoCropper {
    /**
     * Set once a crop has been cut; later cropBitmap calls return their input unchanged.
     */
    public boolean cropApplied;
    private Bitmap bitmap;
    /**
     * The region cut by cropBitmap, set to the view's first region after detection or rotation;
     * while it is null the full bitmap is returned.
     */
    public CropRegion selectedCrop;
    private Context context;
    private CropImageView cropView;
    private Handler handler;
    /**
     * True only when more than one face is found; a single face leaves it false.
     */
    public boolean hasFaces;

    public PhotoCropper(Context context, CropImageView cropView, Handler handler) {
        this.context = context;
        this.cropView = cropView;
        this.cropView.setCropImage(this);
        this.handler = handler;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        loadCropImage();
    }
    public void rotate(float degrees) {
        // The context must be an Activity or this cast throws ClassCastException; a finishing
        // activity skips the rotation.
        if (((Activity)context).isFinishing())
            return;
        String desc = context.getResources().getString(R.string.gl_wait);
        runWithProgress(desc, new Runnable() {
            @Override
            public void run() {
                // The worker waits here until the posted rotation has run, so TaskRunner's closing
                // message 2001 follows the view update.
                final CountDownLatch latch = new CountDownLatch(1);
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(degrees);

                            // Replaces the field with a rotated copy; rotating a 400x300 bitmap by
                            // 90 gives 300x400.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                            cropView.updateBitmap(bitmap);

                            if (cropView.cropRegions.size() > 0) {
                                selectedCrop = cropView.cropRegions.get(0);
                                selectedCrop.setFocused(true);
                            }
                        } catch (Exception e) {
                        }
                        // Counted down even when the rotation throws, since that exception is
                        // swallowed; otherwise the worker would wait forever.
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // An interrupt ends the worker with an unchecked exception, and TaskRunner's
                    // finally still sends 2001.
                    throw new RuntimeException(e);
                }
            }
        }, handler);
    }

    private void loadCropImage() {
        if (((Activity)context).isFinishing())
            return;
        String str = context.getResources().getString(R.string.gl_wait);
        runWithProgress(str, new Runnable() {
            @Override
            public void run() {
                CountDownLatch latch = new CountDownLatch(1);
                // Captured on the worker thread before posting, then compared with the field as
                // seen on the handler thread.
                final Bitmap b =  bitmap;
                handler.post(new Runnable() {
                    public void run() {
                        // Swaps only when the field changed after b was captured. The replaced
                        // bitmap is recycled, so no one may keep using it. Otherwise the view is
                        // loaded with b.
                        if ((b != bitmap) && b != null) {
                            cropView.setBitmapResetBase(b, true);
                            bitmap.recycle();
                            bitmap = b;
                        } else if (b != null) {
                            cropView.setBitmapResetBase(b, true);
                        }

                        // Centers only when the view is at its unscaled size of 1.0.
                        if (cropView.getScale() == 1.0f) {
                            cropView.center(true, true);
                        }

                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Detection runs on this worker after the view holds the bitmap, so getImageMatrix
                // reads the updated matrix.
                faceDetectTask.run();
            }
        }, handler);
    }

    /**
     * Its scale, faceCount and faces persist between runs; at most three faces are sought.
     */
    Runnable faceDetectTask = new Runnable() {
        float scale = 1.0f;
        int faceCount;
        FaceDetector.Face[] faces = new FaceDetector.Face[3];
        Matrix imageMatrix;

        // Places a square region four fifths of the shorter side, centered; a 1000x800 image gives
        // size 640 with left 180, top 80, right 820, bottom 720.
        private void cropToFace() {
            CropRegion crop = new CropRegion(cropView);

            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
            int cropSize = (Math.min(imageWidth, imageHeight) * 4) / 5;

            int l = (imageWidth - cropSize) / 2;
            int t = (imageHeight - cropSize) / 2;
            RectF cropRect = new RectF(l,  t, l + cropSize, t + cropSize);

            crop.setup(imageMatrix, imageRect, cropRect, false, true);

            cropView.addCropRegion(crop);
        }


        // Downscales to at most 256 pixels wide, keeping the aspect ratio: width 1024 gives scale
        // 0.25 and a 256-wide copy, width 200 keeps 1.0. Returns null when no bitmap is loaded.
        private Bitmap scaleBitmap() {
            if (bitmap == null)
                return null;
            scale = 1.0f;
            if (bitmap.getWidth() > 256) {
                scale = 256.0f / (float) bitmap.getWidth();
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return result;
        }


        @Override
        public void run() {
            imageMatrix = cropView.getImageMatrix();

            Bitmap faceBitmap = scaleBitmap();

            // Inverts the factor to map detector coordinates back to full size, so 0.25 becomes
            // 4.0.
            scale = 1.0f / scale;

            if (faceBitmap != null) {
                FaceDetector detector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), faces.length);
                faceCount = detector.findFaces(faceBitmap, faces);
            }

            // Recycles only a separate scaled copy, never the shared bitmap itself.
            if (faceBitmap != null && faceBitmap != bitmap) {
                faceBitmap.recycle();
            }

            // The flag, the region and selectedCrop are all set on the handler thread after
            // detection.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hasFaces = (faceCount > 1);
                    cropToFace();
                    cropView.invalidate();

                    if (cropView.cropRegions.size() > 0) {
                        selectedCrop = cropView.cropRegions.get(0);
                        selectedCrop.setFocused(true);
                    }
                }
            });
        }
    };

    public Bitmap getCroppedBitmap() {
        // Cuts the current selection, then empties the view's regions; a second call returns the
        // full bitmap because cropApplied is already set.
        Bitmap b = cropBitmap(bitmap);

        // clear after cropping
        cropView.cropRegions.clear();

        return b;
    }

    private Bitmap cropBitmap(Bitmap bitmap) {
        if (cropApplied) {
            return bitmap;
        }
        if (selectedCrop == null) {
            return bitmap;
        }
        cropApplied = true;
        // Copies the source rectangle into a new RGB_565 bitmap sized to drawRect, so it may be
        // scaled: a 600x600 source with a 300x300 drawRect yields 300x300.
        Rect srcRect = selectedCrop.getCropRect();
        Rect dstRect = selectedCrop.drawRect;
        int width = dstRect.width();
        int height = dstRect.height();
        Bitmap b2 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b2);
        canvas.drawBitmap(bitmap, srcRect, new Rect(0, 0, width, height), null);
        return b2;
    }

    public String saveBitmap(Bitmap bitmap, String name) {
        // Writes name.jpg into KActivity.appDirectory at JPEG quality 75, replacing any file of
        // that name; returns the path, or null if opening or writing fails.
        String path = KActivity.appDirectory + File.separator + name + ".jpg";
        try {
            FileOutputStream stream = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path = null;
        } catch (IOException e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * Starts a fresh thread on every call, with no queue between calls.
     */
    private void runWithProgress(String message, Runnable runnable, Handler handler) {
        TaskRunner runner = new TaskRunner(message, runnable, handler);
        Thread thread = new Thread(runner);
        thread.start();
    }

    /**
     * Sends message 2000 through the handler and waits until it is sent, then runs the task, and
     * sends 2001 in a finally block so it follows even a failing task.
     */
    class TaskRunner implements Runnable {
        private String title;
        private Runnable runnable;
        private Handler handler;

        public TaskRunner(String title, Runnable runnable, Handler handler) {
            this.title = title;
            this.runnable = runnable;
            this.handler = handler;
        }

        @Override
        public void run() {
            final CountDownLatch latch = new CountDownLatch(1);
            handler.post(new Runnable() {
                public void run() {
                    try {
                        handler.sendMessage(handler.obtainMessage(2000));
                    } catch (Exception e) {
                    }
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }

            try {
                runnable.run();
            } finally {
                handler.sendMessage(handler.obtainMessage(2001));
            }
        }
    }

}
