/*
 * Builds one collapsible filter category: a header row that shows or hides a FlexboxLayout of
 * selectable chips, one per FilterItemVoBean, optionally followed by a free-text input field.
 * setFilterData adds the chips, then calls addInputField to append the input as the last child,
 * then restores the earlier choice by simulating a click on the matching chip. Chip clicks and
 * typing exclude each other: clicking a chip empties the input, and typing non-blank text
 * deselects every chip. getFilterResult and getEditText read the state back, and getChildrenCount
 * relies on the input being the last child.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.response.FilterItemVoBean;

import java.util.List;

public class FlexboxFilterItemView extends LinearLayout implements View.OnClickListener{

    Context context;

    LinearLayout headLayout;
    TextView categoryText;
    ImageView expandIcon;
    FlexboxLayout filterLayout;
    EditText inputEditText;
    TextView unitText;

    /**
     * Read by hasInputField for one category name, so it must be set through setCategoryId before
     * setFilterData, because whether the input field exists is decided while the chips are built.
     */
    public Integer categoryId;
    String categoryName;

    /**
     * Holds the preselection passed to setFilterData until getFilterResult overwrites it with the
     * currently selected chip, or with null.
     */
    private FilterItemVoBean selectedFilter;

    public FlexboxFilterItemView(Context context) {
        super(context);
        initView(context);
    }

    public FlexboxFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlexboxFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.item_pro_filter_flexbox,this,true);
        headLayout = (LinearLayout)findViewById(R.id.ll_head_title_view);
        categoryText = (TextView)findViewById(R.id.tv_filter_category);
        expandIcon = (ImageView)findViewById(R.id.iv_filter_expand);
        filterLayout = (FlexboxLayout)findViewById(R.id.flexbox_filterItem);
        // 0: 横向排列
        filterLayout.setFlexDirection(0);

        headLayout.setOnClickListener(this);

    }

    /**
     * Expects an empty flexbox, because each call appends chips and possibly another input, and
     * the preselection loop indexes children from 0. categoryName is stored before addInputField
     * runs, since hasInputField and the age hint both read it.
     */
    public void setFilterData(String categoryName,FilterItemVoBean selecedFilter, List<FilterItemVoBean> filterList) {
        this.categoryName = categoryName;
        categoryText.setText(categoryName);

        this.selectedFilter = selecedFilter;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(FilterItemVoBean filter : filterList) {

            View filterItem = inflater.inflate(R.layout.item_pro_filter,null);
            TextView filterText = (TextView)filterItem.findViewById(R.id.tv_item_filter);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // 10dp left, right and bottom margins with no top margin space the chips apart on each
            // wrapped row.
            int bottomMarginPx = AppUtil.dpToPx(context,10);
            int leftMarginPx = AppUtil.dpToPx(context,10);
            int rightMarginPx = AppUtil.dpToPx(context,10);
            int topMarginPx = 0;

            layoutParams.setMargins(leftMarginPx,topMarginPx,rightMarginPx,bottomMarginPx);
            filterText.setLayoutParams(layoutParams);

            filterText.setText(filter.name);
            // The bean is stored as the chip's tag, and the click listener, the preselection loop
            // and getFilterResult all identify chips by it.
            filterText.setTag(filter);
            filterText.setOnClickListener(itemClickListener);

            filterLayout.addView(filterItem);
        }

        addInputField();

        // Only the first filterList.size() children are chips, so the input field that follows
        // them is skipped. performClick goes through itemClickListener, so it selects the chip,
        // deselects the rest and empties the input.
        for(int i = 0;i < filterList.size();i++) {
            TextView textView = (TextView) filterLayout.getChildAt(i).findViewById(R.id.tv_item_filter);
            // In the insurance_company category chips match by id, and an id of 0 never matches;
            // other categories rely on the bean's equals.
            if (categoryName.equals(context.getString(R.string.insurance_company))) {
                FilterItemVoBean filterItem = (FilterItemVoBean) textView.getTag();
                if (this.selectedFilter != null && filterItem.id == this.selectedFilter.id && this.selectedFilter.id != 0) {
                    textView.performClick();
                }
            } else {
                if(selecedFilter != null && textView.getTag().equals(selecedFilter)) {
                    textView.performClick();
                }
            }
        }
    }

    /**
     * 设置输入框值
     */
    public void setInputValue(Integer days, Integer age) {

        // isAgeFilter picks which of the two values applies, and a null value leaves the input
        // unchanged. Setting non-blank text fires the watcher, which deselects every chip.
        if(isAgeFilter()) {
            if(age != null) {
                setEditText(age.toString());
            }
        } else {
            if(days != null) {
                setEditText(days.toString());
            }
        }

    }

    /**
     * 设置输入框状态
     */
    public void setInputSelected(boolean selected) {
        if(inputEditText != null) {
            inputEditText.setSelected(selected);
        }
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
    /**
     * 添加输入框
     */
    public void addInputField() {


        // When hasInputField is false nothing is added and inputEditText stays null, which is why
        // the getters and setters below check for it.
        if(hasInputField()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inputField = inflater.inflate(R.layout.item_input_edittext,null);
            inputEditText = (EditText)inputField.findViewById(R.id.et_input_days);
            unitText = (TextView)inputField.findViewById(R.id.tv_unit);
            LayoutParams editTextParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            int editBottomMarginPx = AppUtil.dpToPx(context,10);
            int editLeftMarginPx = AppUtil.dpToPx(context,10);
            int editRightMarginPx = AppUtil.dpToPx(context,10);
            int editTopMarginPx = 0;

            editTextParams.setMargins(editLeftMarginPx,editTopMarginPx,editRightMarginPx,editBottomMarginPx);
            inputEditText.setLayoutParams(editTextParams);

            if (TextUtils.equals(categoryName, "年龄")) {
                inputEditText.setHint("请输入年龄");
                unitText.setText("岁");
            }

            inputEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Whitespace-only text counts as empty, so it unselects the input without
                    // clearing the chips.
                    if(!TextUtils.isEmpty(s.toString().trim())) {
                        setInputSelected(true);
                        clearSelection();
                    } else {
                        setInputSelected(false);
                    }

                }
            });

            filterLayout.addView(inputField);
        }

    }

    /**
     * Toggles the clicked chip and deselects all others, so at most one chip is ever selected;
     * clicking the selected chip again leaves none.
     */
    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            int filterItemCount = getChildrenCount();
            FilterItemVoBean selectedItem = (FilterItemVoBean) view.getTag();

            for (int i = 0; i < filterItemCount; i++) {
                View filterItem = filterLayout.getChildAt(i);
                TextView itemText = (TextView)filterItem.findViewById(R.id.tv_item_filter);

                if (itemText.getTag().equals(selectedItem)) {

                    if(itemText.isSelected()) {
                        itemText.setSelected(false);
                    } else {
                        itemText.setSelected(true);
                    }

                } else {
                    itemText.setSelected(false);
                }
            }

            // Emptying the input fires its watcher with blank text, which marks the input
            // unselected but keeps the chip selection made above.
            if(inputEditText != null) {
                inputEditText.setText(null);
            }
        }
    };

    /**
     * 取消选中所有勾选
     */
    public void clearSelection() {

        int childCount = getChildrenCount();

        for(int i = 0;i < childCount;i++) {

            TextView itemText = (TextView)filterLayout.getChildAt(i).findViewById(R.id.tv_item_filter);
            itemText.setSelected(false);

        }
    }

    /**
     * 获取子控件个数（不包括输入框）
     */
    public int getChildrenCount() {
        // For example, three chips plus an input give a child count of 4 and a result of 3. This
        // assumes addInputField ran under the same categoryName, so that the input really is the
        // last child.
        int count = filterLayout.getChildCount();
        if(hasInputField()) {
            return count - 1;
        }

        return count;
    }

    public boolean hasInputField() {
        boolean isExistlnputField = false;
        // The three names tested first always get an input. "保障期限" gets one unless categoryId is
        // 2043, 2059 or 2060, and gets none while categoryId is null. Any other name has no input.
        if(TextUtils.equals(categoryName, "出行天数")
                || TextUtils.equals(categoryName, "旅行天数")
                || TextUtils.equals(categoryName, "年龄")) {
            isExistlnputField = true;
        } else if (TextUtils.equals(categoryName, "保障期限") && categoryId != null){
            if (categoryId == 2043 || categoryId == 2059 || categoryId == 2060) {
                isExistlnputField = false;
            } else {
                isExistlnputField = true;
            }
        }
        return isExistlnputField;
    }

    public boolean isAgeFilter() {
        if(TextUtils.equals(categoryName, "年龄")) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head_title_view:

                // expandIcon is selected while the list is collapsed and unselected while it is
                // shown, so its selected state follows the fold.
                if(filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    expandIcon.setSelected(true);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    expandIcon.setSelected(false);
                }

                break;
        }
    }

    /**
     * 获取选中的筛选项
     */
    public FilterItemVoBean getFilterResult() {

        // Resetting first means that when no chip is selected the result is null rather than the
        // preselection from setFilterData; the first selected chip wins.
        selectedFilter = null;

        int filterItemCount = getChildrenCount();

        for(int i = 0;i<filterItemCount;i++) {
            TextView filterText = (TextView)filterLayout.getChildAt(i).findViewById(R.id.tv_item_filter);

            if(filterText.isSelected()) {
                selectedFilter = (FilterItemVoBean) filterText.getTag();
                break;
            }
        }

        return selectedFilter;
    }

    /**
     * 获取输入框的值
     */
    public String getEditText() {

        if(inputEditText != null) {
            // The text is trimmed, so whitespace-only input reads as empty; null means this
            // category has no input field.
            return inputEditText.getText().toString().trim();
        }

        return null;
    }

    /**
     * 设置输入框的值
     */
    public void setEditText(String text) {

        if(inputEditText != null) {
            inputEditText.setText(text);
        }

    }
}
