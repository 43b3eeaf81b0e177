/*
 * Shows a paged, pull-to-refresh list of insurance products, opened with one of three kinds of
 * intent data: a category node, an insurance company or a points activity. The intent data sets
 * the starting filters in one shared ProductFilterParamRequest, the title and which header is
 * shown. The filter fragment found in onStart replaces that request on each filter event and
 * reloads. requestNetData adds paging and sends the request through MainApi to
 * mProListNetListener. On a refresh the listener feeds filter options and preselected values back
 * to the fragment, then hands the products to the base list. Each row shows a title (with an
 * optional label image), wrapped feature tags, up to four protection items and a price split into
 * whole and fractional parts.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.TextBaseDialog;
import com.dradera.mobile.fmt.FMT_ProListFilterV2;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.ProductFilterParamRequest;
import com.dradera.mobile.response.FilterItemVoBean;
import com.dradera.mobile.response.FilterTypeVoBean;
import com.dradera.mobile.response.GoldActivityInfoRps;
import com.dradera.mobile.response.InsuranceCompanyRps;
import com.dradera.mobile.response.ProductDisplayTextFeatureBean;
import com.dradera.mobile.response.ProductFilterResultBean;
import com.dradera.mobile.response.RTrialItemBean;
import com.dradera.mobile.response.SimpleCompanyBean;
import com.dradera.mobile.response.SimpleProductBean;
import com.dradera.mobile.response.TreeNodeRps;
import com.dradera.mobile.utils.ViewSizeUtils;
import com.dradera.mobile.widget.Custom_View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists SimpleProductBean rows. It also handles clicks on the scroll-to-top button, the footprint
 * button and the company header. The Custom_View button callback is left empty.
 */
public class ACT_ProListV2 extends GenericPullListActivity<SimpleProductBean> implements View.OnClickListener,
        Custom_View.ButtonClickListener {

    /**
     * Supplies the id of the pull-to-refresh list inside the layout returned by getLayoutId.
     */
    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    /**
     * True only when the intent data is a TreeNodeRps. It is passed to getProductPage and selects
     * how a refresh response updates the filter panel.
     */
    boolean isCategoryType;
    /**
     * True only for GoldActivityInfoRps intent data. Both flags are false in company mode.
     */
    boolean isGoldPromotion;
    CommonAdapter<SimpleProductBean> mQuickAdapter;
    /**
     * Looked up once in onStart and kept afterwards, so the filter callback is registered only
     * once.
     */
    FMT_ProListFilterV2 fmt_pro_list_filter;
    @ViewInject(id = R.id.iv_company_info)
    ImageView iv_company_info;
    @ViewInject(id = R.id.llayout_company_info)
    LinearLayout llayout_company_info;
    @ViewInject(id = R.id.ll_promotion_information)
    LinearLayout ll_promotion_information;
    @ViewInject(id = R.id.tv_company_info_1)
    TextView tv_company_info_1;
    @ViewInject(id = R.id.tv_company_info_2)
    TextView tv_company_info_2;
    @ViewInject(id = R.id.layout_no_data)
    Custom_View layout_no_data;
    @ViewInject(id = R.id.iv_to_top)
    ImageView iv_to_top;
    @ViewInject(id = R.id.iv_to_footprint)
    ImageView iv_to_footprint;
    /**
     * Shared by the activity and the filter fragment. Filter events replace it outright, and
     * requestNetData overwrites its page fields before every request.
     */
    ProductFilterParamRequest mProListFilterRequest;
    /**
     * Last parsed response. The company header click reads its company list.
     */
    ProductFilterResultBean mProductResultBean;
    /**
     * Controls whether the listener opens and closes a progress message. requestNetData always
     * passes false.
     */
    boolean isNeedShowLoading = false;

    /**
     * Created on first use and reused for later explanations.
     */
    TextBaseDialog questionDialog;

    /**
     * Filter options cached from the first refresh response in category mode, so later responses
     * do not rebuild the panel. A first-level filter selection drops both caches.
     */
    public ArrayList<FilterTypeVoBean> tempfilterItemList = null;
    public ArrayList<SimpleCompanyBean> tempcompanyList = null;

    /**
     * Reads "intent_data" and configures the request, title and headers for one of three modes. If
     * the extra matches none of the three types, the title stays null and the request keeps its
     * defaults.
     */
    @Override
    public void initView() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        Serializable serializable = getIntent().getSerializableExtra("intent_data");
        mProListFilterRequest = new ProductFilterParamRequest(mContext);
        String title = null;
        if (serializable instanceof TreeNodeRps) {
            isCategoryType = true;
            isGoldPromotion = false;
            title = ((TreeNodeRps) serializable).text;
            // The node id is a string parsed with Integer.valueOf, so non-numeric text throws
            // NumberFormatException.
            mProListFilterRequest.insureCategoryId = Integer.valueOf(((TreeNodeRps) serializable).id);
            mProListFilterRequest.filterItemIdList = ((TreeNodeRps) serializable).filterIds;
            ll_promotion_information.setVisibility(View.GONE);
        } else if (serializable instanceof InsuranceCompanyRps) {
            isCategoryType = false;
            isGoldPromotion = false;
            // The id is turned into text and parsed back to an int. A value outside int range
            // makes Integer.valueOf throw.
            String idstr = "" + ((InsuranceCompanyRps) serializable).id;
            mProListFilterRequest.companyId = Integer.valueOf(idstr);
            title = ((InsuranceCompanyRps) serializable).simpleName;
            // Only company mode makes the company header clickable.
            llayout_company_info.setOnClickListener(this);
            ll_promotion_information.setVisibility(View.GONE);
        } else if (serializable instanceof GoldActivityInfoRps) {
            isCategoryType = false;
            isGoldPromotion = true;
            ll_promotion_information.setVisibility(View.VISIBLE);
            // The promotion layout is inflated and appended to the container on each run of
            // initView.
            LinearLayout promotionView = (LinearLayout) mInflater.inflate(R.layout.gold_bean_sales_promotion, null);
            ll_promotion_information.addView(promotionView);
            TextView tv_promotion_title = (TextView) promotionView.findViewById(R.id.tv_promotion_title);
            // Fills the format string with the activity name and end time.
            tv_promotion_title.setText(getString(R.string.gold_bean_promotion_instruction,
                    ((GoldActivityInfoRps) serializable).activityName, ((GoldActivityInfoRps) serializable).endTime));
            TextView tv_explain = (TextView) promotionView.findViewById(R.id.tv_explain);
            final String explain_text = ((GoldActivityInfoRps) serializable).activityExplain;
            // With no explanation text the link is hidden. Otherwise a tap opens the dialog, which
            // renders the text as HTML.
            if (explain_text == null || TextUtils.isEmpty(explain_text)) {
                tv_explain.setVisibility(View.GONE);
            } else {
                tv_explain.setVisibility(View.VISIBLE);
                tv_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showQuestionDialog("活动说明", explain_text);
                    }
                });
            }

            // The activity id is cast to int, and activityType marks the request as a
            // points-activity query.
            mProListFilterRequest.activityId = (int) ((GoldActivityInfoRps) serializable).id;
            mProListFilterRequest.activityType = "goldActivity";
            title = "积分活动产品列表";
        }
        // The title is null when the intent data matched no branch.
        addLeftTextView(title, null);
        mQuickAdapter = new CommonAdapter<SimpleProductBean>(mContext, R.layout.item_pro_list_v2) {

            @Override
            protected void convert(ViewHolder holder, SimpleProductBean beanpro) {
                // The title view and hidden view come from the recycled row holder, so every bind
                // must reset them.
                final TextView textView_Image = (TextView) holder.getView(R.id.tv_pro_list_title);
                final String title = beanpro.productName + beanpro.planName;
                final ImageView hiddenView = (ImageView) holder.getView(R.id.hidden_view);
                Log.i("label", title + "");
                // The tag is rewritten on each bind, so a recycled view carries the title of the
                // row it now shows.
                textView_Image.setTag(title);
                // With a label URL, the plain title is shown first and the load callback replaces
                // it with the labelled title once a non-null bitmap arrives for this same row.
                if (!TextUtils.isEmpty(beanpro.labelUrlAndroidList)) {
                    textView_Image.setText(title);

                    // The hidden image view only serves as the loader's target. The bitmap is used
                    // through the callback.
                    ImageLoader.getInstance().loadImage(beanpro.labelUrlAndroidList, hiddenView, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            Log.i("label", "dffgghghf" + title + "");
                            if (loadedImage != null && title.equals(textView_Image.getTag())) {
                                // label image shown in front of the title text
                                Drawable drawable = new BitmapDrawable(loadedImage);
                                // The label is drawn 50 by 15 dp, converted to pixels, whatever
                                // the bitmap's own size.
                                drawable.setBounds(0, 0, AppUtil.dpToPx(ACT_ProListV2.this.mContext, 50.0F),
                                        AppUtil.dpToPx(ACT_ProListV2.this.mContext, 15.0F));
                                // The six-character placeholder "[icon]" is covered by the image
                                // span over characters 0 to 6, so only the image and the title are
                                // seen.
                                SpannableString spannableString = new SpannableString("[icon]" + title);
                                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                                spannableString.setSpan(imageSpan, 0, "[icon]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView_Image.setText(spannableString);
                            }
                        }
                    });


                } else {
                    textView_Image.setText(title);
                }

                // Falls back to the same default drawable while loading and when the logo fails.
                holder.setImageUrl(R.id.iv_pro_list_company, beanpro.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);
                LinearLayout ll_pro_list_recommend_title = (LinearLayout) holder
                        .getView(R.id.ll_pro_list_recommend_title);
                // A missing or empty feature list hides the tag area. Otherwise tags are laid out
                // fresh for this row.
                if (beanpro.features == null || beanpro.features.size() <= 0) {
                    ll_pro_list_recommend_title.setVisibility(View.GONE);
                } else {
                    ll_pro_list_recommend_title.setVisibility(View.VISIBLE);
                    CreatHotLabelV(ll_pro_list_recommend_title, beanpro.features);
                }

                // All four protection rows are hidden first because views are recycled. Then only
                // the first min(size, 4) are shown: for two items, rows 1 and 2 show and rows 3
                // and 4 stay hidden.
                for (int layoutId : protectedLayoutId) {
                    holder.setVisible(layoutId, false);
                }

                List<RTrialItemBean> list = beanpro.protectTrialItemList;

                if (list != null) {
                    for (int i = 0; i < list.size() && i < 4; i++) {
                        RTrialItemBean bean = list.get(i);
                        // The three id arrays share indexes, so item i fills the layout, name and
                        // content of slot i.
                        holder.setVisible(protectedLayoutId[i], true);
                        holder.setText(protectedNameId[i], bean.name.trim());
                        holder.setText(protectedContentId[i], bean.fullPremium.trim());
                    }
                }

                // Software rendering is set for the dashed divider, since dash path effects are
                // not drawn by hardware-accelerated canvases on many Android versions.
                holder.getView(R.id.view_line_dash).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The sale count is turned into text and put into an HTML format string.
                holder.setText(R.id.tv_pro_list_sales,
                        Html.fromHtml(getString(R.string.pro_list_sale_count, "" + beanpro.saleCount)));

                if (beanpro.praise != null) {
                    holder.setText(R.id.tv_pro_list_praise, Html.fromHtml(getString(R.string.pro_list_sale_praise, beanpro.praise)));
                } else {
                    holder.setText(R.id.tv_pro_list_praise, "");
                }

                // The original price is shown only when it differs from the discounted price and
                // is positive. Prices are in cents, so 12900 shows as 129.00.
                if (!beanpro.preferentialPrice.equals(beanpro.price) && beanpro.price.intValue() > 0) {
                    holder.setVisible(R.id.rlayout_pro_list_price_3, true);
                    double price = beanpro.price.intValue() / 100.0;
                    holder.setText(R.id.tv_pro_list_price_3, getString(R.string.pro_list_price_3, NumberUtil.formatTwoDecimals(price)));
                } else {
                    holder.setVisible(R.id.rlayout_pro_list_price_3, false);
                }

                // The discounted price is split at the dot: "129.00" gives index 3, so the parts
                // are "129" and ".00", each in its own format string.
                String pricenum = NumberUtil.formatTwoDecimals(beanpro.preferentialPrice.intValue() / 100.0);

                if (!TextUtils.isEmpty(pricenum)) {
                    int index = pricenum.indexOf(".");
                    holder.setText(R.id.tv_pro_list_price_1, getString(R.string.pro_list_price_1_V2, pricenum.substring(0, index)));
                    holder.setText(R.id.tv_pro_list_price_2, getString(R.string.pro_list_price_2_V2, pricenum.substring(index)));
                }

                // The points badge shows only when the product's activity list contains
                // "goldActivity". A null list hides it.
                if (beanpro.activityList != null) {
                    if (beanpro.activityList.contains("goldActivity")) {
                        holder.setVisible(R.id.tv_get_goldActivity, true);
                    } else {
                        holder.setVisible(R.id.tv_get_goldActivity, false);
                    }
                } else {
                    holder.setVisible(R.id.tv_get_goldActivity, false);
                }

            }
        };

        setAdapter(mQuickAdapter);

        // Reads the item through the parent's adapter, so the position is resolved by whatever
        // adapter the list view holds. It then opens the detail screen with the product and plan
        // ids.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleProductBean bean = (SimpleProductBean) parent.getAdapter().getItem(position);
                putExtra("pro_id", bean.proProductId);
                putExtra("plan_id", bean.proProductPlanId);
                putExtra("from_list", true);
                startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
            }
        });

        // Both buttons share this activity's onClick.
        iv_to_top.setOnClickListener(this);
        iv_to_footprint.setOnClickListener(this);

        ((PullToRefreshListView) getPullListView()).setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll-to-top button appears once the first visible item is past index 2.
                // Only clicking it hides it again.
                if (firstVisibleItem > 2) {
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts the first load as soon as the view is set up.
        autoRefresh();
    }

    /**
     * Updates the title and HTML content on the shared dialog and calls show only when it is not
     * already showing.
     */
    private void showQuestionDialog(String title, String content) {
        if (questionDialog == null) {
            questionDialog = new TextBaseDialog(mContext);
        }
        questionDialog.setTitleText(title);
        questionDialog.setContentText(Html.fromHtml(content));
        if (!questionDialog.isShowing()) {
            questionDialog.show();
        }
    }

    /**
     * A pull refresh goes through the same autoRefresh path as the first load.
     */
    @Override
    protected void refresh() {
        super.refresh();
        autoRefresh();
    }

    /**
     * Finds the filter fragment in the layout the first time and registers the filter callback
     * with the current request. Later starts skip this because the field stays set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FragmentManager manager = getSupportFragmentManager();
        if (fmt_pro_list_filter == null) {
            fmt_pro_list_filter = (FMT_ProListFilterV2) manager.findFragmentById(R.id.fmt_pro_list_filter);
            fmt_pro_list_filter.setOnFilterEvent(new FMT_ProListFilterV2.OnFilterEvent() {
                @Override
                public void onFilterEvent(ProductFilterParamRequest bean, String selectFilterOne) {

                    // From here on the activity sends the fragment's request object. The two
                    // objects are not merged.
                    mProListFilterRequest = bean;

                    // Only in pure category mode with a non-empty first-level choice: the title
                    // becomes that choice, and company, filter items, age and days are cleared.
                    // Both caches are also dropped, so the next refresh rebuilds them.
                    if (!TextUtils.isEmpty(selectFilterOne) && isCategoryType && !isGoldPromotion) {
                        cleanTitleAllView();
                        showBackBtn(AnimDirection.RIGHT_OUT);
                        addLeftTextView(selectFilterOne, null);
                        mProListFilterRequest.companyId = null;
                        mProListFilterRequest.filterItemIdList = null;
                        mProListFilterRequest.age = null;
                        mProListFilterRequest.days = null;
                        if (tempfilterItemList != null) {
                            tempfilterItemList.clear();
                            tempfilterItemList = null;
                        }
                        if (tempcompanyList != null) {
                            tempcompanyList.clear();
                            tempcompanyList = null;
                        }
                    }

                    // Every filter event reloads from the first page.
                    autoRefresh();
                }
            }, mProListFilterRequest);

            // Shows the sort options once the callback is registered.
            fmt_pro_list_filter.showSortItem();
        }

    }

    /**
     * Lays tags into horizontal rows no wider than the screen minus two horizontal margins, adding
     * rows while the running top offset stays within the space_30_px dimension. The offset starts
     * at act_space_hor and grows by each row's last measured height plus its gap, so this
     * dimension pair limits how many rows appear.
     */
    public void CreatHotLabelV(LinearLayout TagView, List<ProductDisplayTextFeatureBean> taglist) {
        int space_hor = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        int space_20_px = getResources().getDimensionPixelSize(R.dimen.space_20_px);
        int screen_width = getResources().getDisplayMetrics().widthPixels;
        // Shifting left by one doubles the margin, one for each side.
        int maxWidth = screen_width - (space_hor << 1);

        int margin_toptowbottom_screeen = getResources().getDimensionPixelSize(R.dimen.space_30_px);
        int current_top_point = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        int seq_index = 0;
        // Tags from the view's previous row are removed first because the container is recycled.
        TagView.removeAllViews();
        while (seq_index < taglist.size() && current_top_point <= margin_toptowbottom_screeen) {
            LinearLayout linear = new LinearLayout(mContext);
            linear.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top gap.
            if (TagView.getChildCount() != 0) {
                params_1.topMargin = space_20_px;
            }
            TagView.addView(linear, params_1);
            int current_height = 0;
            // Starting at minus one gap means the first tag's leading gap is not counted. Example:
            // max 1000, gap 20, tags 400, 300 and 350 wide give 400, then 720, then 1090. So the
            // third tag breaks to a new row and is retried there.
            int total_px = -space_20_px;
            int current_range = 0;
            while (seq_index < taglist.size()) {
                String value = taglist.get(seq_index).content.trim();
                TextView mTextView = (TextView) mInflater.inflate(R.layout.pro_special, null);
                mTextView.setTag(value);
                // The tag keeps the raw trimmed value. The shown text has HTML markup and newline,
                // tab and carriage-return characters removed.
                mTextView.setText(Html.fromHtml(value).toString().replaceAll("\\n", "").replaceAll("\\t", "").replaceAll("\\r", ""));
                current_height = ViewSizeUtils.measureHeight(mTextView);
                current_range = space_20_px + ViewSizeUtils.measureWidth(mTextView);
                total_px += current_range;
                // A single tag at least maxWidth wide never fits. The row stays empty, and only
                // the growing top offset ends the outer loop.
                if (total_px < maxWidth) {
                    LinearLayout.LayoutParams params_child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    if (linear.getChildCount() == 0) {
                        params_child.leftMargin = 0;
                    } else {
                        params_child.leftMargin = space_20_px;
                    }
                    linear.addView(mTextView, params_child);
                } else {
                    break;
                }
                seq_index++;
            }
            // Adds the row's height plus its top margin, which is zero for the first row.
            if (TagView.getChildCount() != 0) {
                current_top_point += current_height + params_1.topMargin;
            } else {
                current_top_point += current_height + space_20_px;
            }
        }
    }

    /**
     * Maps a sort option number to a direction: only 2 gives "asc", while 1, 3, 4 and 5 give
     * "desc". Other numbers leave the request unchanged. No reload is started here.
     */
    public void ResortList(Integer num_id) {
        switch (num_id) {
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
            default:
                break;
        }
    }

    /**
     * Copies the base list's current page and row count into the shared request before each fetch.
     */
    @Override
    public void requestNetData() {
        mProListFilterRequest.pageNum = mCurrentPage;
        mProListFilterRequest.pageSize = mRows;
        getProListData(false, isCategoryType, isGoldPromotion);
    }

    /**
     * The flags are passed through to getProductPage. The loading flag is stored because the
     * listener callbacks read it later.
     */
    public void getProListData(boolean isNeedShowLoading, boolean isCategoryType, boolean isGoldPromotion) {
        this.isNeedShowLoading = isNeedShowLoading;
        MainApi.getInstance(mContext).getProductPage(mProListNetListener, mProListFilterRequest, isCategoryType, isGoldPromotion);

    }

    /**
     * Shows the no-data image and text with the button hidden.
     */
    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);
        layout_no_data.setImage(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        layout_no_data.setTextViewText(R.string.no_data_product);
    }

    /**
     * Hides the no-data view and each of its parts.
     */
    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_list_v2;
    }

    @Override
    public void onClickButtonCallBack() {

    }

    /**
     * These three arrays are indexed together, one slot per protection row, which caps the rows at
     * four.
     */
    int[] protectedLayoutId = new int[]{R.id.llayout_pro_list_protected_1, R.id.llayout_pro_list_protected_2,
            R.id.llayout_pro_list_protected_3, R.id.llayout_pro_list_protected_4};
    int[] protectedNameId = new int[]{R.id.tv_pro_list_protected_name_1, R.id.tv_pro_list_protected_name_2,
            R.id.tv_pro_list_protected_name_3, R.id.tv_pro_list_protected_name_4};
    int[] protectedContentId = new int[]{R.id.tv_pro_list_protected_content_1, R.id.tv_pro_list_protected_content_2,
            R.id.tv_pro_list_protected_content_3, R.id.tv_pro_list_protected_content_4};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the footprint screen.
            case R.id.iv_to_footprint: {
                startActivity(ACT_MyZujiV2.class, AnimDirection.RIGHT_IN);
            }
            break;
            case R.id.iv_to_top: {
                // Jumps to the top only when the list has rows, then hides the button until
                // scrolling shows it again.
                if (mQuickAdapter != null && mQuickAdapter.getCount() > 0) {
                    getListView().setSelection(0);
                    iv_to_top.setVisibility(View.INVISIBLE);
                }
            }
            break;
            case R.id.llayout_company_info:
                // Opens the first company's introduction as in-page content rather than a URL.
                if (mProductResultBean.companyList != null && mProductResultBean.companyList.size() > 0) {
                    SimpleCompanyBean companyBean = mProductResultBean.companyList.get(0);
                    putExtra("is_url", false);
                    putExtra("wb_title", companyBean.simpleName);
                    putExtra("intent_data", companyBean.introduce);
                    startActivity(ACT_WebView.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles every product page response for this screen.
     */
    ResponseListener mProListNetListener = new ResponseListener() {

        @Override
        public void onAsyncParse(ResponseBean bean) {

        }

        @Override
        public void onFailed(ResponseBean bean) {
            setPullFailed(bean);
        }

        @Override
        public void onFinished(ResponseBean bean) {
            // Closes the progress message opened in onPreExecute under the same flag, then ends
            // the pull state.
            if (isNeedShowLoading) {
                toCloseProgressMsg();
            }
            setPullOver();
        }

        @Override
        public void onPreExecute(String msg) {
            if (isNeedShowLoading) {
                toShowProgressMsg();
            }
        }

        @Override
        public void onSuccess(ResponseBean bean) {
            // Parses the data into the shared result, which is also read by the company header
            // click.
            mProductResultBean = JsonUtil.fromJson3(bean.getData(), ProductFilterResultBean.class);
            if (mProductResultBean != null && mProductResultBean.productList != null) {
                // Filter panel updates and header setup run only on a refresh, not when loading
                // more pages.
                if (getStatusType() == RefreshStatus.FRESHING) {
                    getListView().setSelection(0);
                    if (isCategoryType && !isGoldPromotion) {
                        // Options are taken from the first refresh response only. Later ones reuse
                        // the cached lists until a filter event clears them.
                        if (tempfilterItemList == null) {
                            tempfilterItemList = mProductResultBean.filterItemList;

                        }
                        if (tempcompanyList == null) {
                            tempcompanyList = mProductResultBean.companyList;
                        }
                        fmt_pro_list_filter.showFilterTwo(tempfilterItemList, tempcompanyList);
                        // Restores a preselected company. The company group sits after all filter
                        // groups, so with 3 filter types its index is 3, and with none it is 0.
                        if (mProListFilterRequest.companyId != null
                                && tempcompanyList != null) {
                            int size = tempcompanyList.size();
                            for (int i = 0; i < size; i++) {
                                SimpleCompanyBean beancom = tempcompanyList.get(i);
                                FilterItemVoBean bean_default_company = new FilterItemVoBean();
                                bean_default_company.id = beancom.companyId;
                                bean_default_company.name = beancom.simpleName;
                                if (mProListFilterRequest.companyId.equals(bean_default_company.id)) {
                                    int index_temp = 0;
                                    if (tempfilterItemList != null && tempfilterItemList.size() > 0) {
                                        index_temp = tempfilterItemList.size();
                                    }

                                    fmt_pro_list_filter.setDefaultCurFilterResult(index_temp, bean_default_company);
                                    break;
                                }
                            }
                        }

                        if (mProListFilterRequest.filterItemIdList != null
                                && mProListFilterRequest.filterItemIdList.size() > 0) {
                            // For each preselected filter id, every group is searched. The break
                            // leaves only the item loop, so later groups are still checked.
                            int size = mProListFilterRequest.filterItemIdList.size();
                            for (int i = 0; i < size; i++) {
                                if (tempfilterItemList != null
                                        && tempfilterItemList.size() > 0) {
                                    for (int j = 0; j < tempfilterItemList.size(); j++) {
                                        FilterTypeVoBean filterbne = tempfilterItemList
                                                .get(j);
                                        for (FilterItemVoBean item : filterbne.filterItemList) {
                                            if (mProListFilterRequest.filterItemIdList
                                                    .get(i).equals(item.id)) {
                                                fmt_pro_list_filter.setDefaultCurFilterResult(j, item);
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // Carries typed days and age back into the fragment's inputs.
                        if (mProListFilterRequest.days != null) {
                            fmt_pro_list_filter.setInputDays(mProListFilterRequest.days);
                        }
                        if (mProListFilterRequest.age != null) {
                            fmt_pro_list_filter.setInputAges(mProListFilterRequest.age);
                        }
                    } else if (!isCategoryType && !isGoldPromotion) {
                        // In company mode the header is filled from the first company, and only
                        // while it is still hidden, so later refreshes leave it alone.
                        if (mProductResultBean.companyList != null && mProductResultBean.companyList.size() > 0
                                && llayout_company_info.getVisibility() == View.GONE) {
                            SimpleCompanyBean companyBean = mProductResultBean.companyList.get(0);
                            llayout_company_info.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(iv_company_info, companyBean.mobileLogoUrl,
                                    R.drawable.pd_non, R.drawable.pd_non);
                            tv_company_info_1.setText(Html.fromHtml(getString(R.string.company_tel,
                                    companyBean.contactTel)));
                            tv_company_info_2.setText(companyBean.introduce);
                        }
                    } else if (!isCategoryType && isGoldPromotion) {

                    }
                }
                // Category options are pushed on every successful response that has a product
                // list, including page loads.
                fmt_pro_list_filter.showFilterOneByCategory(mProductResultBean.cateList);
            }

            // Passes the page of products and the total count to the base list, which merges or
            // replaces rows by refresh state.
            if (mProductResultBean != null) {
                notifyDataSetChanged(mProductResultBean.productList, mProductResultBean.productCount);
            }

            // Jumps back to the top again after new refresh data has been set, so the list starts
            // at its first row.
            if (getStatusType() == RefreshStatus.FRESHING) {
                getListView().setSelection(0);
            }

        }
    };

}
