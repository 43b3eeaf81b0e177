/*
 * Drives a bar of up to three tappable headers for a search list: sort order, category and
 * company. Tapping a header opens a full-screen popup listing that header's adapter. Picking a row
 * writes the choice into the shared SearchRequestV2 and passes it to the OnFilterEvent listener.
 * The host supplies the listener and request through setOnFilterEvent. It calls showSortItem after
 * onActivityCreated has loaded the sort arrays. It feeds category and company lists through the
 * showFilter methods, which build the adapters and reveal the headers. The adapters read mRequest
 * each time a row is bound, so the highlighted row follows whatever the request holds at that
 * moment.
 */
package com.dradera.mobile.fmt;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.request.SearchRequestV2;
import com.dradera.mobile.response.CategoryInsuranceCompany;
import com.dradera.mobile.response.CategoryInsuranceType;
import com.dradera.mobile.utils.DraderaPopupWindow;
import com.dradera.mobile.widget.CheckFilterText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FMT_SearchProListFilter extends BaseFragment implements View.OnClickListener {

    /**
     * The whole filter bar, shown and hidden by showFilterLayout and hideFilterLayout.
     */
    @ViewInject(id = R.id.ll_fmt_search_pro_list_filter)LinearLayout ll_fmt_search_pro_list_filter;

    /**
     * Each header sends its taps to onClick, and its id decides which adapter the popup uses and
     * how a pick is applied.
     */
    @ViewInject(id = R.id.llayout_pro_list_filter_1)LinearLayout llayout_pro_list_filter_1;
    @ViewInject(id = R.id.llayout_pro_list_filter_2)LinearLayout llayout_pro_list_filter_2;
    @ViewInject(id = R.id.llayout_pro_list_filter_3)LinearLayout llayout_pro_list_filter_3;

    /**
     * Header labels, rewritten with the name of the row picked in each popup.
     */
    @ViewInject(id = R.id.tv_pro_list_filter_1) TextView tv_pro_list_filter_1;
    @ViewInject(id = R.id.tv_pro_list_filter_2) TextView tv_pro_list_filter_2;
    @ViewInject(id = R.id.tv_pro_list_filter_3) TextView tv_pro_list_filter_3;

    @Override
    public void initTitle() {

    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    /**
     * The request object is kept by reference and its fields are changed in place on every pick.
     * onClickEvent does nothing until both values here are non-null.
     */
    public void setOnFilterEvent(OnFilterEvent onFilterEvent, SearchRequestV2 mRequest) {
        this.mOnFilterEvent = onFilterEvent;
        this.mRequest = mRequest;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        llayout_pro_list_filter_1.setOnClickListener(this);
        llayout_pro_list_filter_2.setOnClickListener(this);
        llayout_pro_list_filter_3.setOnClickListener(this);

        // Names and values come from two resource arrays used as parallel lists: popup row i shows
        // sortNameList.get(i) and applies sortValueList.get(i).
        sortNameList = Arrays.asList(getResources().getStringArray(R.array.pro_list_sort_name_search));

        int[] intArray = getResources().getIntArray(R.array.pro_list_sort_value_search);

        // Copied into a boxed list so the sort adapter can look up the current sort with indexOf.
        for (int i = 0; i < intArray.length; i++) {
            sortValueList.add(intArray[i]);
        }
    }

    OnFilterEvent mOnFilterEvent;

    SearchRequestV2 mRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_search_pro_list_filter;
    }

    public void showFilterLayout() {
        ll_fmt_search_pro_list_filter.setVisibility(View.VISIBLE);
    }

    public void hideFilterLayout() {
        ll_fmt_search_pro_list_filter.setVisibility(View.GONE);
    }

    List<String> sortNameList;
    ArrayList<Integer> sortValueList = new ArrayList<>();

    /**
     * Resets the request to the first sort value with sortflag 1 and builds the sort adapter. It
     * needs mRequest set and onActivityCreated already run, because it reads both sort lists.
     */
    public void showSortItem() {
        llayout_pro_list_filter_1.setClickable(true);
        tv_pro_list_filter_1.setText(sortNameList.get(0));
        mRequest.sort = sortValueList.get(0);
        mRequest.sortflag = 1;
        mSortAdapter = new CommonAdapter<String>(mContext, R.layout.item_filter_check, sortNameList) {
            @Override
            protected void convert(ViewHolder holder, String name) {
                CheckFilterText cft_view = (CheckFilterText) holder.getView(R.id.cft_view);
                cft_view.setText(name);
                // Finds the row of the current sort value. A value not in the list falls back to
                // row 0. For example, with sort equal to the third value, only the third name is
                // highlighted.
                int index = sortValueList.indexOf(mRequest.sort);
                if (index < 0) index = 0;
                if (name.equals(sortNameList.get(index))) {
                    cft_view.setSelected(true);
                } else {
                    cft_view.setSelected(false);
                }
            }
        };
    }

    /**
     * Makes the category header visible and clickable and sets its label.
     */
    public void showFilterOne(String title) {
        llayout_pro_list_filter_2.setVisibility(View.VISIBLE);
        llayout_pro_list_filter_2.setClickable(true);
        tv_pro_list_filter_2.setText(title);
    }

    private void showFilterCompany(String title) {
        llayout_pro_list_filter_3.setVisibility(View.VISIBLE);
        llayout_pro_list_filter_3.setClickable(true);
        tv_pro_list_filter_3.setText(title);
    }

    /**
     * The first call with a non-empty type list remembers it, reveals the category header and
     * builds its adapter. Later calls rebuild the category adapter in three cases: when a category
     * is set and companies arrived, which also resets the company popup; when both lists are
     * non-empty; or when the company list is empty. If no branch matches, for example a first call
     * with an empty list, nothing changes and the header stays hidden.
     */
    public void showFilterOneByType(List<CategoryInsuranceType> list, List<CategoryInsuranceCompany> list2, SearchRequestV2 mRequest) {
        this.mRequest = mRequest;
        if (mFilterTypeList == null && list != null && list.size() > 0) {
            mFilterTypeList = list;
            showFilterOne("保险分类");
            setFilterOneAdapter(list);
        } else if (mFilterTypeList != null && this.mRequest.categoryId != null && list2 != null && list2.size() > 0 && mFilterOneAdapter != null) {
            setFilterOneAdapter(list);
            resetFilterCompany(list2);
        } else if (mFilterTypeList != null && list.size() > 0 && list2.size() > 0 && mFilterOneAdapter != null) {
            setFilterOneAdapter(list);
        } else if (mFilterTypeList != null && list2.size() == 0 && mFilterOneAdapter != null) {
            setFilterOneAdapter(list);
        }
    }

    /**
     * The first call with both lists non-empty reveals both headers and builds both adapters.
     * Later calls always rebuild the category adapter. The company popup is reset to its id-0 row
     * when no company is chosen, and otherwise rebuilt against the current companyId.
     */
    public void showFilterByCategoryCompany(List<CategoryInsuranceType> list, List<CategoryInsuranceCompany> list2, SearchRequestV2 mRequest) {
        this.mRequest = mRequest;
        if (mFilterTypeList == null && mFilterCompanyList == null && list != null && list.size() > 0 && list2 != null && list2.size() > 0) {
            mFilterTypeList = list;
            showFilterOne("保险分类");
            setFilterOneAdapter(list);
            mFilterCompanyList = list2;
            showFilterCompany("保险公司");
            setFilterCompanyAdapter(list2);
        } else if (mFilterTypeList != null && mFilterCompanyList != null && this.mRequest.companyId == null) {
            setFilterOneAdapter(list);
            resetFilterCompany(list2);
        } else {
            setFilterOneAdapter(list);
            setFilterCompanyAdapter(list2);
        }
    }

    CommonAdapter<String> mSortAdapter;
    CommonAdapter mFilterOneAdapter;
    CommonAdapter mFilterCompanyAdapter;
    List<CategoryInsuranceType> mFilterTypeList;
    List<CategoryInsuranceCompany> mFilterCompanyList;

    /**
     * The previous adapter is simply replaced. The row whose id equals mRequest.categoryId is
     * highlighted. While categoryId is null, setSelected is not called for any row.
     */
    public void setFilterOneAdapter(List<CategoryInsuranceType> list) {
        mFilterOneAdapter = null;
        mFilterTypeList = list;
        mFilterOneAdapter = new CommonAdapter<CategoryInsuranceType>(mContext, R.layout.item_filter_check, list) {
            @Override
            protected void convert(ViewHolder holder, CategoryInsuranceType type) {
                CheckFilterText cft_view = (CheckFilterText) holder.getView(R.id.cft_view);
                cft_view.setText(type.name);
                if (mRequest.categoryId != null) {
                    if (type.id == mRequest.categoryId) {
                        cft_view.setSelected(true);
                    } else {
                        cft_view.setSelected(false);
                    }
                }
            }
        };
    }

    /**
     * Acts only once a category adapter exists. It highlights the row with id 0 instead of the one
     * in the request.
     */
    public void resetFilterOne(List<CategoryInsuranceType> list) {
        if (mFilterOneAdapter != null) {
            mFilterTypeList = list;
            showFilterOne("保险分类");
            mFilterOneAdapter = null;
            mFilterOneAdapter = new CommonAdapter<CategoryInsuranceType>(mContext, R.layout.item_filter_check, list) {
                @Override
                protected void convert(ViewHolder holder, CategoryInsuranceType type) {
                    CheckFilterText cft_view = (CheckFilterText) holder.getView(R.id.cft_view);
                    cft_view.setText(type.name);
                    if (type.id == 0) {
                        cft_view.setSelected(true);
                    } else {
                        cft_view.setSelected(false);
                    }
                }
            };
        }
    }

    /**
     * The type list is only checked for its size. The first non-empty company list reveals the
     * company header. Later calls rebuild the adapter from the new list, or from the stored one
     * when the new list is empty.
     */
    public void showFilterOneByCompany(List<CategoryInsuranceType> list3, List<CategoryInsuranceCompany> list4) {
        if (mFilterCompanyList == null && list4 != null && list4.size() > 0) {
            mFilterCompanyList = list4;
            showFilterCompany("保险公司");
            setFilterCompanyAdapter(list4);
        } else if (mFilterCompanyList != null && list3.size() > 0 && list4.size() > 0 && mFilterCompanyAdapter != null) {
            setFilterCompanyAdapter(list4);
        } else if (mFilterCompanyList != null && list3.size() == 0 && list4.size() > 0 && mFilterCompanyAdapter != null) {
            setFilterCompanyAdapter(list4);
        } else if (mFilterCompanyList != null && list4.size() == 0 && mFilterCompanyAdapter != null) {
            setFilterCompanyAdapter(mFilterCompanyList);
        }
    }

    /**
     * Works like the category adapter, but matches rows on companyId against mRequest.companyId.
     */
    public void setFilterCompanyAdapter(List<CategoryInsuranceCompany> list) {
        mFilterCompanyAdapter = null;
        mFilterCompanyList = list;
        mFilterCompanyAdapter = new CommonAdapter<CategoryInsuranceCompany>(mContext, R.layout.item_filter_check, list) {
            @Override
            protected void convert(ViewHolder holder, CategoryInsuranceCompany companyInsuranceType) {
                CheckFilterText cft_view = (CheckFilterText) holder.getView(R.id.cft_view);
                cft_view.setText(companyInsuranceType.companySimpName);
                if (mRequest.companyId != null) {
                    if (companyInsuranceType.companyId == mRequest.companyId) {
                        cft_view.setSelected(true);
                    } else {
                        cft_view.setSelected(false);
                    }
                }
            }
        };
    }

    /**
     * Acts only once a company adapter exists, and highlights the row whose companyId is 0.
     */
    public void resetFilterCompany(List<CategoryInsuranceCompany> list) {
        if (mFilterCompanyAdapter != null) {
            mFilterCompanyList = list;
            showFilterCompany("保险公司");
            mFilterCompanyAdapter = null;
            mFilterCompanyAdapter = new CommonAdapter<CategoryInsuranceCompany>(mContext, R.layout.item_filter_check, list) {
                @Override
                protected void convert(ViewHolder holder, CategoryInsuranceCompany companyInsuranceType) {
                    CheckFilterText cft_view = (CheckFilterText) holder.getView(R.id.cft_view);
                    cft_view.setText(companyInsuranceType.companySimpName);
                    if (companyInsuranceType.companyId == 0) {
                        cft_view.setSelected(true);
                    } else {
                        cft_view.setSelected(false);
                    }
                }
            };
        }
    }
    /**
     * Sets sortflag from a sort value. The value 2 gives 0, and 0, 1, 3 and 4 give 1. Any other
     * value leaves the current sortflag in place.
     */
    public void ResortList(Integer sort){
        switch (sort){
            case 0:
                mRequest.sortflag = 1;
                break;
            case 1:
                mRequest.sortflag = 1;
                break;
            case 2:
                mRequest.sortflag = 0;
                break;
            case 3:
                mRequest.sortflag = 1;
                break;
            case 4:
                mRequest.sortflag = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // All three headers are cleared first, so only the tapped one is marked. The popup's
        // dismiss listener clears it again when the popup closes.
        llayout_pro_list_filter_1.setSelected(false);
        llayout_pro_list_filter_2.setSelected(false);
        llayout_pro_list_filter_3.setSelected(false);

        switch (v.getId()) {
            case R.id.llayout_pro_list_filter_1:
                llayout_pro_list_filter_1.setSelected(true);
                // Tapping a header while a popup is open only closes that popup; a second tap is
                // needed to open a new one.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showSortPop(mSortAdapter, v);
                }
                break;
            case R.id.llayout_pro_list_filter_2:
                llayout_pro_list_filter_2.setSelected(true);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showSortPop(mFilterOneAdapter, v);
                }
                break;
            case R.id.llayout_pro_list_filter_3:
                llayout_pro_list_filter_3.setSelected(true);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showSortPop(mFilterCompanyAdapter, v);
                }
                break;
        }
    }

    DraderaPopupWindow popupWindow;

    /**
     * A new popup is built on every open. Tapping outside the list on the full-screen view
     * dismisses it. A row tap passes the tapped header view on, so onClickEvent knows which list
     * the position belongs to.
     */
    public void showSortPop(CommonAdapter adapter, final View parentView) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.filter_pop, null);
        ListView listview = (ListView) popView.findViewById(R.id.listview);
        listview.setAdapter(adapter);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is applied and reported before the popup closes.
                onClickEvent(parentView, position);
                popupWindow.dismiss();
            }
        });
        popupWindow = new DraderaPopupWindow(getActivity(), popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                parentView.setSelected(false);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));
        // Anchored below the fragment's root view rather than below the tapped header.
        popupWindow.showAsDropDown(getView());
    }

    /**
     * Applies a pick by header id and reports the updated request with a null scope. Choosing a
     * category also clears companyId, so a company picked earlier is not sent with the new
     * category. Any exception, such as a position past the end of a list, is printed and the
     * listener is not called.
     */
    public void onClickEvent(View parent, int position) {
        if(mOnFilterEvent == null || mRequest == null) return;
        try {
            switch (parent.getId()) {
                case R.id.llayout_pro_list_filter_1:
                    tv_pro_list_filter_1.setText(sortNameList.get(position));
                    // The sort value is stored first, then ResortList derives sortflag from that
                    // same value.
                    mRequest.sort = sortValueList.get(position);
                    ResortList(sortValueList.get(position));
                    mOnFilterEvent.onFilterEvent(mRequest, null);
                    break;
                case R.id.llayout_pro_list_filter_2:
                    tv_pro_list_filter_2.setText(mFilterTypeList.get(position).name);
                    mRequest.categoryId = mFilterTypeList.get(position).id;
                    mRequest.companyId = null;
                    mOnFilterEvent.onFilterEvent(mRequest, null);
                    break;
                case R.id.llayout_pro_list_filter_3:
                    tv_pro_list_filter_3.setText(mFilterCompanyList.get(position).companySimpName);
                    mRequest.companyId = mFilterCompanyList.get(position).companyId;
                    mOnFilterEvent.onFilterEvent(mRequest, null);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the shared request after each pick. This class always passes null for scope.
     */
    public interface OnFilterEvent {
        void onFilterEvent(SearchRequestV2 request, String scope);
    }
}
