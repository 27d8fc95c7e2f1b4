/*
 * Stand-in for the image cropper library's CropImageView (no registry here serves that library):
 * a small working crop view with only the members the app calls. It loads the image from a URI on
 * a background thread, shows it fitted in the view with a crop frame that can be moved and resized
 * by its corners (kept to an aspect ratio when one is set), and cuts that part out of the image.
 */
package com.cropper.globsyninfotech.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps two rectangles in view coordinates: imageRect, where the bitmap is drawn fitted and
 * centred, and cropRect, the frame inside it. resetCropRect rebuilds both when the bitmap, the
 * view size or the ratio changes; clearAspectRatio only redraws, so the current frame stays until
 * the next reset. decode runs off the main thread and doubles inSampleSize until the longer side
 * is at most 2048, so a 4000-pixel side is decoded at 2000. Its result is posted back and dropped
 * if another load or clearImage has bumped loadGeneration since. A touch within touchRadius of a
 * corner resizes the frame, one inside it moves the frame, and neither leaves imageRect.
 * getCroppedImage scales cropRect back to bitmap pixels.
 */
public class CropImageView extends View {

    private static final int MAX_IMAGE_SIDE = 2048;
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private float aspectRatio = 0f; // width / height, 0 for a free frame
    private int touchMode = NONE;
    private float lastX, lastY;
    private final float touchRadius;
    private final float minCropSide;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Path shadePath = new Path();
    private int loadGeneration = 0;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minCropSide = 48 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        shadePath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * Loads the image in the background; until it is shown getCroppedImage returns null.
     */
    public void setImageUriAsync(final Uri uri) {
        final int generation = ++loadGeneration;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = decode(context, uri);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == loadGeneration) {
                            bitmap = loaded;
                            resetCropRect();
                        }
                    }
                });
            }
        }, "CropImageView-load").start();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectRatio = (float) aspectRatioX / aspectRatioY;
        resetCropRect();
    }

    public void clearAspectRatio() {
        aspectRatio = 0f;
        invalidate();
    }

    /**
     * The part of the image inside the crop frame, at the loaded image's resolution.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int x = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        int width = clamp(Math.round(cropRect.width() * scale), 1, bitmap.getWidth() - x);
        int height = clamp(Math.round(cropRect.height() * scale), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    public void clearImage() {
        loadGeneration++;
        bitmap = null;
        imageRect.setEmpty();
        cropRect.setEmpty();
        invalidate();
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        resetCropRect();
    }

    /**
     * Fits the image in the view and puts the largest frame of the current ratio in its middle.
     */
    private void resetCropRect() {
        imageRect.setEmpty();
        cropRect.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            imageRect.set((getWidth() - width) / 2f, (getHeight() - height) / 2f, (getWidth() + width) / 2f, (getHeight() + height) / 2f);
            float cropWidth = imageRect.width();
            float cropHeight = imageRect.height();
            if (aspectRatio > 0) {
                if (cropWidth / cropHeight > aspectRatio) {
                    cropWidth = cropHeight * aspectRatio;
                } else {
                    cropHeight = cropWidth / aspectRatio;
                }
            }
            cropRect.set(imageRect.centerX() - cropWidth / 2f, imageRect.centerY() - cropHeight / 2f,
                    imageRect.centerX() + cropWidth / 2f, imageRect.centerY() + cropHeight / 2f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        shadePath.reset();
        shadePath.addRect(imageRect, Path.Direction.CW);
        shadePath.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(shadePath, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = findTouchMode(x, y);
                lastX = x;
                lastY = y;
                if (touchMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    moveCropRect(x - lastX, y - lastY);
                } else if (touchMode != NONE) {
                    resizeCropRect(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                return touchMode != NONE;
        }
    }

    private int findTouchMode(float x, float y) {
        if (near(x, y, cropRect.left, cropRect.top)) return LEFT_TOP;
        if (near(x, y, cropRect.right, cropRect.top)) return RIGHT_TOP;
        if (near(x, y, cropRect.left, cropRect.bottom)) return LEFT_BOTTOM;
        if (near(x, y, cropRect.right, cropRect.bottom)) return RIGHT_BOTTOM;
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private boolean near(float x, float y, float cornerX, float cornerY) {
        return Math.abs(x - cornerX) <= touchRadius && Math.abs(y - cornerY) <= touchRadius;
    }

    private void moveCropRect(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /**
     * Moves the touched corner to (x, y) while the opposite corner stays; with a ratio set the
     * height follows the width.
     */
    private void resizeCropRect(float x, float y) {
        boolean left = touchMode == LEFT_TOP || touchMode == LEFT_BOTTOM;
        boolean top = touchMode == LEFT_TOP || touchMode == RIGHT_TOP;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float maxWidth = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxHeight = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        float width = Math.max(minCropSide, Math.min(maxWidth, Math.abs(x - anchorX)));
        float height = Math.max(minCropSide, Math.min(maxHeight, Math.abs(y - anchorY)));
        if (aspectRatio > 0) {
            height = width / aspectRatio;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * aspectRatio;
            }
        }
        float newLeft = left ? anchorX - width : anchorX;
        float newTop = top ? anchorY - height : anchorY;
        cropRect.set(newLeft, newTop, newLeft + width, newTop + height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
