/*
 * Decodes an image file at a reduced sample size, fits it to cover a centred square frame, and
 * lets the user drag it and pinch to zoom. Both gestures edit one shared Matrix, which onDraw and
 * clip() use to map the bitmap. The frame is recomputed from the current view size each time it is
 * used. The placed flag makes the first draw after a new image or a size change reset the matrix
 * to the covering fit, which discards any earlier zoom or drag.
 */
package com.dradera.mobile.widget.clip_imag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Avatar cropping: shows an image that can be dragged and pinched under a square frame in the
 * middle, and cuts out what lies in the frame.
 */
public class ClipImageLayout extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int horizontalPadding;
    private Bitmap bitmap;
    private boolean placed;
    private float lastX, lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The frame keeps 20 dp clear on each side, so it never touches the left and right edges.
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        maskPaint.setColor(0xaa000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus, so the point between the fingers stays under them.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /** Loads the image file, scaled down to fit within maxWidth x maxHeight. */
    public void setImagePath(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while a half-size image would still reach either limit. For example,
        // 4000x3000 within 1080x1920 stops at 2 (4000/4 = 1000 < 1080 and 3000/4 = 750 < 1920),
        // decoding 2000x1500. A non-positive limit leaves the sample at 1.
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        placed = false;
        invalidate();
    }

    /** The square frame in view coordinates. */
    private RectF frame() {
        // The side is the smaller of the padded width and the full height. For example, 1080x1920
        // at density 3 gives 1080 - 120 = 960, a frame from x 60 to 1020, centred vertically.
        float side = Math.min(getWidth() - 2 * horizontalPadding, getHeight());
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    /** Scales the image so it covers the frame, centred. */
    private void place() {
        RectF frame = frame();
        // The larger ratio makes the image cover the frame with no gap. A 2000x1500 bitmap in a
        // 960 frame takes max(0.48, 0.64) = 0.64, which gives 1280x960 and overhangs 160 px on
        // each side.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                frame.centerY() - bitmap.getHeight() * scale / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Placing waits for a real size, because frame() of a 0x0 view would be empty or
            // negative.
            if (!placed && getWidth() > 0 && getHeight() > 0) {
                place();
            }
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        RectF frame = frame();
        // Four rects darken everything outside the frame without covering it, and then the outline
        // is stroked on top.
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first so it can track pinches; its return value
        // is ignored.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch running. The last position is still
                // updated below, so the next drag step does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the other pointer becomes the drag reference: index 1 if
                // index 0 lifted, otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * What lies in the frame, as a width x height bitmap (the frame's own size when either is not
     * positive); null without an image.
     */
    public Bitmap clip(int width, int height) {
        if (bitmap == null) {
            return null;
        }
        if (!placed && getWidth() > 0 && getHeight() > 0) {
            place();
        }
        RectF frame = frame();
        int outW = width > 0 ? width : Math.max(1, Math.round(frame.width()));
        int outH = height > 0 ? height : Math.max(1, Math.round(frame.height()));
        Bitmap result = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Works on a copy, so cropping leaves the on-screen matrix unchanged. Shifting by the
        // frame's corner puts its top-left at 0,0, and the scale maps the frame onto the output;
        // for example, a 960 frame into 300 px scales by 0.3125.
        Matrix m = new Matrix(matrix);
        m.postTranslate(-frame.left, -frame.top);
        if (frame.width() > 0 && frame.height() > 0) {
            m.postScale(outW / frame.width(), outH / frame.height());
        }
        canvas.drawBitmap(bitmap, m, bitmapPaint);
        return result;
    }
}
