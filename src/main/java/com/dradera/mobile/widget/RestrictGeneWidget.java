/*
 * Renders one restriction gene as a labelled row of choices inside a flex container and reports
 * the user's pick back through a listener. setData stores the gene, splits its dictionary entries
 * into directly shown chips and leftovers, and builds child widgets by control type: chips, a
 * picker for leftovers, free input, calendar, area picker or plain text, followed by an optional
 * job-search link, unit and notice. Chip, picker, input and calendar selections all go through one
 * shared listener, which syncs the children, updates the gene's default value and submits a
 * GeneParam. The notice flag is only read while content is built, so setShowNoticeTextView must
 * come before setData.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_JobSearch;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.detail.RestrictDictionary;
import com.dradera.mobile.bean.detail.RestrictGene;
import com.dradera.mobile.bean.detail.RestrictRule;
import com.dradera.mobile.dialog.GeneAreaPickerDialog;
import com.dradera.mobile.request.GeneParam;
import com.dradera.mobile.request.RuleParam;
import com.dradera.mobile.utils.RestrictGeneManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Gene限制可用编辑的控制显示类
 */

public class RestrictGeneWidget extends LinearLayout {
    /**
     * Kept for creating child views and resources; the job-search link casts it to BaseActivity,
     * so the widget must live in one.
     */
    Context context;

    /**
     * Supplied by the host: getRuleParam provides the product context, and submitParam receives
     * each new value picked in this row.
     */
    public interface SubmitRuleListener {
        RuleParam getRuleParam();

        void submitParam(GeneParam param);

    }

    SubmitRuleListener submitListener;
    /**
     * Receives area picks; it is looked up when the pick happens, so it may be set before or after
     * setData.
     */
    GeneAreaPickerDialog.GeneSelectListener areaChangeListener;
    RestrictGene gene;
    TextView label;
    FlexboxLayout geneContainer;
    /**
     * Margin in pixels applied to all four sides of every child added to the flex container,
     * loaded once in initView.
     */
    int padding = 0;
    //选择展示的gene
    RestrictDictionary selectedDictionary = null;

    //可选择的gene
    List<RestrictDictionary> selectableDictionaries;
    /**
     * Dictionaries shown as individual chips: the gene's showDictionaryList followed by selectable
     * entries moved over until the list holds five.
     */
    List<RestrictDictionary> showDictionaries;

    /**
     * Set by splitDictionaries when an input-type gene has more values than the five-entry cap; it
     * makes buildItems add the free-input widget.
     */
    boolean hasOverflow = false;

    /**
     * It records the pick and resyncs all children. Only when a submit listener is present does it
     * write the value into gene.defaultValue, with or without unit as the gene requires, and
     * submit it; without a listener the gene keeps its old default.
     */
    private GeneWidget.DictionarySelectListener<RestrictDictionary> dictionarySelectListener =
            new GeneWidget.DictionarySelectListener<RestrictDictionary>() {
                @Override
                public void onSelected(RestrictDictionary dictionary) {
                    selectedDictionary = dictionary;
                    updateItems(selectedDictionary);

                    if (submitListener != null) {
                        if (gene.isDefauleValueNeedUnit()) {
                            gene.defaultValue = selectedDictionary.getValueWithUnit();
                        } else {
                            gene.defaultValue = selectedDictionary.getValue();
                        }
                        GeneParam param = getGeneParam();
                        submitListener.submitParam(param);
                    }
                }
            };
    /**
     * Read only in buildItems, so changing it after setData has no effect until the content is
     * rebuilt.
     */
    boolean showNotice = true;
    /**
     * Holds the control most recently assigned in buildItems; getGeneParamList and
     * setSubmitRestrictRuleListener check it for the area variant.
     */
    public TextItemGeneWidget currentItem;

    /**
     * Every constructor runs initView, so the label and container exist before any setter is
     * called.
     */
    public RestrictGeneWidget(Context context) {
        super(context);
        initView(context);
    }


    public RestrictGeneWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RestrictGeneWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The rule param is handed to an area control only if one already exists, so call this after
     * setData.
     */
    public void setSubmitRestrictRuleListener(SubmitRuleListener listener) {
        submitListener = listener;
        if (currentItem instanceof ItemGene4AreaWidget) {
            ((ItemGene4AreaWidget) currentItem).setRuleParam(listener.getRuleParam());
        }
    }

    public void setOnAreaChangeListener(GeneAreaPickerDialog.GeneSelectListener listener) {
        areaChangeListener = listener;
    }


    /**
     * Area controls report their own list of params; every other control type yields a single
     * param built from the gene's current default value.
     */
    public List<GeneParam> getGeneParamList() {
        List<GeneParam> list;
        if (currentItem instanceof ItemGene4AreaWidget) {
            list = ((ItemGene4AreaWidget) currentItem).getGeneParams();
        } else {
            list = new ArrayList<>();
            list.add(getGeneParam());
        }
        return list;
    }

    /**
     * Copies key, protectItemId and the current defaultValue, which the selection listener updates
     * just before calling this.
     */
    private GeneParam getGeneParam() {
        GeneParam param = new GeneParam();
        param.key = gene.key;
        param.protectItemId = gene.protectItemId;
        param.value = gene.defaultValue;
        return param;
    }

    void initView(Context context) {
        this.context = context;

        // Inflated without a parent and then attached with full width and wrap height, so the
        // lookups below find the label and flex container as descendants.
        View view = LayoutInflater.from(context).inflate(R.layout.restrict_gene_widget, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        addView(view, (params));
        label = (TextView) findViewById(R.id.tv_gene_label);
        geneContainer = (FlexboxLayout) findViewById(R.id.flexbox_gene);

        padding = getResources().getDimensionPixelSize(R.dimen.space_10_px);
    }

    public void setLabelText(CharSequence text) {
        if (label != null) {
            label.setText(text);
        }
    }

    /**
     * 是否显示标签文字
     *
     * @param isShow true显示 false 不显示
     */
    public void setLabelTextViewShow(boolean isShow) {
        if (label != null) {
            if (isShow) {
                label.setVisibility(VISIBLE);
            } else {
                label.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置显示温馨提示
     *
     * @param isShow true显示 false不显示
     */
    public void setShowNoticeTextView(boolean isShow) {
        this.showNotice = isShow;
    }

    /**
     * Rebuilds everything from the given gene, which resets the label to the gene name, then shows
     * or hides the whole row by its display flag.
     */
    public void setData(@NonNull RestrictGene gene) {
        this.gene = gene;
        refreshContent();

        if (gene.display) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void refreshContent() {
        setLabelText(gene.name);
        initDictionaries();
        buildItems();
    }

    /**
     * Only input, select, job and select-date controls use the chip lists; for text, date and area
     * the lists are left as they were, and buildItems does not read them for those types.
     */
    private void initDictionaries() {
        switch (gene.getControlType()) {
            case C_T_INPUT:
                splitDictionaries();
                break;
            case C_T_SELECT:
                splitDictionaries();
                break;
            case C_T_JOB:
                splitDictionaries();
                break;
            case C_T_SELECT_DATE:
                splitDictionaries();
                break;
            default:
                break;
        }
    }

    //查询职业按钮
    private TextView getJobIntroTextView() {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.blue_pro_detail));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
                .font_size_26_V2));

        textView.setText("查询职业");
        // Passes the product id when a rule param is available, plus the entry flag, then opens
        // job search with a right-in animation.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (submitListener != null) {
                    if (submitListener.getRuleParam() != null) {
                        ((BaseActivity) context).putExtra("productId", submitListener.getRuleParam().productId);
                    }
                }
                ((BaseActivity) context).putExtra("Enter_Flag", "From_ProductDetail");  //跳转至jobSearch的标志
                ((BaseActivity) context).startActivity(ACT_JobSearch.class, com.dradera.mobile.core.base.BaseActivity.AnimDirection.RIGHT_IN);

            }
        });
        return textView;
    }

    private void addTextIfNotEmpty(String text) {
        if (!TextUtils.isEmpty(text)) {
            addTextLabel(text);
        }
    }

    private void addTextLabel(String text) {
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.font_gray_middle));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_22_V2));
        tv.setText(text);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        addItemView(tv);
    }

    private void buildItems() {
        // Clears the previous children so repeated setData calls do not stack items.
        geneContainer.removeAllViews();
        switch (gene.getControlType()) {
            case C_T_INPUT: {
                // Chips come first; the result says whether any chip matched the current default
                // value.
                boolean hsaSelected = addSelectableItems();
                // The input widget appears only when values were cut off by the five-entry cap. It
                // gets the full dictionary list and is preset with the default value only when no
                // chip already shows it; otherwise it is deselected so one item stays highlighted.
                if (hasOverflow) {
                    currentItem = new ItemGene4InputWidget(context);
                    currentItem.setDictionaryList(gene.dictionaryList);
                    currentItem.setSelectListener(dictionarySelectListener);
                    ((ItemGene4InputWidget) currentItem).setDefaultText(context.getString(R.string
                            .gene_select_more));
                    if (!hsaSelected) {
                        currentItem.setSelectedValue(gene.defaultValue);
                    } else {
                        ((ItemGene4InputWidget) currentItem).setSelected(false);
                    }

                    addItemWidget(currentItem);
                }

                // Neither chips nor leftovers means nothing can be picked, which is shown as the
                // cannot-insure text.
                if (showDictionaries.size() == 0 && selectableDictionaries.size() == 0) {
                    currentItem = new ItemGeneWithoutBgWidget(context);
                    currentItem.setText((CharSequence) context.getString(R.string.can_not_insure));
                    addItemWidget(currentItem);
                }
            }
            break;
            // Leftover entries beyond the chips go into a picker; the day-count widget is always
            // added and works from the full dictionary list.
            case C_T_SELECT_DATE: {
                addSelectableItems();
                if (selectableDictionaries.size() > 0) {
                    currentItem = new ItemGene4SelecedWidget(context);
                    currentItem.setDictionaryList(selectableDictionaries);
                    ((ItemGene4SelecedWidget) currentItem).setDefaultText(context.getString(R.string
                            .gene_select_more));
                    currentItem.setSelectedValue(gene.defaultValue);
                    currentItem.setSelectListener(dictionarySelectListener);
                    addItemWidget(currentItem);
                }
                ItemGene4CalDaysWidget itemGene4CalDaysWidget = new ItemGene4CalDaysWidget(context);
                itemGene4CalDaysWidget.setDictionaryList(gene.dictionaryList);
                itemGene4CalDaysWidget.setSelectListener(dictionarySelectListener);
                addItemWidget(itemGene4CalDaysWidget);
            }
            break;
            // Job and select share the chip-plus-picker layout; with no entries at all the default
            // value is shown as plain text.
            case C_T_JOB:
            case C_T_SELECT: {
                addSelectableItems();
                if (selectableDictionaries.size() > 0) {
                    currentItem = new ItemGene4SelecedWidget(context);
                    currentItem.setDictionaryList(selectableDictionaries);
                    ((ItemGene4SelecedWidget) currentItem).setDefaultText(context.getString(R.string
                            .gene_select_more));
                    currentItem.setSelectedValue(gene.defaultValue);
                    currentItem.setSelectListener(dictionarySelectListener);
                    addItemWidget(currentItem);
                }

                if (showDictionaries.size() == 0 && selectableDictionaries.size() == 0) {
                    currentItem = new ItemGeneWithoutBgWidget(context);
                    currentItem.setText((CharSequence) gene.defaultValue);
                    addItemWidget(currentItem);
                }
            }
            break;
            case C_T_TEXT: {
                currentItem = new ItemGeneWithoutBgWidget(context);
                currentItem.setText((CharSequence) gene.defaultValue);
                addItemWidget(currentItem);
            }
            break;
            case C_T_DATE: {
                currentItem = new ItemGene4CalendarWidget(context);
                // For these two keys the calendar gets its date pattern from RestrictGeneManager.
                if (TextUtils.equals(gene.getKey4Map(), "insurantDate") || TextUtils.equals(gene.getKey4Map(),
                                "vesterAge")) {
                    ((ItemGene4CalendarWidget) currentItem).setDatePattern(RestrictGeneManager.getInstance()
                            .getDefaultInsureTime());
                }
                currentItem.setDictionaryList(gene.dictionaryList);
                currentItem.setSelectedValue(gene.defaultValue);
                currentItem.setSelectListener(dictionarySelectListener);
                addItemWidget(currentItem);
            }
            break;
            // Area picks bypass the shared selection listener and go to areaChangeListener with
            // both rule and param.
            case C_T_AREA: {
                currentItem = new ItemGene4AreaWidget(context);
                ((ItemGene4AreaWidget) currentItem).setPickerListener(new GeneAreaPickerDialog.GeneSelectListener() {
                    @Override
                    public void onResult(RestrictRule rule, GeneParam param) {
                        if (areaChangeListener != null) {
                            areaChangeListener.onResult(rule, param);
                        }
                    }
                });
                ((ItemGene4AreaWidget) currentItem).setRestrictGene(gene, true);
                addItemWidget(currentItem);
            }
            break;
        }

        // The job-search link is added only when a job template id exists and the gene is the job
        // level or insurant job.
        if (RestrictGeneManager.getInstance().getJobTemplateId() != null && (TextUtils.equals(gene.key, "jobLevel") ||
                TextUtils.equals(gene.key, "insurantJob"))) {
            addItemView(getJobIntroTextView());
        }

        // Trailing items in order: unit label, then the notice when enabled; each is skipped when
        // its text is empty.
        if (!TextUtils.isEmpty(gene.showUnit)) {
            addTextLabel(gene.showUnit);
        }
        if(showNotice){
            addTextIfNotEmpty(gene.notice);
        }
    }

    /**
     * Pushes the chosen value into every child whose tag is an item widget: calendar and input
     * widgets get the bare value, all others the value with unit.
     */
    private void updateItems(RestrictDictionary selectedDictionary) {
        final int count = geneContainer.getChildCount();
        boolean selected = false;
        for (int i = 0; i < count; i++) {
            View child = geneContainer.getChildAt(i);
            Object obj = child.getTag();
            if (obj instanceof TextItemGeneWidget) {
                if (obj instanceof ItemGene4CalendarWidget) {
                    ((ItemGene4CalendarWidget) obj).setSelectedValue(selectedDictionary.value);
                } else if (obj instanceof ItemGene4InputWidget) {
                    ((ItemGene4InputWidget) obj).setSelectedValue(selectedDictionary.value);
                } else {
                    ((TextItemGeneWidget) obj).setSelectedValue(selectedDictionary.getValueWithUnit());
                }

                // only the first selected item keeps its selection
                if (((TextItemGeneWidget) obj).isSelected()) {
                    if (selected) {
                        ((TextItemGeneWidget) obj).setSelected(false);
                    }
                    selected = true;
                }
            }
        }
    }

    public void addItemWidget(DraderaItemGeneWidget widget) {
        addItemView(widget.getView());
    }

    /**
     * Each child is wrapped to its content and spaced by the padding margin on every side.
     */
    public void addItemView(View child) {
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, padding, padding, padding);
        geneContainer.addView(child, lp);
    }

    /**
     * The five-entry cap applies only to input controls; since it is checked before each add, an
     * input gene holds at most five selectable entries.
     */
    private boolean isFiveInputs() {
        return gene.getControlType() == RestrictGeneManager.ControlType.C_T_INPUT
                && selectableDictionaries.size() == 5;
    }

    /**
     * Builds the two lists in two passes. First every dictionary goes into selectableDictionaries,
     * with range entries (type 2) expanded into single values. Then showDictionaries starts from
     * the gene's showDictionaryList and takes selectable entries in order until it holds five.
     * Each entry visited is removed from the selectable list, whether it was added or skipped
     * because a shown entry already contains its value. Example: for a select gene, two preset
     * shown entries and six distinct selectable ones leave five chips and three leftovers for the
     * picker.
     */
    private void splitDictionaries() {
        hasOverflow = false;
        selectableDictionaries = new ArrayList<>();
        if (gene.dictionaryList != null) {
            for (RestrictDictionary dictionary : gene.dictionaryList) {
                // Checked before each entry, so exactly five entries set no overflow; only a sixth
                // does.
                if (isFiveInputs()) {
                    hasOverflow = true;
                    break;
                }
                switch (dictionary.type) {
                    case 2://组合
                        expandRange(dictionary);
                        break;
                    case 1://单一
                    default:
                        selectableDictionaries.add(dictionary);
                        break;
                }
            }
        }

        showDictionaries = new ArrayList<>();
        if (gene.showDictionaryList != null && gene.showDictionaryList.size() > 0) {
            showDictionaries.addAll(gene.showDictionaryList);
        }
        List<RestrictDictionary> deleteList = new ArrayList<>();
        for (RestrictDictionary dictionary : selectableDictionaries) {
            if (showDictionaries.size() == 5) {
                break;
            }
            boolean contained = false;
            for (RestrictDictionary dic4show : showDictionaries) {
                if (dictionary.isContainSelected(dic4show.value)) {
                    contained = true;
                    break;
                }
            }
            if (!contained) {
                showDictionaries.add(dictionary);
            }
            // Entries skipped as already shown are removed too, so visited duplicates do not
            // reappear in the picker.
            deleteList.add(dictionary);
        }

        for (RestrictDictionary dictionary : deleteList) {
            selectableDictionaries.remove(dictionary);
        }
    }


    /**
     * Emits one single-value clone per step from min to max inclusive; a step value below 1 is
     * treated as 1. Example: min 18, max 22, step 2 gives 18, 20 and 22.
     */
    private void expandRange(RestrictDictionary dic) {
        for (int i = dic.min; i <= dic.max; i += Math.max(dic.getStepValue(), 1)) {
            if (isFiveInputs()) {
                hasOverflow = true;
                break;
            }
            RestrictDictionary dictionary = dic.clone();
            dictionary.min = i;
            dictionary.max = i;
            dictionary.value = i + "";
            dictionary.type = 1;
            dictionary.step = dic.step;
            selectableDictionaries.add(dictionary);
        }
    }

    /**
     * Adds one chip per shown dictionary, each preset with the default value and wired to the
     * shared listener; returns true if any chip reports itself selected.
     */
    private boolean addSelectableItems() {
        boolean hasSelected = false;
        if (showDictionaries != null) {
            for (RestrictDictionary data : showDictionaries) {
                ItemGeneWidget widget = new ItemGeneWidget(context);
                widget.setDictionary(data);
                widget.setSelectedValue(gene.defaultValue);
                widget.setSelectListener(dictionarySelectListener);
                addItemWidget(widget);
                if (widget.isSelected()) {
                    hasSelected = true;
                }
            }
        }
        return hasSelected;
    }

    /**
     * 获取日期限制对象或者年龄
     */
    public String getDateLimitOrAge() {
        // The value is appended only for a single entry that is not a range and has a non-empty
        // value; every other case reads as optional. Call it after setData.
        if (gene != null && gene.dictionaryList != null && gene.dictionaryList.size() == 1) {
            String value = gene.dictionaryList.get(0).getValueWithUnit();
            if (gene.dictionaryList.get(0).type != 2 && !TextUtils.isEmpty(value))
                return gene.getName() + "：" + value; //name:360天
        }

        return gene.getName() + "：可选";
    }
}
