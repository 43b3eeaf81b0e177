/*
 * An EditText whose hint stays visible while the user types. On each text change, the subclass's
 * translateText turns the text into a string that becomes the new hint, and onDraw paints that
 * hint layout just after the typed characters. Drawing uses private TextView members (hint layout,
 * vertical offset, highlight paint and highlight path) reached by reflection, with the Method
 * objects cached in fields. If the hint layout can't be fetched, the extra drawing is skipped; if
 * an offset can't be fetched, it counts as 0. Empty input brings back defaultHint, or the layout's
 * hint resource when defaultHint is empty.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 文字不消失的EditText
 *
 */
public abstract class AlwaysHintEditText extends EditText {
    /**
     * 默认空提示语--""
     */
    protected String defaultHint = "";
    protected boolean hintAlwaysShown;
    /**
     * 默认提示语-布局配置
     */
    private CharSequence attrHint;
    /**
     * A copy of TextView's highlight paint, made on the first draw that has text; its color is set
     * to transparent before each use.
     */
    private Paint hintPaint;
    private Method verticalOffsetMethod;
    private Method hintLayoutMethod;
    private Method updatedHighlightPathMethod;

    public AlwaysHintEditText(Context context) {
        super(context);
    }

    public AlwaysHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a hint given as a string resource is captured. A literal hint string returns -1
        // here and leaves attrHint null, and the one- and three-argument constructors never set
        // it.
        if (attrs != null) {
            int resId = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android", "hint", -1);
            if (resId != -1) {
                attrHint = context.getString(resId);
            }
        }
    }

    public AlwaysHintEditText(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 解析抽象方法
     *
     * @param source
     * @return
     */
    protected abstract String translateText(String source);

    /**
     * 有内容时显示清除
     *
     * @param visible
     */
    public void setClearIconVisible(boolean visible) {
    }

    /**
     * 通过反射调用TextView的getVerticalOffset
     *
     * @param ignoreTopAndBottom
     * @return
     */
    private int getVerticalOffset(boolean ignoreTopAndBottom) {
        // Returns 0 if the private method can't be found or invoked. onDraw then draws with no
        // vertical offset.
        try {
            // The Method is looked up once and cached, but it is invoked on every call.
            if (null == verticalOffsetMethod) {
                verticalOffsetMethod = TextView.class.getDeclaredMethod(
                        "getVerticalOffset", boolean.class);
                verticalOffsetMethod.setAccessible(true);
            }
            return (Integer) verticalOffsetMethod.invoke(this,
                    ignoreTopAndBottom);
        } catch (NoSuchMethodException e) {
            return 0;
        } catch (InvocationTargetException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        }
    }

    /**
     * 获取画笔
     *
     * @return
     */
    private Paint getHighlightPaint() {
        Paint result = null;
        try {
            // Unlike the other lookups, the field is looked up again on each call. onDraw calls
            // this only once, when hintPaint is first created.
            Field highlightPaintField = TextView.class
                    .getDeclaredField("mHighlightPaint");
            highlightPaintField.setAccessible(true);
            result = (Paint) highlightPaintField.get(this);
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
        return result;
    }

    private Layout getHintLayout() {
        Layout result = null;
        try {
            if (null == hintLayoutMethod) {
                hintLayoutMethod = TextView.class
                        .getDeclaredMethod("getHintLayout");
                hintLayoutMethod.setAccessible(true);
            }
            result = (Layout) hintLayoutMethod.invoke(this);
        } catch (InvocationTargetException e) {

        } catch (IllegalAccessException e) {

        } catch (NoSuchMethodException e) {

        }
        return result;
    }

    private Path getUpdatedHighlightPath() {
        Path result = null;
        try {
            if (null == updatedHighlightPathMethod) {
                updatedHighlightPathMethod = TextView.class
                        .getDeclaredMethod("getUpdatedHighlightPath");
                updatedHighlightPathMethod.setAccessible(true);
            }
            result = (Path) updatedHighlightPathMethod.invoke(this);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // realHint holds the typed text, not the hint; it is only measured to find where the hint
        // should start.
        String realHint = getText().toString();
        if (null != realHint && !"".equals(realHint)) {
            if (null == hintPaint) {
                hintPaint = new Paint(getHighlightPaint());
            }
            Layout hintLayout = getHintLayout();

            int offsetL = 0;
            int offsetR = 0;
            if (null != hintLayout) {
                offsetL = getVerticalOffset(false);
                offsetR = getVerticalOffset(true);
            }
            if (null != hintLayout) {
                // changeX is the difference between the two vertical offsets. It shifts the
                // drawing horizontally and is also passed to draw as the vertical cursor offset.
                int changeX = offsetR - offsetL;

                float realHintWidth = 0;
                float widths[] = new float[realHint.length()];
                // Example: typed text "ab" with glyph widths 7 and 8 gives realHintWidth 15, so
                // the hint starts 15 pixels right of the left compound padding, directly after the
                // typed characters.
                hintLayout.getPaint().getTextWidths(realHint, widths);
                for (float width : widths) {
                    realHintWidth = realHintWidth + width;
                }
                canvas.translate(this.getCompoundPaddingLeft() + changeX
                        + realHintWidth, this.getExtendedPaddingTop()
                        + offsetL);
                // The highlight path is drawn with a transparent paint so no selection highlight
                // shows over the hint, while the hint text takes the current hint color.
                hintPaint.setColor(Color.TRANSPARENT);
                hintLayout.getPaint().setColor(this.getCurrentHintTextColor());
                hintLayout.draw(canvas, getUpdatedHighlightPath(), hintPaint,
                        changeX);
            }
        } else if (null == getHint()) {
            // With no text and no hint set, the hint falls back to defaultHint.
            setHint(defaultHint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Calls the clear-icon hook, which is empty here, on every change, passing whether any
        // text remains.
        setClearIconVisible(text.length() > 0);
        if (!TextUtils.isEmpty(text)) {
            String sourceText = text.toString();
            // A null or empty translation clears the hint, so nothing trails the typed text.
            String modifyText = translateText(sourceText);
            Log.d("An", "返回内容-->" + modifyText);
            if (!TextUtils.isEmpty(modifyText)) {
                setHint(modifyText);
            } else {
                setHint("");
            }
        } else {
            // Empty input restores the hint set in code, else the one from the layout attribute.
            setHint(TextUtils.isEmpty(defaultHint) ? attrHint : defaultHint);
        }
    }
}
