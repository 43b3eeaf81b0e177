/*
 * A right-aligned row of up to four order buttons filled from a list of string pairs. Each pair's
 * second value is its label, and the whole pair is passed back to ButtonClickListener when it is
 * tapped. The first three items fill the three rightmost buttons, starting at the far right. The
 * leftmost button opens a popup listing every item from index 3 on. onClick reads the shared items
 * list by fixed index, so setItems must have supplied enough items for each visible button.
 */
package com.dradera.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

import java.util.ArrayList;

public class OrderButtonGroup extends LinearLayout implements View.OnClickListener {


    public interface ButtonClickListener {

        void onClick(OrderButtonGroup group, Pair<String, String> item);

    }

    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private TextView fourthButton;

    private int buttonSpacing = 0;
    /**
     * Kept in the caller's order: index 0 goes to the rightmost button, and indexes from 3 onward
     * go to the popup.
     */
    private ArrayList<Pair<String, String>> items = new ArrayList<>();

    public OrderButtonGroup(Context context) {
        super(context);
        initView(context);
    }

    public OrderButtonGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderButtonGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderButtonGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }


    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT);

        LayoutInflater.from(context).inflate(R.layout.order_button_group, this, true);

        firstButton = (TextView) findViewById(R.id.btn_order_00);
        secondButton = (TextView) findViewById(R.id.btn_order_01);
        thirdButton = (TextView) findViewById(R.id.btn_order_02);
        fourthButton = (TextView) findViewById(R.id.btn_order_03);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);

        fourthButton.setSelected(true);

        // Used as the estimated height of one popup row when placing the menu.
        buttonSpacing = context.getResources().getDimensionPixelOffset(R.dimen.space_74_px);

        // Hides all four buttons until real items arrive.
        setItems((ArrayList<Pair<String, String>>) null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_00:
                showMoreMenu();
                break;
            case R.id.btn_order_01:
                // Buttons map to items in reverse: btn_order_01 uses index 2, btn_order_02 index 1
                // and btn_order_03 index 0.
                if (listener != null) listener.onClick(this, items.get(2));
                break;
            case R.id.btn_order_02:
                if (listener != null) listener.onClick(this, items.get(1));
                break;
            case R.id.btn_order_03:
                if (listener != null) listener.onClick(this, items.get(0));
                break;
        }
    }


    public void setItems(ArrayList<Pair<String, String>> list) {
        hideButtons();
        // A null or empty list leaves every button hidden and keeps the previous items unchanged.
        if (list == null || list.isEmpty()) return;
        items.clear();
        items.addAll(list);
        // Counts above four are capped, since the extra items go to the popup. The cases fall
        // through, so three items show the three label buttons, and four or more also show the
        // more button, which keeps its layout text.
        switch (items.size() > 4 ? 4 : items.size()) {
            case 4:
                firstButton.setVisibility(VISIBLE);
            case 3:
                secondButton.setVisibility(VISIBLE);
                secondButton.setText(items.get(2).second);
            case 2:
                thirdButton.setVisibility(VISIBLE);
                thirdButton.setText(items.get(1).second);
            case 1:
                fourthButton.setVisibility(VISIBLE);
                fourthButton.setText(items.get(0).second);
                break;
        }
    }

    private void hideButtons() {
        firstButton.setVisibility(GONE);
        secondButton.setVisibility(GONE);
        thirdButton.setVisibility(GONE);
        fourthButton.setVisibility(GONE);
    }


    PopupWindow moreWindow;
    CommonAdapter<Pair<String, String>> moreAdapter;

    private void showMoreMenu() {

        // A new adapter and popup are built on every tap, over a view of items from index 3 to the
        // end; with exactly four items that list holds one entry.
        moreAdapter = new CommonAdapter<Pair<String, String>>(
                getContext(),
                R.layout.item_more_button,
                items.subList(3, items.size())) {
            @Override
            protected void convert(ViewHolder holder, Pair<String, String> item) {
                bindPair(holder, item);
            }


            protected void bindPair(ViewHolder holder, Pair<String, String> item) {
                holder.setText(R.id.tv_item, item.second);
            }
        };

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_more_button_pop, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(moreAdapter);

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreWindow.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                moreWindow.dismiss();
                if (listener != null) {
                    // The row position indexes the adapter's data list, not items.
                    listener.onClick(OrderButtonGroup.this, moreAdapter.getData().get(position));
                }
            }
        });

        int width, height;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        // The popup is a quarter of the screen wide, for example 270 px on a 1080 px display. Its
        // height is estimated as one buttonSpacing per popup item, so six items give 3 ×
        // buttonSpacing.
        int calculatedWidth = width / 4;
        int calculatedHeight = (items.size() - 3) * buttonSpacing;
        moreWindow = new PopupWindow(contentView, calculatedWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreWindow.setTouchable(true);
        moreWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        int[] location = new int[2];
        getLocationOnScreen(location);

        // Opens upward when the space above this view, minus the estimated menu height, is more
        // than a quarter of the screen height. For example, a view at y 1500 on a 1920 px screen
        // with calculatedHeight 300 gives 1200 > 480. The upward shift is the menu height plus the
        // anchor height plus three times the list's top padding.
        if (location[1] - calculatedHeight > height / 4) {
            moreWindow.showAsDropDown(
                    firstButton,
                    0,
                    -(calculatedHeight + firstButton.getHeight() + listView.getPaddingTop() * 3));
        } else {
            // Otherwise the menu drops below the more button, and the m_bg view is turned 180
            // degrees to face the other way.
            contentView.findViewById(R.id.m_bg).setRotation(180f);
            moreWindow.showAsDropDown(
                    firstButton,
                    0,
                    0);
        }
    }


    private ButtonClickListener listener;

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }
}
