/*
 * Drives the filter bar above a product list: three tabs open popups for sort order, for a
 * first-level filter (insurance category or company) and for a second-level panel of grouped
 * filter items. Each choice is written into a shared ProductFilterParamRequest, which is handed
 * back through OnFilterEvent. setOnFilterEvent must be called before the show* methods, since they
 * read and write that request. showSortItem, showFilterOneBy* and showFilterTwo then build the
 * adapters and result slots that the tab clicks use. List taps go through onClickEvent and the
 * panel's confirm button through getFilterResultV2, while mCurFilterResult keeps second-level
 * picks so a reopened panel shows them.
 */
package com.dradera.mobile.fmt;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.request.ProductFilterParamRequest;
import com.dradera.mobile.response.CategoryBean;
import com.dradera.mobile.response.FilterItemVoBean;
import com.dradera.mobile.response.FilterTypeVoBean;
import com.dradera.mobile.response.SimpleCompanyBean;
import com.dradera.mobile.utils.DraderaPopupWindow;
import com.dradera.mobile.widget.CheckFilterText;
import com.dradera.mobile.widget.FilterItemViewV2;
import com.dradera.mobile.widget.FlexboxFilterItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用途:产品列表筛选
 */

public class FMT_ProListFilterV2 extends BaseFragment implements View.OnClickListener {
    /**
     * Three tappable tabs: 1 opens the sort list, 2 the first-level filter list and 3 the
     * second-level filter panel; onClick tells them apart by view id and uses their selected state
     * to mark the active tab.
     */
    @ViewInject(R.id.llayout_pro_list_filter_1)
    LinearLayout llayout_pro_list_filter_1;
    @ViewInject(R.id.llayout_pro_list_filter_2)
    LinearLayout llayout_pro_list_filter_2;
    @ViewInject(R.id.llayout_pro_list_filter_3)
    LinearLayout llayout_pro_list_filter_3;

    /**
     * Labels for the three tabs; the sort and first-level labels are rewritten with the current
     * choice.
     */
    @ViewInject(R.id.tv_pro_list_filter_1)
    TextView tv_pro_list_filter_1;
    @ViewInject(R.id.tv_pro_list_filter_2)
    TextView tv_pro_list_filter_2;
    @ViewInject(R.id.tv_pro_list_filter_3)
    TextView tv_pro_list_filter_3;
    @ViewInject(R.id.llayout_pro_list_filter)
    LinearLayout llayout_pro_list_filter;

    /**
     * Adapter for the sort popup, built by showSortItem; it stays null until then.
     */
    CommonAdapter<String> mSortAdapter;
    /**
     * sortNameList and sortValueList are parallel: the name at index i is shown for the sort code
     * at index i, so both resource arrays must have the same length and order.
     */
    List<String> sortNameList;
    ArrayList<Integer> sortValueList = new ArrayList<>();

    /**
     * 一级筛选项适配器
     */
    CommonAdapter mFilterOneAdapter;
    /**
     * Single popup reference shared by the sort, first-level and second-level popups; onClick
     * treats any showing popup as open and dismisses it instead of opening another, and
     * getFilterResultV2 reads the panel's views through it.
     */
    DraderaPopupWindow popupWindow;
    /**
     * Only the first non-empty list passed to each showFilterOneBy* method is kept; later calls
     * return early while these are non-null.
     */
    List<CategoryBean> mFilterCategoryList;
    List<SimpleCompanyBean> mFilterCompanyList;
    OnFilterEvent mOnFilterEvent;//事件监听器
    /**
     * Same request object the caller passed to setOnFilterEvent; every choice is written into it
     * in place before it is passed back to the listener.
     */
    ProductFilterParamRequest mProListFilterRequest;//筛选信息
    /**
     * Filter types for the second-level panel, one FlexboxFilterItemView each, set by
     * showFilterTwo.
     */
    List<FilterTypeVoBean> mProFilterItem;

    @Override
    public void initTitle() {

    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        llayout_pro_list_filter_1.setOnClickListener(this);
        llayout_pro_list_filter_2.setOnClickListener(this);
        llayout_pro_list_filter_3.setOnClickListener(this);

        // Both arrays are read here, so showSortItem and any sort click must come after
        // onActivityCreated.
        sortNameList = Arrays.asList(getResources().getStringArray(R.array.pro_list_sort_name));
        int[] intArray = getResources().getIntArray(R.array.pro_list_sort_value);
        // Boxes each int so indexOf can later look up a sort code stored in the request.
        for (int i = 0; i < intArray.length; i++) {
            sortValueList.add(intArray[i]);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_pro_list_filter;
    }

    /**
     * Must run before any show* method or click: those read and write the request, and
     * onClickEvent does nothing while either argument is null.
     */
    public void setOnFilterEvent(OnFilterEvent onFilterEvent, ProductFilterParamRequest request) {
        mOnFilterEvent = onFilterEvent;
        mProListFilterRequest = request;
    }


    /**
     * 排序
     */
    public void showSortItem() {
        // Defaults to the last sort option: if the values were [1,2,3,4,5], the tab shows the
        // fifth name and the request gets sortType 5 with sortValue desc, overwriting whatever the
        // caller put there.
        llayout_pro_list_filter_1.setClickable(true);
        tv_pro_list_filter_1.setText(sortNameList.get(sortValueList.size() - 1));
        mProListFilterRequest.sortType = sortValueList.get(sortValueList.size() - 1);
        mProListFilterRequest.sortValue = "desc";
        mSortAdapter = new CommonAdapter<String>(mContext, R.layout.item_filter_check, sortNameList) {
            @Override
            protected void convert(ViewHolder holder, String s) {
                CheckFilterText view = (CheckFilterText) holder.getView(R.id.cft_view);
                view.setText(s);
                // Marks the row whose name matches the request's current sortType; an unknown code
                // gives indexOf -1, which falls back to the first row. For sortType 3 in
                // [1,2,3,4,5], index 2 selects the third name.
                int index = sortValueList.indexOf(mProListFilterRequest.sortType);
                index = index < 0 ? 0 : index;
                if (s.equals(sortNameList.get(index))) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        };
    }

    /**
     * 显示一级筛选项
     */
    private void showFilterOne(String filterName) {
        // Tab 2 is shown and enabled only once a first-level list arrives.
        llayout_pro_list_filter_2.setVisibility(View.VISIBLE);
        llayout_pro_list_filter_2.setClickable(true);
        tv_pro_list_filter_2.setText(filterName);
    }

    /**
     * 显示一级筛选项 : 保险分类
     */
    public void showFilterOneByCategory(List<CategoryBean> filterCategoryList) {
        // Ignored when a list is already stored or the new one is null or empty, so the tab keeps
        // the first list it got.
        if (mFilterCategoryList != null || filterCategoryList == null || filterCategoryList.size() <= 0) {
            return;
        }
        mFilterCategoryList = filterCategoryList;
        // The generic label is shown first and replaced by the category's own name when the
        // request already carries a matching insureCategoryId.
        showFilterOne("保险分类");
        for (CategoryBean bean : filterCategoryList) {
            if (mProListFilterRequest.insureCategoryId != null) {
                if (bean.id == mProListFilterRequest.insureCategoryId) {
                    showFilterOne(bean.name);
                    break;
                }
            }
        }
        mFilterOneAdapter = new CommonAdapter<CategoryBean>(mContext, R.layout.item_filter_check, mFilterCategoryList) {
            @Override
            protected void convert(ViewHolder holder, CategoryBean bean) {
                CheckFilterText view = (CheckFilterText) holder.getView(R.id.cft_view);
                view.setText(bean.name);
                // Selection is only updated while the request has a category id.
                if (mProListFilterRequest.insureCategoryId != null) {
                    if (bean.id == mProListFilterRequest.insureCategoryId) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }
            }
        };
    }

    /**
     * 显示一级筛选项 : 保险公司
     */
    public void showFilterOneByCompany(List<SimpleCompanyBean> filterCompanyList) {
        // Same guard as for categories; because showFilterTwo also assigns mFilterCompanyList,
        // calling it first with a non-null list makes this method return without building the
        // company adapter.
        if (mFilterCompanyList != null || filterCompanyList == null || filterCompanyList.size() <= 0) {
            return;
        }
        mFilterCompanyList = filterCompanyList;
        showFilterOne("保险公司");
        // Replaces any category adapter in mFilterOneAdapter, so tab 2 lists whichever kind was
        // set last.
        mFilterOneAdapter = new CommonAdapter<SimpleCompanyBean>(mContext, R.layout.item_filter_check, filterCompanyList) {
            @Override
            protected void convert(ViewHolder holder, SimpleCompanyBean bean) {
                CheckFilterText view = (CheckFilterText) holder.getView(R.id.cft_view);
                view.setText(bean.cnName);
                // Rows show cnName and are selected when their companyId equals the request's
                // companyId; with no companyId every row is unselected.
                if (mProListFilterRequest.companyId != null
                        && bean.companyId == mProListFilterRequest.companyId.intValue()) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        };
    }

    /**
     * 显示二级筛选项
     */
    public void showFilterTwo(List<FilterTypeVoBean> proFilterItem, List<SimpleCompanyBean> filterCompanyList) {
        llayout_pro_list_filter_3.setVisibility(View.VISIBLE);
        llayout_pro_list_filter_3.setClickable(true);
        this.mProFilterItem = proFilterItem;
        this.mFilterCompanyList = filterCompanyList;
        // Sizes mCurFilterResult with one slot per filter type, in list order, plus a final slot
        // for the company group when a company list is given. Example: three types and a company
        // list give four slots, 0 to 2 for the types and 3 for companies.
        int size = 0;

        if (mProFilterItem != null) {
            size = mProFilterItem.size();
        }
        if (mFilterCompanyList != null) {
            size++;
        }
        // Each slot starts as an empty FilterItemVoBean, which the panel uses as its initial
        // selection; replacing the list discards earlier picks.
        mCurFilterResult = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            mCurFilterResult.add(new FilterItemVoBean());
        }
        // Typed day and age values are cleared for the new filter set.
        mCurFilterdays = null;
        mCurFilterages = null;
    }

    /**
     * 设置指定位置的默认筛选结果
     */

    public void setDefaultCurFilterResult(int position, FilterItemVoBean result) {
        // An index outside the slot list, or a call before showFilterTwo created it, throws inside
        // the try and is silently ignored.
        try {
            mCurFilterResult.set(position, result);
        } catch (Exception e) {
        }
    }

    /**
     * Seeds the day value the panel's input field shows; getFilterResultV2 later overwrites it
     * from the field.
     */
    public void setInputDays(int days) {
        this.mCurFilterdays = days;
    }

    public void setInputAges(int ages) {
        this.mCurFilterages = ages;
    }

    /**
     * 所有筛选项
     */
    private List<FilterItemVoBean> mCurFilterResult;//当前筛选结果
    /**
     * mCurFilterdays and mCurFilterages hold the last typed day and age values; null means no
     * value was entered.
     */
    Integer mCurFilterdays;
    Integer mCurFilterages;

    @Override
    public void onClick(View v) {
        // All tabs are unselected first so only the tapped one is highlighted; each popup's
        // dismiss listener clears it again.
        llayout_pro_list_filter_1.setSelected(false);
        llayout_pro_list_filter_2.setSelected(false);
        llayout_pro_list_filter_3.setSelected(false);

        switch (v.getId()) {
            case R.id.llayout_pro_list_filter_1://排序
                llayout_pro_list_filter_1.setSelected(true);
                // A tap while any popup is showing only closes it, so a second tap on a tab acts
                // as a toggle.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showSortPop(mSortAdapter, v);
                } else {
                    popupWindow.dismiss();
                }
                break;
            case R.id.llayout_pro_list_filter_2://一级筛选
                llayout_pro_list_filter_2.setSelected(true);
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showSortPop(mFilterOneAdapter, v);
                } else {
                    popupWindow.dismiss();
                }
                break;
            case R.id.llayout_pro_list_filter_3://二级筛选
                // Tab 3 reacts only when some second-level state exists, that is after
                // showFilterTwo or setInputDays/setInputAges; choosing a category in tab 2 clears
                // all three, so tab 3 stays inert until one of those runs again.
                if (mCurFilterResult != null || mCurFilterages != null || mCurFilterdays != null) {
                    llayout_pro_list_filter_3.setSelected(true);
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        showFilterPopV2(v);
                    } else {
                        popupWindow.dismiss();
                    }
                }
                break;
        }
    }

    public void showSortPop(CommonAdapter sortAdapter, final View parentView) {
        //解析pop页面
        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_pop, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(sortAdapter);
        // Taps on the translucent area around the list close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tab view, not the row, is passed on so onClickEvent can tell from its id
                // whether the position indexes the sort list or the category list.
                onClickEvent(parentView, position);
                popupWindow.dismiss();
            }
        });
        // A full-screen focusable popup with a translucent background, dropped below this
        // fragment's root view so it covers the list under the filter bar.
        popupWindow = new DraderaPopupWindow(getActivity(), view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // Clearing the tab's selected state here covers every way the popup closes: item tap,
        // background tap, or a second tab tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                parentView.setSelected(false);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));
        popupWindow.showAsDropDown(getView());
    }

    /**
     * 背景半透明
     */
    public void setBackgroundAlpha(BaseActivity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // An alpha of exactly 1 removes the dim flag; any other value turns dimming on. The new
        // alpha, 0.0 to 1.0, takes effect through setAttributes.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public void onClickEvent(View id, int position) {
        // Nothing happens until setOnFilterEvent has supplied both listener and request.
        if (mOnFilterEvent != null && mProListFilterRequest != null) {
            switch (id.getId()) {
                case R.id.llayout_pro_list_filter_1:
                    // The same position picks the label and the sort code, relying on the two
                    // lists being parallel; ResortList then sets the direction before the listener
                    // is told.
                    tv_pro_list_filter_1.setText(sortNameList.get(position));
                    mProListFilterRequest.sortType = sortValueList.get(position);
                    ResortList(sortValueList.get(position));
                    mOnFilterEvent.onFilterEvent(mProListFilterRequest, null);

                    break;
                case R.id.llayout_pro_list_filter_2:
                    String categoryName = mFilterCategoryList.get(position).name;

                    // A new category drops all second-level choices and typed values.
                    mCurFilterResult = null;
                    mCurFilterdays = null;
                    mCurFilterages = null;
                    mProListFilterRequest.insureCategoryId = mFilterCategoryList.get(position).id;


                    // cateList is reused if present and always reduced to the single chosen
                    // category id.
                    if (mProListFilterRequest.cateList == null) {
                        mProListFilterRequest.cateList = new ArrayList<Integer>();
                    }
                    mProListFilterRequest.cateList.clear();
                    mProListFilterRequest.cateList.add(mProListFilterRequest.insureCategoryId);
                    tv_pro_list_filter_2.setText(mFilterCategoryList.get(position).name);

                    // The category name goes to the listener only for this case; sort changes pass
                    // null.
                    mOnFilterEvent.onFilterEvent(mProListFilterRequest, categoryName);
                    break;
            }
        }
    }

    public interface OnFilterEvent {
        void onFilterEvent(ProductFilterParamRequest request, String categoryName);
    }

    /**
     * Maps a sort code to a direction: 2 gives asc, and 1, 3, 4 and 5 give desc; any other code
     * leaves sortValue as it was.
     */
    public void ResortList(Integer sortType) {
        switch (sortType) {
            case 1:
                mProListFilterRequest.sortValue = "desc";
                break;
            case 2:
                mProListFilterRequest.sortValue = "asc";
                break;
            case 3:
                mProListFilterRequest.sortValue = "desc";
                break;
            case 4:
                mProListFilterRequest.sortValue = "desc";
                break;
            case 5:
                mProListFilterRequest.sortValue = "desc";
                break;
        }
    }

    public View.OnClickListener mFilterOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_confirm://筛选确认
                    // The popup is dismissed before the results are read; getFilterResultV2 still
                    // reaches the panel's views through popupWindow, so that field must not be
                    // replaced in between.
                    popupWindow.dismiss();
                    getFilterResultV2();
                    // The listener receives the request with updated item ids, age, days and
                    // company; the category name is null.
                    mOnFilterEvent.onFilterEvent(mProListFilterRequest, null);
                    break;
                default:
                    break;
            }
        }
    };

    public void showFilterPopV2(final View parentView) {
        // The panel is rebuilt each time from the stored filter types and result slots, so earlier
        // picks reappear.
        View view = creatFilterViewV2();
        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        // Outside touches close this full-screen panel; like the sort popup it is dropped below
        // the fragment's root view.
        popupWindow = new DraderaPopupWindow(getActivity(), view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                parentView.setSelected(false);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));

        popupWindow.showAsDropDown(getView());
    }

    public void showFilterPop(final View parentView) {
        View view = createFilterView();
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        //高度不越过状态栏高度
        int statusBarHeight = getStatusBarHeight();
        int width = getResources().getDimensionPixelSize(R.dimen.filter_width);

        // A right-side panel sized to the filter_width dimension and to the screen height minus
        // the status bar, for example 1920 minus 72 gives 1848 pixels, shown at the top right just
        // under the status bar.
        popupWindow = new DraderaPopupWindow(getActivity(), view, width, heightPixels - statusBarHeight, true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha();
                parentView.setSelected(false);
            }
        });
        // The window alpha is set to 0.7 and then to 0.5 by setBackgroundAlpha, which also turns
        // on dimming; the dismiss listener puts alpha back to 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));
        setBackgroundAlpha(getJumiActivity(), 0.5f);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, 0, getStatusBarHeight());
    }

    public void getFilterResultV2() {
        // The id list is rebuilt from scratch on each confirm.
        mProListFilterRequest.filterItemIdList = null;
        LinearLayout llayout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.ll_filter_content);
        // Children follow creatFilterViewV2's order: filter-type views first, company view last,
        // and taking one off the count keeps the loop on type views. Example: two types and
        // companies give three children, the loop covers 0 and 1, and child 2 is the company view.
        int ll_count = llayout.getChildCount();
        if (mFilterCompanyList != null && mFilterCompanyList.size() > 0) {
            ll_count--;
        }
        //获取被选中项
        for (int i = 0; i < ll_count; i++) {
            FlexboxFilterItemView filterItemView = (FlexboxFilterItemView) llayout.getChildAt(i);
            FilterItemVoBean result = filterItemView.getFilterResult();
            // Slot i mirrors child i, so the panel can show this pick next time it is built.
            mCurFilterResult.set(i, result);
            if (mProListFilterRequest.filterItemIdList == null) {
                mProListFilterRequest.filterItemIdList = new ArrayList<Integer>();
            }
            // An id of 0 is not sent as a filter item; a null result is stored in the slot but
            // adds nothing.
            if (result != null && result.id != 0) {
                Integer id = result.id;
                mProListFilterRequest.filterItemIdList.add(id);
            }

            // A view with an input field feeds age when isAgeFilter is true, otherwise days; empty
            // text clears both the request value and the stored copy.
            if (filterItemView.hasInputField()) {//根据输入框填值
                if (filterItemView.isAgeFilter()) {
                    if (!TextUtils.isEmpty(filterItemView.getEditText())) {
                        mProListFilterRequest.age = Integer.parseInt(filterItemView.getEditText());
                        mCurFilterages = mProListFilterRequest.age;
                    } else {
                        mProListFilterRequest.age = null;
                        mCurFilterages = null;
                    }
                } else {
                    if (!TextUtils.isEmpty(filterItemView.getEditText())) {
                        mProListFilterRequest.days = Integer.parseInt(filterItemView.getEditText());
                        mCurFilterdays = mProListFilterRequest.days;
                    } else {
                        mProListFilterRequest.days = null;
                        mCurFilterdays = null;
                    }

                }
            }
        }
        // With no type views, age and days are cleared, and filterItemIdList stays null.
        if (ll_count == 0) {
            //全部置空
            mProListFilterRequest.age = null;
            mCurFilterages = null;
            mProListFilterRequest.days = null;
            mCurFilterdays = null;
        }
        // The company view sits at index ll_count, which after the decrement is the last child and
        // matches the last result slot.
        if (mFilterCompanyList != null && mFilterCompanyList.size() > 0) {
            FlexboxFilterItemView filterItemView = (FlexboxFilterItemView) llayout.getChildAt(ll_count);
            if (filterItemView.getFilterResult() == null) {
                mCurFilterResult.set(ll_count, null);
                mProListFilterRequest.companyId = null;
            } else {
                mCurFilterResult.set(ll_count, filterItemView.getFilterResult());
                mProListFilterRequest.companyId = filterItemView.getFilterResult().id;
                // Company id 0 is treated as no company filter.
                if (filterItemView.getFilterResult().id == 0) {
                    mProListFilterRequest.companyId = null;
                }
            }
        }
    }

    /**
     * Reads a panel built by createFilterView, where the company view, if any, is child 0 and
     * filter types follow; pos_index skips it so the loop only collects type ids.
     */
    public void getFilterResult() {
        mProListFilterRequest.filterItemIdList = null;
        LinearLayout llayout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.llayout_filter_content);
        int ll_count = llayout.getChildCount();
        int pos_index = 0;
        if (mFilterCompanyList != null) {
            FilterItemViewV2 filterItemView = (FilterItemViewV2) llayout.getChildAt(0);
            mCurFilterResult.set(pos_index, filterItemView.getFilterResult());

            // Company id 0 is sent as null, as in getFilterResultV2.
            mProListFilterRequest.companyId = filterItemView.getFilterResult().id;
            if (filterItemView.getFilterResult().id == 0) {
                mProListFilterRequest.companyId = null;
            }

            pos_index = 1;
        }

        //获取被选中项
        for (int i = pos_index; i < ll_count; i++) {
            FilterItemViewV2 filterItemView = (FilterItemViewV2) llayout.getChildAt(i);
            FilterItemVoBean result = filterItemView.getFilterResult();
            mCurFilterResult.set(i, result);
            if (mProListFilterRequest.filterItemIdList == null) {
                mProListFilterRequest.filterItemIdList = new ArrayList<Integer>();
            }
            if (result.id != 0) {
                Integer id = result.id;
                mProListFilterRequest.filterItemIdList.add(id);
            }
        }
    }

    private View creatFilterViewV2() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_flexbox_pop, null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(mFilterOnClick);

        LinearLayout llayout_ = (LinearLayout) view.findViewById(R.id.ll_filter_content);

        // Filter-type views are added first, each seeded with the result slot at the same index so
        // a previous pick is shown.
        if (mProFilterItem != null && mProFilterItem.size() > 0) {
            int pos_index = 0;
            FlexboxFilterItemView filterItemView;

            for (FilterTypeVoBean bean : mProFilterItem) {
                filterItemView = new FlexboxFilterItemView(mContext);

                // The current category id is handed to each view along with its filter data.
                filterItemView.setCategoryId(mProListFilterRequest.insureCategoryId);
                filterItemView.setFilterData(bean.filterTypeName, mCurFilterResult.get(pos_index), bean.filterItemList);

                // Only views with an input field receive the stored day and age values.
                if (filterItemView.hasInputField()) {
                    filterItemView.setInputValue(mCurFilterdays, mCurFilterages);
                }
                llayout_.addView(filterItemView);
                pos_index++;
            }
        }

        // Company rows are converted to FilterItemVoBean, with companyId as id and simpleName as
        // name, so the same view type can show them.
        if (mFilterCompanyList != null && mFilterCompanyList.size() > 0) {//保险公司筛选放在最后显示
            FlexboxFilterItemView filterItemView = new FlexboxFilterItemView(mContext);
            List<FilterItemVoBean> mFilterItemCompany = new ArrayList<FilterItemVoBean>();
            FilterItemVoBean filterItemVoBean;
            for (int j = 0; j < mFilterCompanyList.size(); j++) {
                filterItemVoBean = new FilterItemVoBean();
                filterItemVoBean.id = mFilterCompanyList.get(j).companyId;
                filterItemVoBean.name = mFilterCompanyList.get(j).simpleName;
                mFilterItemCompany.add(filterItemVoBean);
            }
            // The company view uses the last slot, matching the extra slot showFilterTwo appends
            // for a company list.
            int data_size = mCurFilterResult.size() - 1;
            filterItemView.setFilterData(getString(R.string.insurance_company), mCurFilterResult.get(data_size), mFilterItemCompany);
            llayout_.addView(filterItemView);
        }
        return view;
    }

    private View createFilterView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_filter_right, null);
        view.findViewById(R.id.iv_filter_close).setOnClickListener(mFilterOnClick);
        view.findViewById(R.id.btn_filter_sure).setOnClickListener(mFilterOnClick);

        LinearLayout llayout = (LinearLayout) view.findViewById(R.id.llayout_filter_content);
        // Unlike creatFilterViewV2, this layout puts the company group first, using slot 0, and
        // numbers type views from slot 1; getFilterResult reads them back in that order.
        if (mFilterCompanyList != null && mFilterCompanyList.size() > 0) {
            FilterItemViewV2 filterItemView = new FilterItemViewV2(mContext);
            List<FilterItemVoBean> mFilterItemCompany = new ArrayList<FilterItemVoBean>();
            FilterItemVoBean filterItemVoBean;
            for (int j = 0; j < mFilterCompanyList.size(); j++) {
                filterItemVoBean = new FilterItemVoBean();
                filterItemVoBean.id = mFilterCompanyList.get(j).companyId;
                filterItemVoBean.name = mFilterCompanyList.get(j).simpleName;
                mFilterItemCompany.add(filterItemVoBean);
            }
            filterItemView.setData(getString(R.string.insurance_company), mCurFilterResult.get(0), mFilterItemCompany);
            llayout.addView(filterItemView);
        }

        if (mProFilterItem != null && mProFilterItem.size() > 0) {
            int pos_index = 1;
            for (FilterTypeVoBean bean : mProFilterItem) {
                FilterItemViewV2 filterItemView = new FilterItemViewV2(mContext);
                filterItemView.setData(bean.filterTypeName, mCurFilterResult.get(pos_index), bean.filterItemList);
                llayout.addView(filterItemView);
                pos_index++;
            }
        }
        return view;
    }

    // popupwindow消失时恢复window透明度属性
    private void restoreWindowAlpha() {
        // Called from showFilterPop's dismiss listener to undo the lowered alpha.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1.0f; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it isn't found the id is
        // 0 and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
