/*
 * Wraps the input method's connection so the owner hears when the keyboard finishes composing
 * text. onCreateInputConnection hands each new connection to ComposingInputConnection. That
 * wrapper logs committed text and, once the wrapped connection has finished composing, calls the
 * listener set through setOnFinishComposingListener.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.dradera.mobile.core.utils.LogUtil2;

public class NumEditText extends EditText {

    public NumEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumEditText(Context context) {
        super(context);
    }

    private FinishComposingListener finishListener;

    public void setOnFinishComposingListener(FinishComposingListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The false flag makes the wrapper non-mutable, so its target cannot later be swapped with
        // setTarget.
        return new ComposingInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    public class ComposingInputConnection extends InputConnectionWrapper {

        public ComposingInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            LogUtil2.logInfo(this, "commitText=" + text);
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean finishComposingText() {
            // The wrapped call runs first so the listener sees the text after composing has ended;
            // the wrapped result is still returned to the input method.
            boolean result = super.finishComposingText();
            if (finishListener != null) finishListener.onFinishComposing();
            return result;
        }
    }

    public interface FinishComposingListener {

        void onFinishComposing();
    }
}
