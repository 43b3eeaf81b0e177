/*
 * Shows the signed-in user's footprint as a paged pull-to-refresh list of product or project
 * entries, with a date header placed wherever updateTime differs from the row above. initView
 * builds the row adapter, wires click and long-click handlers and calls autoRefresh;
 * requestNetData asks for the page held in mCurrentPage and hands the parsed Pagination to
 * notifyDataSetChanged. A tap opens product detail or shows a toast, depending on the ids,
 * isAndroidApp and status. A confirmed long press goes through submitZuji, whose success calls
 * autoRefresh again. An empty or failed load shows the ll_no_zuji placeholder, whose button leads
 * back to the main tab screen.
 */
package com.dradera.mobile.fmt;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.base.GenericPullListFragment;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.DeleteCollectZujiDialog;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.request.CommonListRqs;
import com.dradera.mobile.request.PageInfo;
import com.dradera.mobile.response.CollectOrZujiItemGroupBean;
import com.dradera.mobile.response.Pagination;
import com.dradera.mobile.response.ProductItemBean;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.Custom_View;

/**
 * 用户足迹
 */
public class FMT_Footprint extends GenericPullListFragment<CollectOrZujiItemGroupBean> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Custom_View.ButtonClickListener {
    /**
     * Placeholder filled in by showNoDataView; initView registers this fragment as its listener,
     * so its button click reaches onClickButtonCallBack.
     */
    @ViewInject(value = R.id.ll_no_zuji)
    Custom_View ll_no_zuji;
    /**
     * Data container, made visible by hideNoDataView when the server reports a total above zero.
     */
    @ViewInject(value = R.id.ll_zuji_data)
    LinearLayout ll_zuji_data;

    /**
     * Row adapter; convert also reads the neighbouring item through it to decide whether a row
     * gets a date header.
     */
    CommonAdapter<CollectOrZujiItemGroupBean> mAdapter;

    /**
     * Rebuilt on every long press; its callback reads this field to dismiss the dialog before
     * deleting.
     */
    DeleteCollectZujiDialog mDeleteDialog;

    /**
     * Set to the adapter's item count at the start of each click and long press.
     */
    int countTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_zuji_v2;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        mAdapter = new CommonAdapter<CollectOrZujiItemGroupBean>(mContext,
                R.layout.adapter_item_collect_or_zuji_v2) {
            @Override
            protected void convert(ViewHolder holder, CollectOrZujiItemGroupBean bean) {
                // Position of the row being bound, used to compare its updateTime with the
                // previous item's.
                int position = holder.getPosition();

                //根据updateTime判断按时间分类
                if (position == 0) {
                    holder.setVisible(R.id.tv_data, true);
                    holder.setText(R.id.tv_data, mAdapter.getItem(position).updateTime);
                } else if (position >= 1) {
                    String pre = mAdapter.getItem(position - 1).updateTime;
                    String cur = mAdapter.getItem(position).updateTime;
                    if (!TextUtils.equals(pre, cur)) {
                        holder.setVisible(R.id.tv_data, true);
                        holder.setText(R.id.tv_data, cur);
                    } else {
                        holder.setVisible(R.id.tv_data, false);
                    }
                }

                // Product entries show only their first product item; a product entry with a null
                // or empty list leaves the name, logo and price views unset.
                if (bean.product) {
                    if (bean.productItems != null && bean.productItems.size() > 0) {
                        ProductItemBean itemBean = bean.productItems.get(0);
                        holder.setText(R.id.tv_product_name, itemBean.productName + itemBean.planName);
                        holder.setImageUrl(R.id.iv_company_logo, itemBean.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);

                        // Prices are in hundredths, so 12345 formats to "123.45". That string is
                        // split at the dot into "123" for the integer text and ".45" for the
                        // decimal text.
                        String shownPrice = NumberUtil.formatTwoDecimals(itemBean.preferentialPrice / 100.0);
                        if (!TextUtils.isEmpty(shownPrice)) {
                            int i = shownPrice.indexOf(".");
                            String intStr = getString(R.string.collect_Zuji_list_price_1, shownPrice.substring(0, i));
                            String decimalStr = getString(R.string.pro_list_price_2, shownPrice.substring(i));
                            holder.setText(R.id.tv_pro_list_price_1, intStr);
                            holder.setText(R.id.tv_pro_list_price_2, decimalStr);
                        }

                        // The off-shelf label is shown for status 0 or 2 and hidden for every
                        // other status.
                        holder.setVisible(R.id.tv_remove_from_shelves, itemBean.status == 0 || itemBean.status == 2);
                    }

                } else if (bean.projectItem != null) {
                    // Project entries use planPrice with the same split, a fixed local logo, and
                    // never show the off-shelf label.
                    holder.setText(R.id.tv_product_name, bean.projectItem.projectName + bean.projectItem.projectPlanName);
                    holder.setImageResource(R.id.iv_company_logo, R.drawable.collect_logo);

                    String shownPrice = NumberUtil.formatTwoDecimals(bean.projectItem.planPrice / 100.0);
                    if (!TextUtils.isEmpty(shownPrice)) {
                        int i = shownPrice.indexOf(".");
                        String intStr = getString(R.string.collect_Zuji_list_price_1, shownPrice.substring(0, i));
                        String decimalStr = getString(R.string.pro_list_price_2, shownPrice.substring(i));
                        holder.setText(R.id.tv_pro_list_price_1, intStr);
                        holder.setText(R.id.tv_pro_list_price_2, decimalStr);
                    }
                    holder.setVisible(R.id.tv_remove_from_shelves, false);
                }
            }
        };

        setAdapter(mAdapter);

        setOnItemClickListener(this);

        // Transparent divider, zero height and transparent selector, so rows draw with no
        // separators and no pressed highlight.
        getListView().setDivider(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        getListView().setDividerHeight(0);
        getListView().setSelector(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getListView().setOnItemLongClickListener(this);

        // The first load starts only after the adapter and listeners are in place.
        autoRefresh();

        ll_no_zuji.setCurrentListener(this);
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        countTotal = mAdapter.getCount();
        CollectOrZujiItemGroupBean itemBean = mAdapter.getItem(position);
        // Non-product entries only get a PC-only toast. For products, ids both 0 means the product
        // was removed. With isAndroidApp 1, status 1 to 3 opens ACT_ProDetailV2 with pro_id and
        // plan_id, status 0 shows an under-review toast, and any other status does nothing.
        // Otherwise the server's toastMsg is shown.
        if (itemBean.product) {
            if (itemBean.productItems != null && itemBean.productItems.size() > 0) {
                ProductItemBean productBean = itemBean.productItems.get(0);
                if (productBean.productId == 0 && productBean.planId == 0) {
                    showToast("该产品已下架");
                } else if (productBean.isAndroidApp == 1) {
                    if (productBean.status == 1 || productBean.status == 2 || productBean.status == 3) {
                        putExtra("pro_id", productBean.productId);
                        putExtra("plan_id", productBean.planId);
                        startActivity(ACT_ProDetailV2.class, BaseActivity.AnimDirection.RIGHT_IN);
                    } else if (productBean.status == 0) {
                        showToast("该产品正在审核中，无法查看");
                    }
                } else {
                    showToast(productBean.toastMsg);
                }
            }
        } else {
            showToast("该规划仅支持PC浏览及投保");
        }

        // The click event is logged for every tap, whichever branch ran.
        ClickEvent("WD_ZJ_CPXQ");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        countTotal = mAdapter.getCount();
        // Final so the dialog callback can read the pressed entry after this method returns.
        final CollectOrZujiItemGroupBean item = mAdapter.getItem(position);
        mDeleteDialog = new DeleteCollectZujiDialog(mActivity);
        mDeleteDialog.setMessage(getString(R.string.confirm_delete_zuji));
        mDeleteDialog.setCallback(new DeleteCollectZujiDialog.DeleteCollectZujiCallback() {
            @Override
            public void onClickButtonCallBack() {
                if (mDeleteDialog.isShowing())
                    mDeleteDialog.dismiss();
                if (item.product) {
                    if (item.productItems != null && item.productItems.size() > 0) {
                        ProductItemBean productBean = item.productItems.get(0);
                        // isZuji is false, so a successful response shows the removal toast and
                        // reloads the list.
                        submitZuji(productBean.productId, productBean.planId, item.product, item.footStepId, false);
                    }
                } else if (item.projectItem != null) {
                    // Projects send projectId and projectPlanId in the product and plan id slots,
                    // with product false.
                    submitZuji(item.projectItem.projectId, item.projectItem.projectPlanId, item.product, item.footStepId, false);
                }
            }
        });
        if (!mDeleteDialog.isShowing())
            mDeleteDialog.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void requestNetData() {
        CommonListRqs rqs = new CommonListRqs(mContext);
        PageInfo pageInfo = new PageInfo();
        // mCurrentPage comes from the base list fragment and picks which page this request loads.
        pageInfo.pageIndex = mCurrentPage;

        rqs.userId = PreferenceStore.getInstance(mContext).getUserId();
        rqs.page = pageInfo;

        MainApi.getInstance(mContext).getFootprintList(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onSuccess(ResponseBean rspBean) {
                // The response data is parsed as JSON into a Pagination of footprint entries.
                Pagination<CollectOrZujiItemGroupBean> pagination = JsonUtil.fromJson2(
                        rspBean.getData(), new TypeToken<Pagination<CollectOrZujiItemGroupBean>>() {
                        });
                // The placeholder is shown when pagination is null or its total is 0; a null
                // pagination also leaves the list data unchanged.
                if (pagination != null && pagination.getTotal() > 0) {
                    hideNoDataView();
                } else {
                    showNoDataView();
                }
                if (pagination != null) {
                    notifyDataSetChanged(pagination.getData(), pagination.getTotal());
                }
            }

            @Override
            public void onFailed(ResponseBean rspBean) {
                // On failure the server message is toasted, the pull is marked failed, and the
                // placeholder is shown. setPullOver in onFinished then ends the pull state.
                showToast(rspBean.getMsg());
                setPullFailed(rspBean);
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean rspBean) {
                setPullOver();
            }

            @Override
            public void onAsyncParse(ResponseBean rspBean) {

            }
        }, rqs);
    }

    @Override
    public void showNoDataView() {
        // Only the placeholder is made visible and filled; ll_zuji_data's visibility is left
        // unchanged here.
        ll_no_zuji.setVisibility(View.VISIBLE);
        ll_no_zuji.setImageVisible(true);
        ll_no_zuji.setTextViewVisible(true);
        ll_no_zuji.setButtonVisible(true);
        ll_no_zuji.setImage(R.drawable.prompt_img_aberrant_normal2x);
        ll_no_zuji.setTextViewText(R.string.show_text);
        ll_no_zuji.setButtonVisible(true);
        ll_no_zuji.setButtonText(R.string.lock_product);
    }

    @Override
    public void hideNoDataView() {
        ll_zuji_data.setVisibility(View.VISIBLE);
        ll_no_zuji.setVisibility(View.GONE);
    }

    @Override
    public void onClickButtonCallBack() {
        /** 延迟跳转首页 */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 250 ms after the tap and passes 0 under RL_MODULE to the main tab activity.
                putExtra(ACT_DraderaMainTabNew.RL_MODULE, 0);
                startActivity(ACT_DraderaMainTabNew.class, BaseActivity.AnimDirection.RIGHT_IN);
            }
        }, 250);
    }

    //收藏、足迹 操作接口
    private void submitZuji(int proId, int planId, boolean product, int footStepId, final boolean isZuji) {
        // Sends the user id, the entry ids, the product flag, footStepId and isZuji to
        // toggleFootprint. A progress message is shown in onPreExecute and closed in onFinished,
        // on both success and failure.
        int userId = PreferenceStore.getInstance(mContext).getUserId();

        MainApi.getInstance(mContext).toggleFootprint(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean rspBean) {
                // Success needs the data to be the text "true"; parseBoolean returns false for any
                // other text or null, and that leads to the failure toast.
                boolean t = Boolean.parseBoolean(rspBean.getData());
                if (t) {
                    // Only the removal case (isZuji false) is handled; a success with isZuji true
                    // shows nothing and keeps the list as it is.
                    if (!isZuji) {
                        showToast("取消足迹成功！");
                        autoRefresh();
                    }
                } else {
                    showToast("操作失败");
                }
            }

            @Override
            public void onFailed(ResponseBean rspBean) {
                showToast(rspBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean rspBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean rspBean) {
            }
        }, userId, proId, planId, product, footStepId, isZuji);
    }
}
