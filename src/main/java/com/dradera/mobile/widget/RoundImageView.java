/*
 * Image view that clips its drawable to a circle or a rounded rectangle by painting it through a
 * bitmap shader. The shape comes from a styled attribute read once in the constructor: type 0 is a
 * circle and forces a square measure, type 1 is a rounded rectangle whose bounds are set on each
 * size change. On every draw the shader is rebuilt from the current drawable and scaled to cover
 * the shape, with a centring shift under CENTER_CROP.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.dradera.mobile.R;

public class RoundImageView extends AppCompatImageView {

    private Paint paint;
    private RectF rect;
    private BitmapShader shader;
    private int cornerRadius;
    private int shapeType;
    private float scale = 1f;//缩放比例
    private Matrix matrix = new Matrix();
    private int radius;
    private int size;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();//创建画笔
        paint.setAntiAlias(true);

        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        //默认圆角半径为10dp; attribute index 0: corner radius, index 8: shape type
        cornerRadius = attrArray.getDimensionPixelSize(0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
        shapeType = attrArray.getInt(8, 0);
        attrArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e("TAG", "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeType == 0) {
            // A circle uses the smaller measured side as both dimensions, and half of it as the
            // radius used in onDraw.
            size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = size / 2;
            setMeasuredDimension(size, size);
        }
    }

    //设置bitmapShader
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        scale = 1.0f;
        // For a circle the bitmap's shorter side is scaled to the diameter, so size 200 with a
        // 400x300 bitmap gives scale 200/300. For a rounded rectangle the larger of the two axis
        // ratios is used, so the image covers the view: a 600x400 bitmap in a 300x100 view scales
        // by 0.5.
        if (shapeType == 0) {
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = size * 1.0f / bSize;
        } else if (shapeType == 1) {
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }

        matrix.setScale(scale, scale);
        //CENTER_CROP
        if (getScaleType() == ScaleType.CENTER_CROP) {
            // Half the overflow on each axis is shifted off to centre the scaled image; in the
            // 600x400 example the bitmap becomes 300x200 and moves up by 50.
            int dx = (int) (bitmap.getWidth() * scale - getWidth());
            int dy = (int) (bitmap.getHeight() * scale - getHeight());
            dx >>= 1;
            dy >>= 1;
            matrix.postTranslate(-dx, -dy);
        }
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    //将drawable转换为bitmap
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are rendered at their intrinsic size, which must be positive for
            // createBitmap to succeed.
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        updateShader();

        // rect comes from onSizeChanged, where it is set to cover the whole view.
        if (shapeType == 1) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    /**
     * 当控件不在是正方形时，调用该方法更新形状
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (shapeType == 1) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
    }

}
