/*
 * Draws a vertical index with one entry before A to Z and maps a touch to the entry under the
 * finger. A down or move selects that entry and scrolls the attached ListView when its adapter
 * implements SectionIndexer. While the finger moves, the entry is shown in the popup views given
 * by setPopupViews. Those views must be set before a move, up or cancel event arrives. The static
 * isScrolling flag is shared by every instance.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.AppUtil;

/**
 * 字母索引
 */
public class LetterIndexView extends View {

    private String[] letters = new String[]{"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * True from touch down until the popup is hidden; onDraw paints a grey background meanwhile.
     */
    private boolean touchActive = false;
    private Paint paint;
    /**
     * Read from the first attribute of the LetterIndexPaint styleable, defaulting to 10 dp
     * converted to pixels.
     */
    private int textSize;

    private ListView listView;
    public static boolean isScrolling;
    /**
     * Cached by onDraw. viewHeight is 0 before the first draw, so a move at that point always
     * hides the popup.
     */
    private int viewWidth, viewHeight;
    private RelativeLayout popupLayout;
    private TextView popupText;

    private String selectedLetter;

    public LetterIndexView(Context context) {
        super(context);
        initPaint(context, null, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context, attrs, defStyle);
    }

    private void initPaint(Context context, AttributeSet attrs, int defStyle) {
        paint = new Paint();
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.LetterIndexPaint, defStyle, 0);
        if (array != null) {
            textSize = array.getInt(0,
                    AppUtil.dpToPx(getContext(), 10.0F));
            array.recycle();
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Each entry owns an equal slice of the height: with height 540, y 100 gives 100 / 540 ×
        // 27 = 5, the entry E.
        int index = (int) ((event.getY() / getHeight()) * letters.length);
        boolean triggerEvent = false;
        // Outside this range the event is not consumed; selectLetter and setSelection then ignore
        // any index that is not below letters.length.
        if (index >= 0 && index <= letters.length) {
            triggerEvent = true;
            int y = (int) event.getY();
            switch (action) {
                // Down selects and scrolls without showing the popup.
                case MotionEvent.ACTION_DOWN:
                    touchActive = true;
                    isScrolling = true;
                    setSelection(index);
                    break;
                case MotionEvent.ACTION_MOVE:
                    isScrolling = true;
                    // A finger dragged above or below the view hides the popup, which also clears
                    // touchActive and isScrolling.
                    if (y <= viewHeight && y > 0) {
                        selectLetter(index, true);
                    } else {
                        hidePopup();
                    }

                    break;
                // Up hides the popup and applies the final entry without showing it again.
                case MotionEvent.ACTION_UP:
                    isScrolling = false;
                    hidePopup();
                    selectLetter(index, false);
                    break;
                // Cancel only hides the popup; the last selection stays.
                case MotionEvent.ACTION_CANCEL:
                    hidePopup();
                    break;
            }
        }

        return triggerEvent;
    }


    /**
     * Updates the highlighted entry and, when hasMessage is true, shows it in the popup;
     * setSelection then scrolls and redraws.
     */
    private void selectLetter(int index, boolean hasMessage) {
        if (index >= 0 && index < letters.length) {
            selectedLetter = letters[index];
            if (hasMessage) {
                popupText.setText(selectedLetter);
                this.popupLayout.setVisibility(View.VISIBLE);
            }
        }
        setSelection(index);
    }


    private void hidePopup() {
        isScrolling = false;
        touchActive = false;
        this.popupLayout.setVisibility(View.INVISIBLE);
        invalidate();
    }

    /**
     * The list jumps only when its adapter is a SectionIndexer that knows the letter, where
     * -1 means unknown. Any valid index redraws the view.
     */
    public void setSelection(int i) {
        if (i >= 0 && i < letters.length) {
            if (listView != null) {
                ListAdapter adapter = listView.getAdapter();

                if (adapter instanceof SectionIndexer) {
                    int position = ((SectionIndexer) adapter)
                            .getPositionForSection(letters[i]);

                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
            }
            invalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (touchActive) {
            canvas.drawColor(Color.parseColor("#ffefefef"));
        }

        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        for (int i = 0; i < letters.length; i++) {
            // The selected entry is drawn in the highlight colour and the others in grey.
            if (letters[i].equals(selectedLetter)) {
                paint.setColor(Color.parseColor("#09a9f0"));
            } else {
                paint.setColor(Color.parseColor("#666666"));
            }

            // Each entry is centred horizontally, with its baseline at the bottom of its slice.
            // With 540 / 27 = 20, entry 0 sits at 20.
            float xPos = viewWidth / 2 - paint.measureText(letters[i]) / 2;
            float yPos = (viewHeight / (float) letters.length) * (i + 1);
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    /**
     * Must be called before touch handling, which shows and hides these views.
     */
    public void setPopupViews(TextView popupText, RelativeLayout popupLayout) {
        this.popupText = popupText;
        this.popupLayout = popupLayout;
    }

    /**
     * Sets the highlighted entry without scrolling or redrawing; it appears on the next draw.
     */
    public void setOldSelect(String oldSelect) {
        this.selectedLetter = oldSelect;
    }
}
