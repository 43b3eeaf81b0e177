/*
 * Shows the signed-in user's favorites as a pull-to-refresh list, and lets the user open or remove
 * an entry; each entry is either a product or a project plan. onResume builds the adapter and list
 * listeners once, while isPass and isInitData are both set, and then starts a refresh.
 * requestNetData fetches the current page, hands it to the inherited list, and switches between
 * the data container and an empty placeholder. A tap opens product details or shows a toast,
 * depending on the item's flags. A long press asks for confirmation, sends an unfavorite request
 * through submitCollect, and reloads the list when the server reports success.
 */
package com.dradera.mobile.act;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.DeleteCollectZujiDialog;
import com.dradera.mobile.marker.Marker;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.CommonListRqs;
import com.dradera.mobile.request.PageInfo;
import com.dradera.mobile.response.CollectOrZujiItemGroupBean;
import com.dradera.mobile.response.Pagination;
import com.dradera.mobile.response.ProductItemBean;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.Custom_View;

/**
 * 我的收藏
 */

public class ACT_MyCollectV2 extends GenericPullListActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Marker, Custom_View.ButtonClickListener {
    @ViewInject(R.id.ll_no_collect)
    Custom_View ll_no_collect;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.ll_collect_data)
    LinearLayout ll_collect_data;
    /**
     * Created together with the list setup in onResume; onItemClick and onItemLongClick read rows
     * from it by position.
     */
    CommonAdapter<CollectOrZujiItemGroupBean> mAdapter;
    DeleteCollectZujiDialog mDeleteDialog;

    /**
     * Holds the adapter's row count, saved on each tap and each long press.
     */
    int countTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_collect_v2;
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void initView() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.collect_text, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup runs only when both inherited flags hold. Clearing isInitData stops later resumes
        // from rebuilding the adapter or reloading the list.
        if (isPass && isInitData) {
            isInitData = false;
            mAdapter = new CommonAdapter<CollectOrZujiItemGroupBean>(this, R.layout.adapter_item_collect_or_zuji_v2) {
                @Override
                protected void convert(final ViewHolder holder, final CollectOrZujiItemGroupBean item) {
                    // The product flag picks where the row's data comes from. Product rows use the
                    // first entry of productItems and render nothing when that list is null or
                    // empty; project rows use projectItem and render nothing when it is null.
                    if (item.product) {
                        if (item.productItems != null && item.productItems.size() > 0) {
                            ProductItemBean productItem = item.productItems.get(0);

                            holder.setText(R.id.tv_product_name, productItem.productName + productItem.planName);
                            holder.setImageUrl(R.id.iv_company_logo, productItem.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);
                            // The stored price is divided by 100.0 before two-decimal formatting,
                            // e.g. 12990 becomes 129.9 and is then formatted with two decimals.
                            String listPrice = NumberUtil.formatTwoDecimals(productItem.preferentialPrice / 100.0);
                            if (!TextUtils.isEmpty(listPrice)) {
                                // The formatted price is split at the dot and the two parts go
                                // into separate text views, e.g. "129.90" gives "129" and ".90";
                                // the fraction keeps its dot.
                                int indexOf = listPrice.indexOf(".");
                                String priceOne = getString(R.string.collect_Zuji_list_price_1, listPrice.substring(0, indexOf));
                                String priceTwo = getString(R.string.pro_list_price_2, listPrice.substring(indexOf));
                                holder.setText(R.id.tv_pro_list_price_1, priceOne);
                                holder.setText(R.id.tv_pro_list_price_2, priceTwo);
                            }

                            // The label view is shown when status is 0 or 2 and hidden for any
                            // other status.
                            holder.setVisible(R.id.tv_remove_from_shelves, productItem.status == 0 || productItem.status == 2);
                        }
                    } else {
                        if (item.projectItem != null) {
                            holder.setText(R.id.tv_product_name, item.projectItem.projectName + item.projectItem.projectPlanName);
                            holder.setImageResource(R.id.iv_company_logo, R.drawable.collect_logo);
                            // The plan price is divided by 100, and Math.round over 100.0F keeps
                            // at most two decimal places. It then gets the same formatting and dot
                            // split as product prices.
                            float priceFloat = Math.round(item.projectItem.planPrice / 100 * 100.0F) / 100.0F;
                            String listPrice = NumberUtil.formatTwoDecimals(priceFloat);
                            if (!TextUtils.isEmpty(listPrice)) {
                                int indexOf = listPrice.indexOf(".");
                                String priceOne = getString(R.string.collect_Zuji_list_price_1, listPrice.substring(0, indexOf));
                                String priceTwo = getString(R.string.pro_list_price_2, listPrice.substring(indexOf));
                                holder.setText(R.id.tv_pro_list_price_1, priceOne);
                                holder.setText(R.id.tv_pro_list_price_2, priceTwo);
                            }

                            // Project rows always hide the label.
                            holder.setVisible(R.id.tv_remove_from_shelves, false);
                        }
                    }
                }
            };
            setAdapter(mAdapter);
            setOnItemClickListener(this);

            // A transparent divider of zero height and a transparent selector leave the rows with
            // no separators and no press highlight.
            getListView().setDivider(new ColorDrawable(getResources().getColor(
                    android.R.color.transparent)));
            getListView().setDividerHeight(0);
            getListView().setSelector(
                    new ColorDrawable(getResources().getColor(
                            android.R.color.transparent)));
            // The long-press listener is set on the list view itself, while taps go through the
            // inherited setOnItemClickListener.
            getListView().setOnItemLongClickListener(this);

            // Starts a refresh only after the adapter and both listeners are attached.
            autoRefresh();
        }
    }

    @Override
    protected void refresh() {
        // A pull refresh runs the inherited handling first and then autoRefresh.
        super.refresh();
        autoRefresh();
    }

    private void setTitleCount(int total) {
        // The count is inserted into a string resource and parsed as HTML, so that resource may
        // contain markup.
        tv_title.setText(Html.fromHtml(getString(R.string.collect_count, total)));
    }

    @Override
    public void requestNetData() {
        // Requests the page at mCurrentPage for the stored user id. No page size is set here, so
        // the page size is whatever PageInfo holds.
        final CommonListRqs rqs = new CommonListRqs(mContext);
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageIndex = mCurrentPage;
        rqs.userId = PreferenceStore.getInstance(mContext).getUserId();
        rqs.page = pageInfo;
        MainApi.getInstance(mContext).getMyCollectList(new ResponseListener() {
            @Override
            public void onAsyncParse(ResponseBean bean) {
            }

            @Override
            public void onPreExecute(String taskKey) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                Pagination<CollectOrZujiItemGroupBean> pt = JsonUtil.fromJson2(responseBean.getData(),
                        new TypeToken<Pagination<CollectOrZujiItemGroupBean>>() {
                        });
                // A positive total shows the list and the count title. A null result or a total of
                // 0 shows the placeholder instead.
                if (pt != null && pt.getTotal() > 0) {
                    hideNoDataView();
                    setTitleCount(pt.getTotal());
                    tv_title.setVisibility(View.VISIBLE);
                } else {
                    showNoDataView();
                }
                // Any parsed result, even one with a zero total, is passed on so the inherited
                // list can replace its rows.
                if (pt != null) {
                    notifyDataSetChanged(pt.getData(), pt.getTotal());
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                // On failure the server message is shown, the pull is marked failed, and the
                // placeholder replaces whatever was listed.
                showToast(bean.getMsg());
                setPullFailed(bean);
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean bean) {
                // Closes the progress dialog opened in onPreExecute and ends the pull state.
                toCloseProgressMsg();
                setPullOver();
            }

        }, rqs);

    }

    @Override
    public void showNoDataView() {
        // Hides the list container and sets up the placeholder with image and text only; its
        // button stays hidden.
        ll_collect_data.setVisibility(View.GONE);
        ll_no_collect.setVisibility(View.VISIBLE);
        ll_no_collect.setImageVisible(true);
        ll_no_collect.setTextViewVisible(true);
        ll_no_collect.setButtonVisible(false);
        ll_no_collect.setImage(R.drawable.prompt_img_aberrant_normal_collect2x);
        ll_no_collect.setTextViewText(R.string.no_collect_text);
    }

    @Override
    public void hideNoDataView() {
        ll_collect_data.setVisibility(View.VISIBLE);
        ll_no_collect.setVisibility(View.GONE);
    }

    @Override
    public void onClickButtonCallBack() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        countTotal = mAdapter.getCount();
        CollectOrZujiItemGroupBean item = mAdapter.getItem(position);
        // Product rows with no items do nothing. If productId and planId are both 0, the toast
        // says the product is off the shelf. If isAndroidApp is 1, status 1, 2 or 3 opens
        // ACT_ProDetailV2 with pro_id and plan_id extras, status 0 says it is under review, and
        // any other status does nothing. Otherwise the item's own toastMsg is shown. Project rows
        // only toast that the plan is PC-only.
        if (item.product) {
            if (item.productItems != null && item.productItems.size() > 0) {
                ProductItemBean bean = item.productItems.get(0);
                if (bean.productId == 0 && bean.planId == 0) {
                    showToast("该产品已下架");
                } else if (bean.isAndroidApp == 1) {
                    if (bean.status == 1 || bean.status == 2 || bean.status == 3) {
                        putExtra("pro_id", bean.productId);
                        putExtra("plan_id", bean.planId);
                        startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
                    } else if (bean.status == 0) {
                        showToast("该产品正在审核中，无法查看");
                    }
                } else {
                    showToast(bean.toastMsg);
                }
            }
        } else {
            showToast("该规划仅支持PC浏览及投保");
        }
        // The click event is logged for every tap, whichever branch ran.
        ClickEvent("WD_SC_CPXQ");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        countTotal = mAdapter.getCount();
        final CollectOrZujiItemGroupBean item = mAdapter.getItem(position);
        // A new dialog is built for each long press, and its callback captures the pressed item.
        mDeleteDialog = new DeleteCollectZujiDialog(this);
        mDeleteDialog.setMessage(getString(R.string.confirm_delete_collect));
        mDeleteDialog.setCallback(new DeleteCollectZujiDialog.DeleteCollectZujiCallback() {
            @Override
            public void onClickButtonCallBack() {
                // Dismisses the dialog, then sends an unfavorite request (isCollect false) using
                // the ids for the item's kind. Products use the first item's productId and planId;
                // projects use projectId and projectPlanId. Nothing is sent when those are
                // missing.
                if (mDeleteDialog.isShowing()) {
                    mDeleteDialog.dismiss();
                }
                if (item.product) {
                    if (item.productItems != null && item.productItems.size() > 0) {
                        ProductItemBean bean = item.productItems.get(0);
                        submitCollect(bean.productId, bean.planId, item.product, false);
                    }
                } else {
                    if (item.projectItem != null) {
                        submitCollect(item.projectItem.projectId, item.projectItem.projectPlanId, item.product, false);
                    }
                }
            }
        });
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
        // Returning true consumes the long press, so the list does not also deliver onItemClick
        // for it.
        return true;
    }

    /**
     * 提交收藏或取消收藏
     */
    private void submitCollect(final int productId, final int planId, final boolean isProduct, final boolean isCollect) {
        // Sends the user id, both ids, the product flag and isCollect to toggleFavorite; isCollect
        // true adds the favorite and false removes it.
        int userId = PreferenceStore.getInstance(mContext).getUserId();
        MainApi.getInstance(mContext).toggleFavorite(new ResponseListener() {
            @Override
            public void onPreExecute(String taskKey) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // Boolean.parseBoolean is true only for "true" in any letter case, so any other
                // data, including null, counts as a failed operation.
                if (Boolean.parseBoolean(bean.getData())) {
                    if (isCollect) {
                        showToast("添加收藏成功！");
                    } else {
                        showToast("取消收藏成功！");
                        // Only a removal reloads the list, so the removed row disappears from it.
                        autoRefresh();
                    }
                } else {
                    showToast("操作失败");
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                // Closes the progress dialog opened in onPreExecute.
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }
        }, userId, productId, planId, isProduct, isCollect);
    }


}
