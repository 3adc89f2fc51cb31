// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), which no registry serves: only the members this app calls.
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image with a crop window the user moves (drag inside) and resizes (drag a corner).
 * Loading and saving run in the background; the result of a save goes to the
 * OnCropImageCompleteListener on the main thread.
 */
public class CropImageView extends View {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Outcome of a crop: the saved image's uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Uri originalUri, Uri uri, Exception error, Rect cropRect) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private OnCropImageCompleteListener completeListener;
    private Bitmap bitmap;
    /** How many source pixels one loaded bitmap pixel stands for. */
    private int loadedSampleSize = 1;
    private Uri imageUri;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio = false;
    private int minCropResultWidth = 40;
    private int minCropResultHeight = 40;
    /** The crop window in bitmap coordinates. */
    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageBounds = new RectF();
    private int dragMode = 0;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        completeListener = listener;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixAspectRatio = true;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    /** Smallest crop, in pixels of the original image. */
    public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
        this.minCropResultWidth = minCropResultWidth;
        this.minCropResultHeight = minCropResultHeight;
        resetCropRect();
    }

    /** Loads the image at uri in the background and shows it. */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        if (uri == null) {
            setBitmap(null, 1);
            return;
        }
        final ContentResolver resolver = getContext().getContentResolver();
        final int maxSide = Math.max(2048, Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                int sample = 1;
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    InputStream in = resolver.openInputStream(uri);
                    try {
                        BitmapFactory.decodeStream(in, null, bounds);
                    } finally {
                        if (in != null) in.close();
                    }
                    while (bounds.outWidth / sample > maxSide || bounds.outHeight / sample > maxSide) sample *= 2;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    in = resolver.openInputStream(uri);
                    try {
                        // Unlike the library, which turns a loaded image by its EXIF orientation,
                        // this stub shows the decoded pixels as they are stored, so a photo taken
                        // sideways stays sideways.
                        loaded = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        if (in != null) in.close();
                    }
                } catch (Exception ignored) {
                    // Any failure to load, such as an unreadable uri or a decode error, just
                    // leaves the view empty. The library instead reports the failed load to its
                    // image-loaded listener.
                    loaded = null;
                }
                final Bitmap result = loaded;
                final int resultSample = sample;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(imageUri)) setBitmap(result, resultSample);
                    }
                });
            }
        });
    }

    private void setBitmap(Bitmap bitmap, int sampleSize) {
        this.bitmap = bitmap;
        this.loadedSampleSize = sampleSize;
        resetCropRect();
        invalidate();
    }

    /**
     * Crops the shown image to the crop window, scales it to fit reqWidth x reqHeight and writes it
     * to saveUri in the background; the listener gets the result.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat saveCompressFormat,
                                      final int saveCompressQuality, final int reqWidth, final int reqHeight) {
        // The crop is cut from the downsampled bitmap on screen, while the library decodes the
        // crop again from the source uri. So here the saved image is never larger than the loaded
        // bitmap. For example, with a sample size of 2, a crop 1000 pixels wide in the original is
        // saved 500 pixels wide.
        final Bitmap source = bitmap;
        final Uri original = imageUri;
        final Rect crop = new Rect();
        cropRect.round(crop);
        final Rect cropInOriginal = new Rect(crop.left * loadedSampleSize, crop.top * loadedSampleSize,
                crop.right * loadedSampleSize, crop.bottom * loadedSampleSize);
        final ContentResolver resolver = getContext().getContentResolver();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // On failure the result still carries saveUri as its uri, whereas the library's
                // failed result gives a null uri.
                Uri written = saveUri;
                Exception error = null;
                try {
                    if (source == null) throw new IllegalStateException("No image is loaded");
                    Rect r = new Rect(crop);
                    if (!r.intersect(0, 0, source.getWidth(), source.getHeight()) || r.isEmpty()) {
                        throw new IllegalStateException("The crop window is outside the image");
                    }
                    Bitmap cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
                    if (reqWidth > 0 && reqHeight > 0 && (cropped.getWidth() > reqWidth || cropped.getHeight() > reqHeight)) {
                        float scale = Math.min(reqWidth / (float) cropped.getWidth(), reqHeight / (float) cropped.getHeight());
                        int w = Math.max(1, Math.round(cropped.getWidth() * scale));
                        int h = Math.max(1, Math.round(cropped.getHeight() * scale));
                        Bitmap scaled = Bitmap.createScaledBitmap(cropped, w, h, true);
                        if (scaled != cropped && cropped != source) cropped.recycle();
                        cropped = scaled;
                    }
                    OutputStream out = resolver.openOutputStream(saveUri);
                    if (out == null) throw new IllegalStateException("Cannot write to " + saveUri);
                    try {
                        cropped.compress(saveCompressFormat, saveCompressQuality, out);
                    } finally {
                        out.close();
                    }
                    if (cropped != source) cropped.recycle();
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(original, written, error, cropInOriginal);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completeListener != null) completeListener.onCropImageComplete(CropImageView.this, result);
                    }
                });
            }
        });
    }

    private float minCropWidth() {
        return Math.max(1f, minCropResultWidth / (float) loadedSampleSize);
    }

    private float minCropHeight() {
        return Math.max(1f, minCropResultHeight / (float) loadedSampleSize);
    }

    /** Puts the largest allowed crop window in the middle of the image. */
    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float cw = w * 0.9f;
        float ch = h * 0.9f;
        if (fixAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (cw / ch > ratio) cw = ch * ratio;
            else ch = cw / ratio;
        }
        cw = Math.min(w, Math.max(cw, minCropWidth()));
        ch = Math.min(h, Math.max(ch, minCropHeight()));
        cropRect.set((w - cw) / 2f, (h - ch) / 2f, (w + cw) / 2f, (h + ch) / 2f);
        invalidate();
    }

    private void updateMatrix() {
        imageMatrix.reset();
        if (bitmap == null) return;
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(vw / bitmap.getWidth(), vh / bitmap.getHeight());
        float dx = getPaddingLeft() + (vw - bitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (vh - bitmap.getHeight() * scale) / 2f;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        updateMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF window = new RectF(cropRect);
        imageMatrix.mapRect(window);
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, window.top, shadePaint);
        canvas.drawRect(imageBounds.left, window.bottom, imageBounds.right, imageBounds.bottom, shadePaint);
        canvas.drawRect(imageBounds.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, imageBounds.right, window.bottom, shadePaint);
        canvas.drawRect(window, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) return super.onTouchEvent(event);
        float scale = imageBounds.width() / bitmap.getWidth();
        if (scale <= 0f) return false;
        float x = (event.getX() - imageBounds.left) / scale;
        float y = (event.getY() - imageBounds.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float touch = 24f * getResources().getDisplayMetrics().density / scale;
                dragMode = 0;
                // Only the four corners and the inside of the window respond to a drag here. In
                // the library each edge of the crop window can be dragged as well.
                if (near(x, y, cropRect.left, cropRect.top, touch)) dragMode = 1;
                else if (near(x, y, cropRect.right, cropRect.top, touch)) dragMode = 2;
                else if (near(x, y, cropRect.left, cropRect.bottom, touch)) dragMode = 3;
                else if (near(x, y, cropRect.right, cropRect.bottom, touch)) dragMode = 4;
                else if (cropRect.contains(x, y)) dragMode = 5;
                lastX = x;
                lastY = y;
                if (dragMode != 0) getParent().requestDisallowInterceptTouchEvent(true);
                return dragMode != 0;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 5) move(x - lastX, y - lastY);
                else if (dragMode != 0) resize(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private static boolean near(float x, float y, float px, float py, float distance) {
        return Math.abs(x - px) <= distance && Math.abs(y - py) <= distance;
    }

    private void move(float dx, float dy) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        dx = Math.max(-cropRect.left, Math.min(w - cropRect.right, dx));
        dy = Math.max(-cropRect.top, Math.min(h - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y), keeping the opposite corner, the ratio and the minimum. */
    private void resize(float x, float y) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        boolean left = dragMode == 1 || dragMode == 3;
        boolean top = dragMode == 1 || dragMode == 2;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float maxW = left ? anchorX : w - anchorX;
        float maxH = top ? anchorY : h - anchorY;
        float newW = Math.min(maxW, Math.max(minCropWidth(), Math.abs(x - anchorX)));
        float newH = Math.min(maxH, Math.max(minCropHeight(), Math.abs(y - anchorY)));
        if (fixAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (newW / newH > ratio) newW = newH * ratio;
            else newH = newW / ratio;
            if (newW > maxW) {
                newW = maxW;
                newH = newW / ratio;
            }
            if (newH > maxH) {
                newH = maxH;
                newW = newH * ratio;
            }
        }
        float l = left ? anchorX - newW : anchorX;
        float t = top ? anchorY - newH : anchorY;
        cropRect.set(l, t, l + newW, t + newH);
    }
}
