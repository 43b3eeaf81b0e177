/*
 * Search results screen for products: it reads the search text from the launching Intent and pages
 * through results from MainApi into a pull-to-refresh list. initTitle must run before initView,
 * because initView reads the search bar that initTitle inflates. initView builds the adapter,
 * starts the adviser lookup and starts the first refresh. onStart links the filter fragment, whose
 * callback swaps in a new SearchRequestV2 and refreshes again. Each page request is built in
 * requestNetData and answered by netListener, which updates the filter options, the result count
 * header and the list. The no-data view uses the adviser fetched by getMyAdviserSimple to choose
 * its consult label and link.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.fmt.FMT_SearchProListFilter;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.SearchRequestV2;
import com.dradera.mobile.response.MyAdviserSimple;
import com.dradera.mobile.response.ProductDisplayTextFeatureBean;
import com.dradera.mobile.response.SearchResponds;
import com.dradera.mobile.response.SimpleProductBean;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.ScreenUtils;
import com.dradera.mobile.utils.ViewSizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：搜索结果页
 */
public class ACT_SearchResult extends GenericPullListActivity<SimpleProductBean> implements View.OnClickListener {

    @ViewInject(id = R.id.layout_no_data)
    LinearLayout layout_no_data;

    /**
     * Header row added above the list items; it holds the result count text and stays hidden until
     * hideNoDataView finds a positive total.
     */
    LinearLayout ll_search_total;

    TextView tv_search_total;

    /**
     * Current keyword; doSearch and the launching Intent set it, and the filter callback copies it
     * back into each new request.
     */
    String inputSearchText;

    int SearchId;

    private View mSearchBar;

    CommonAdapter<SimpleProductBean> mQuickAdapter;

    FMT_SearchProListFilter fmt_search_pro_list_filter;

    /**
     * Request object shared by paging, the filter fragment and doSearch; requestNetData rewrites
     * only its page fields before each call.
     */
    SearchRequestV2 mProListSearchRequest;

    /**
     * Stays null until getMyAdviserSimple succeeds, so the no-data view falls back to its default
     * label and its link does nothing.
     */
    MyAdviserSimple adviser;

    EditText searchET;

    /**
     * totalCount from the latest successful response; hideNoDataView reads it to decide whether to
     * show the count header.
     */
    int total = 0;

    /**
     * Set by getNetProList and read by netListener to decide whether to open and close the
     * progress dialog.
     */
    boolean isNeedShowLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_search_result;
    }

    @Override
    public void initView() {
        initSystemBarThemeColor();

        // Missing extras give a null text and an id of -1.
        inputSearchText = getIntent().getStringExtra("search_string");
        SearchId = getIntent().getIntExtra("search_hot_id", -1);

        ll_search_total = (LinearLayout) View.inflate(mContext, R.layout.item_search_total, null);
        tv_search_total = (TextView) ll_search_total.findViewById(R.id.tv_search_result);
        ll_search_total.setVisibility(View.GONE);
        tv_search_total.setVisibility(View.GONE);
        // A list header shifts item positions, so the click handler asks the list's own adapter
        // for the item rather than using the position directly.
        getListView().addHeaderView(ll_search_total);

        // mSearchBar comes from initTitle, so initView would fail if initTitle had not run first.
        searchET = (EditText) mSearchBar.findViewById(R.id.et_search);
        searchET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one key press runs one
                // search rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch();
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal handling.
                return false;
            }
        });

        ((ImageView) mSearchBar.findViewById(R.id.iv_delete)).setVisibility(View.GONE);
        // Without a start text the request has no query set here; one is added later by doSearch
        // or by the filter callback.
        mProListSearchRequest = new SearchRequestV2(mContext);
        if (!TextUtils.isEmpty(inputSearchText)) {
            searchET.setFocusable(true);
            searchET.setFocusableInTouchMode(true);
            searchET.setText(inputSearchText);
            searchET.setCursorVisible(true);
            // An initial keyword also resets sort to 0; onSuccess treats that value, together with
            // no category and no company, as an unfiltered search.
            mProListSearchRequest.productQuery = inputSearchText;
            mProListSearchRequest.sort = 0;
        }
        ((TextView) mSearchBar.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Binds one product row with its title, up to two features, a split price, the company
        // name and a width-limited set of tags.
        mQuickAdapter = new CommonAdapter<SimpleProductBean>(mContext, R.layout.item_pro_list_v3) {
            @Override
            protected void convert(ViewHolder viewHolder, final SimpleProductBean item) {
                TextView proTitle = (TextView) viewHolder.getView(R.id.tv_pro_title);
                // The title is the product name alone, or the name and plan name joined by a
                // hyphen when a plan name exists.
                if (TextUtils.isEmpty(item.planName))
                    proTitle.setText(item.productName);
                else
                    proTitle.setText(item.productName + "-" + item.planName);

                TextView proContent = (TextView) viewHolder.getView(R.id.tv_pro_content);
                // Only the first two features are shown, joined by a full-width comma; with no
                // features the text is cleared so a reused row shows nothing stale.
                if (item.features != null && item.features.size() > 0) {
                    if (item.features.size() >= 2)
                        viewHolder.setText(R.id.tv_pro_content, item.features.get(0).content + "，" + item.features.get(1).content);
                    else
                        viewHolder.setText(R.id.tv_pro_content, item.features.get(0).content);
                } else {
                    proContent.setText("");
                }

                // preferentialPrice is counted in hundredths, so 12345 becomes 123.45.
                double insurePriceValue = item.preferentialPrice / 100d;
                String priceText = NumberUtil.formatTwoDecimals(insurePriceValue);
                if (!TextUtils.isEmpty(priceText)) {
                    int decimalIndex = priceText.indexOf(".");
                    // The formatted price is split at its dot: a text of 123.45 gives 123 to the
                    // first view and .45, dot included, to the second, so the two parts can be
                    // styled apart.
                    viewHolder.setText(R.id.tv_pro_list_price_1, getString(R.string.pro_list_price_1_V2, priceText.substring(0, decimalIndex)));
                    viewHolder.setText(R.id.tv_pro_list_price_2, getString(R.string.pro_list_price_2_V2, priceText.substring(decimalIndex)));
                }

                viewHolder.setText(R.id.tv_pro_company, item.simpleName);

                //活动可领、产品优惠标签
                LinearLayout ll_tags = (LinearLayout) viewHolder.getView(R.id.ll_pro_tags);
                // Clears tags left from an earlier bind before new ones are added.
                ll_tags.removeAllViews();
                // The row is hidden only when both tag lists are null; empty but non-null lists
                // leave it visible with no tags.
                if (item.activityTagsStrs == null && item.productTagStrs == null) {
                    ll_tags.setVisibility(View.GONE);
                } else {
                    ll_tags.setVisibility(View.VISIBLE);
                    // Width budget is the screen width minus 30dp, shared by both tag kinds, so
                    // activity tags take their space first and product tags get what is left.
                    float len = ScreenUtils.getScreenWidth(mContext) - AppUtil.dpToPx(mContext, 30);
                    //活动可领标签
                    if (item.activityTagsStrs != null && item.activityTagsStrs.size() > 0) {
                        for (String normalTag : item.activityTagsStrs) {
                            final LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            TextView tv_act_tag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_act_tag, null);
                            _params.setMargins(0, 0, AppUtil.dpToPx(mContext, 5), 0);
                            tv_act_tag.setLayoutParams(_params);
                            tv_act_tag.setText(normalTag);
                            tv_act_tag.measure(0, 0);
                            // A tag is added only if the remaining budget exceeds its own width,
                            // and only a shown tag uses up budget. For example, with a budget of
                            // 300px, a 100px tag is added and leaves 200. A following 220px tag
                            // is not added, and later tags still see 200.
                            if (len > tv_act_tag.getMeasuredWidth()) {
                                ll_tags.addView(tv_act_tag);
                                len -= tv_act_tag.getMeasuredWidth();
                            }
                        }
                    }
                    //产品优惠标签
                    if (item.productTagStrs != null && item.productTagStrs.size() > 0) {
                        // Same fit rule as the activity tags, with a different tag layout and the
                        // budget left over from them.
                        for (String normalTag : item.productTagStrs) {
                            final LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            TextView tv_act_tag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_pro_tag, null);
                            _params.setMargins(0, 0, AppUtil.dpToPx(mContext, 5), 0);
                            tv_act_tag.setLayoutParams(_params);
                            tv_act_tag.setText(normalTag);
                            tv_act_tag.measure(0, 0);
                            if (len > tv_act_tag.getMeasuredWidth()) {
                                ll_tags.addView(tv_act_tag);
                                len -= tv_act_tag.getMeasuredWidth();
                            }
                        }
                    }
                }

            }
        };

        setAdapter(mQuickAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap on the count header returns no item, and the null check turns it into no
                // action.
                SimpleProductBean item = (SimpleProductBean) parent.getAdapter().getItem(position);
                if (item != null) {
                    putExtra("pro_id", item.proProductId);
                    putExtra("plan_id", item.proProductPlanId);
                    startActivity(ACT_ProDetailV2.class, BaseActivity.AnimDirection.RIGHT_IN);
                }
            }
        });

        // The adviser request and the first page load run at the same time; the adviser is only
        // needed if the no-data view appears.
        getMyAdviserSimple();
        autoRefresh();
    }

    @Override
    protected void refresh() {
        // A pull-down refresh also goes through autoRefresh, so it takes the same path as a new
        // search or filter change.
        super.refresh();
        autoRefresh();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // The inflated bar replaces the action bar's content; initView later finds the search
        // field, delete icon and cancel button inside it.
        mSearchBar = LayoutInflater.from(this).inflate(R.layout.title_search, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams
                (ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(mSearchBar, params);
    }

    /**
     * 将产品特点排成多行标签
     */
    public void CreatHotLabelV(LinearLayout llWrap, List<ProductDisplayTextFeatureBean> array) {
        // Lays feature tags into horizontal rows inside llWrap, starting a new row when the next
        // tag would pass the usable width and stopping once the summed row height passes a fixed
        // limit.
        int offsetLeftPx = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        int hozSpace = getResources().getDimensionPixelSize(R.dimen.space_20_px);
        // Usable width is the screen width less the horizontal page margin on both sides.
        int maxWidth = getResources().getDisplayMetrics().widthPixels - offsetLeftPx * 2;
        final int specHeight = getResources().getDimensionPixelSize(R.dimen.space_40_px);//标签区域的最大高度
        llWrap.removeAllViews();
        // Height accounting starts at one page margin rather than zero, which leaves less room for
        // rows under specHeight.
        int totalHeight = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        // j is shared with the inner loop, so a tag that did not fit one row becomes the first tag
        // of the next.
        for (int j = 0; j < array.size() && totalHeight <= specHeight; ) {
            LinearLayout llAdd = new LinearLayout(mContext);
            llAdd.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            if (llWrap.getChildCount() != 0) {
                params.topMargin = hozSpace;
            }
            llWrap.addView(llAdd, params);

            int rowHeight = 0;
            // Starting at minus one gap means gaps are counted only between tags: with a 20px gap
            // and tags of 100 and 150px, the total goes -20, 100, 270.
            int totalWidth = -hozSpace;
            // 放不下的标签留到下一行
            for (; j < array.size(); j++) {
                String sp = array.get(j).content.trim();
                final TextView tv = (TextView) mInflater.inflate(R.layout.pro_special, null);
                tv.setTag(sp);
                //去掉换行、制表和回车符
                String str = Html.fromHtml(sp).toString().replaceAll("\\n", "").replaceAll("\\t", "").replaceAll("\\r", "");
                tv.setText(str);
                rowHeight = ViewSizeUtils.measureHeight(tv);
                totalWidth += ViewSizeUtils.measureWidth(tv) + hozSpace;

                // A row accepts a tag only while the running width stays below maxWidth; otherwise
                // the inner loop breaks and leaves j on that tag.
                if (totalWidth < maxWidth) {
                    LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    if (llAdd.getChildCount() == 0) {
                        _params.leftMargin = 0;
                    } else {
                        _params.leftMargin = hozSpace;
                    }
                    llAdd.addView(tv, _params);
                } else {
                    break;
                }
            }
            // The row was already added above, so this count is at least one and each row adds its
            // height plus its top margin, which is zero for the first row and one gap after that.
            if (llWrap.getChildCount() == 0) {
                totalHeight += rowHeight + hozSpace;
            } else {
                totalHeight += rowHeight + params.topMargin;
            }
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is looked up and linked only once, since onStart can run many times during
        // the activity's life.
        if (fmt_search_pro_list_filter == null) {
            fmt_search_pro_list_filter = (FMT_SearchProListFilter) fragmentManager.findFragmentById(R.id.fmt_pro_list_filter);
            fmt_search_pro_list_filter.setOnFilterEvent(new FMT_SearchProListFilter.OnFilterEvent() {
                @Override
                public void onFilterEvent(SearchRequestV2 listRequest, String iGot) {
                    // The fragment supplies a fresh request, so the keyword is copied back in from
                    // inputSearchText before the refresh.
                    mProListSearchRequest = listRequest;
                    mProListSearchRequest.productQuery = inputSearchText;
                    autoRefresh();
                }
            }, mProListSearchRequest);
            fmt_search_pro_list_filter.showSortItem();
            fmt_search_pro_list_filter.hideFilterLayout();
        }

    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void requestNetData() {
        // The request page is zero-based while the list's current page counter is one-based, so
        // page 1 is sent as 0.
        mProListSearchRequest.pageNo = mCurrentPage - 1;
        mProListSearchRequest.pageSize = mRows;
        getNetProList(false);
    }

    private void getNetProList(boolean isNeedShowLoading) {
        // The stored flag lets netListener, which has no parameters for this, know whether this
        // call wanted a progress dialog.
        this.isNeedShowLoading = isNeedShowLoading;
        ll_search_total.setVisibility(View.GONE);
        MainApi.getInstance(mContext).searchProductsByKeyword(netListener, mProListSearchRequest);
    }

    int[] protectedLayoutId = {R.id.llayout_pro_list_protected_1, R.id.llayout_pro_list_protected_2, R.id.llayout_pro_list_protected_3, R.id.llayout_pro_list_protected_4,};

    int[] protectedNameId = {R.id.tv_pro_list_protected_name_1, R.id.tv_pro_list_protected_name_2, R.id.tv_pro_list_protected_name_3, R.id.tv_pro_list_protected_name_4};

    int[] protectedContentId = {R.id.tv_pro_list_protected_content_1, R.id.tv_pro_list_protected_content_2, R.id.tv_pro_list_protected_content_3, R.id.tv_pro_list_protected_content_4};

    public ResponseListener netListener = new ResponseListener() {

        @Override
        public void onPreExecute(String resultConfig) {
            // The count header is hidden while a request is in flight and is shown again only by
            // hideNoDataView.
            if (isNeedShowLoading)
                toShowProgressMsg();
            ll_search_total.setVisibility(View.GONE);
            tv_search_total.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(ResponseBean response) {
            try {
                SearchResponds proListResponds = JsonUtil.fromJson3(response.getData(), SearchResponds.class);
                if (proListResponds != null) {
                    total = proListResponds.totalCount;
                    // The filter bar is shown, hidden or refilled only for an unfiltered search,
                    // so filter choices made by the user are not replaced by options narrowed by
                    // those choices.
                    if (mProListSearchRequest != null && mProListSearchRequest.categoryId == null && mProListSearchRequest.companyId == null && mProListSearchRequest.sort == 0) {
                        if (total == 0) {
                            fmt_search_pro_list_filter.hideFilterLayout();
                            ll_search_total.setVisibility(View.GONE);
                            tv_search_total.setVisibility(View.GONE);
                        } else {
                            fmt_search_pro_list_filter.showFilterLayout();
                            // Filter options are rebuilt only on a full refresh, not when a later
                            // page is appended.
                            if (getStatusType() == RefreshStatus.FRESHING) {
                                if (proListResponds.insuranceTypes != null) {
                                    fmt_search_pro_list_filter.resetFilterOne(proListResponds.insuranceTypes);
                                }
                                if (proListResponds.insuranceCompanys != null) {
                                    fmt_search_pro_list_filter.resetFilterCompany(proListResponds.insuranceCompanys);
                                }
                            }
                        }
                    }
                    // On a refresh the list jumps back to the top and the fragment is told the
                    // current category and company options.
                    if (getStatusType() == RefreshStatus.FRESHING) {
                        getListView().setSelection(0);
                        fmt_search_pro_list_filter.showFilterByCategoryCompany(proListResponds.insuranceTypes, proListResponds.insuranceCompanys, mProListSearchRequest);
                    }
                    if (mProListSearchRequest.pageNo < 0) {
                        getListView().setSelection(0);
                    }
                    // The base list gets the page and the grand total; the total is saved earlier
                    // so that hideNoDataView can read it if called from here.
                    notifyDataSetChanged(proListResponds.simpleProducts, proListResponds.totalCount);
                    if (getStatusType() == RefreshStatus.FRESHING) {
                        getListView().setSelection(0);
                    }
                }
            } catch (Exception e) {
                // A parse or UI failure is only logged, so the list keeps its old content.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(ResponseBean response) {
            // Failures are passed to the base list so it can end the pull state and show its
            // failure handling.
            setPullFailed(response);
        }

        @Override
        public void onFinished(ResponseBean response) {
            if (isNeedShowLoading)
                toCloseProgressMsg();

            // Runs after success or failure, so the pull-to-refresh indicator always stops.
            setPullOver();
        }

        @Override
        public void onAsyncParse(ResponseBean response) {
        }
    };

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
        ll_search_total.setVisibility(View.GONE);
        tv_search_total.setVisibility(View.GONE);
        TextView tv_search = (TextView) layout_no_data.findViewById(R.id.tv_search);
        TextView tv_no_result_counselor = (TextView) layout_no_data.findViewById(R.id.tv_no_result_counselor);
        // A null keyword is shown as an empty text inside the quotes.
        tv_search.setText("没有找到“" + (inputSearchText == null ? "" : inputSearchText) + "”相关的产品");
        String consultServe = "咨询客服";
        // The label defaults to the customer-service text and switches to the adviser text only
        // when an adviser was fetched and IsBind is true.
        if (adviser != null) {
            if (!adviser.IsBind) {
                consultServe = "咨询客服";
            } else {
                consultServe = "咨询顾问";
            }
        }
        tv_no_result_counselor.setText(Html.fromHtml(getString(R.string.search_no_result, consultServe)));

        tv_no_result_counselor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adviser != null) {
                    if (!adviser.IsBind) {
                        // The unbound chat link gets a title parameter that names the URI-encoded
                        // keyword, so the chat knows what was searched.
                        String url = adviser.ChartUrl + "&title=App搜索关键字" + Uri.encode(inputSearchText) + "的产品";
                        ACT_WebView.startHere((BaseActivity) mContext, "在线客服", url,
                                true);
                    } else {
                        // A bound adviser's chat URL is opened unchanged.
                        String url = adviser.ChartUrl;
                        ACT_WebView.startHere((BaseActivity) mContext, "咨询顾问", url, true);
                    }
                }
            }
        });
    }

    /**
     * 获取我绑定的顾问的 Simple
     */
    public void getMyAdviserSimple() {
        // Runs once from initView; only success matters, and it stores the adviser for
        // showNoDataView.
        UserApi.getInstance(mContext).getMyAdviserSimple(new ResponseListener() {

            @Override
            public void onPreExecute(String resultConfig) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                adviser = JsonUtil.fromJson3(response.getData(), MyAdviserSimple.class);
            }

            @Override
            public void onFailed(ResponseBean response) {
            }

            @Override
            public void onFinished(ResponseBean response) {
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }
        });
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
        // The header and count appear only for a positive total; with zero results they stay
        // hidden.
        if (total > 0) {
            ll_search_total.setVisibility(View.VISIBLE);
            tv_search_total.setVisibility(View.VISIBLE);
            String searchTotal = String.format(getString(R.string.search_result), "" + total);
            tv_search_total.setText(Html.fromHtml(searchTotal));
        }

    }

    @Override
    public void onClick(View v) {
    }

    public void doSearch() {
        // Blank or spaces-only input shows a toast and sends no request.
        String key = searchET.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("searchKeywords", key);
            DraderaAndMobClickEvent("SY_SS", map);

            // Only the keyword changes; sort and any filter fields already in the request stay as
            // they were.
            mProListSearchRequest.productQuery = key;
            inputSearchText = key;
            // The keyword is stored in the search history before the refresh starts.
            PreferenceStore.getInstance(mContext).addProSearchHistory(key);
            autoRefresh();
        } else
            showToast("请输入非空搜索条件");
    }
}
