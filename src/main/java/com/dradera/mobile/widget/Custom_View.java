/*
 * A reusable feedback view made of an image, a text and a button, inflated from one layout. Every
 * constructor runs initView, which inflates the layout into this LinearLayout, keeps the three
 * child views and routes button clicks to a ButtonClickListener. That listener is set later
 * through setCurrentListener. The other setters change the image, the text, the button label and
 * background, and switch each child between visible and invisible.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

/**
 * 功能:全局默认反馈页面
 */
public class Custom_View extends LinearLayout {

    private TextView textView;
    private ImageView imageView;
    private Button button;
    private ButtonClickListener listener;

    public Custom_View(Context context) {
        super(context);
        initView(context);
    }

    public Custom_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Custom_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        Log.i("Custom_View", "construct");
        // Inflated with this view as root, so the layout's views become its children and the
        // lookups below find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.act_default_view, this);
        imageView = (ImageView) this.findViewById(R.id.MyImageView);
        textView = (TextView) this.findViewById(R.id.MyTextView);
        button = (Button) this.findViewById(R.id.MyButton);

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click listener is attached only to the button, so this case always matches
                // its id.
                switch (v.getId()) {
                    case R.id.MyButton:
                        // Until setCurrentListener is called, a click is only logged.
                        if (listener == null) {
                            Log.i("Custom_View", "mButtonListener == null");
                        } else {
                            Log.i("Custom_View", "mButtonListener.onClickButtonCallBack()");
                            listener.onClickButtonCallBack();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    //设置当前监听器

    public void setCurrentListener(ButtonClickListener l) {
        // Passing null stops the callbacks; clicks are then only logged.
        listener = l;
    }

    public ImageView setImage(int resId) {

        imageView.setImageResource(resId);
        // The image view is returned so the caller can adjust it further.
        return imageView;
    }

    public void setTextViewText(int resId) {
        textView.setText(resId);
    }

    public void setTextViewText(CharSequence text) {
        textView.setText(text);
    }

    public void setButtonText(int resId) {
        button.setText(resId);
    }

    public void setButtonBackground(int resId) {
        button.setBackgroundColor(resId);
    }

    /**
     * Hiding uses INVISIBLE, so the image keeps its space in the layout; the text and button
     * setters below work the same way.
     */
    public void setImageVisible(boolean param) {
        if (param) {
            imageView.setVisibility(View.VISIBLE);
        } else if (!param) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextViewVisible(boolean param) {
        if (param) {
            textView.setVisibility(View.VISIBLE);
        } else if (!param) {
            textView.setVisibility(View.INVISIBLE);
        }

    }

    public void setButtonVisible(boolean param) {
        if (param) {
            button.setVisibility(View.VISIBLE);
        } else if (!param) {
            button.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Implemented by the screen that shows this view, to react to the button.
     */
    public interface ButtonClickListener {
        public void onClickButtonCallBack();
    }

}
