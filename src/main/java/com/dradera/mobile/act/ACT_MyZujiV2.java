/*
 * Shows the user's browsing footprint as a paged pull-to-refresh list. requestNetData asks
 * MainApi.getFootprintList for page mCurrentPage and hands the parsed Pagination to the base
 * class. The adapter, built on the first resume, draws each entry either as a product, using the
 * first of its productItems, or as a project, with a date header only where updateTime changes
 * from the previous row. Tapping a product may open its detail page, depending on its ids, flags
 * and status. Long-pressing asks for confirmation, removes the entry through toggleFootprint and
 * reloads the list. An empty or failed load shows a placeholder whose button leads to the main
 * tab.
 */
package com.dradera.mobile.act;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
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
 * 我的足迹
 */
public class ACT_MyZujiV2 extends GenericPullListActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Marker, Custom_View.ButtonClickListener {

    @ViewInject(id = R.id.ll_no_zuji)
    Custom_View ll_no_zuji;
    @ViewInject(id = R.id.ll_zuji_data)
    LinearLayout ll_zuji_data;

    /**
     * A new dialog is created on every long press; its callback captures the pressed item.
     */
    DeleteCollectZujiDialog mDeleteDialog;

    CommonAdapter<CollectOrZujiItemGroupBean> mAdapter;

    int countTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_zuji_v2;
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void initView() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.zuji, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter, list styling and listeners are set up only on the first resume for which
        // the base class reports isPass and isInitData; clearing the flag stops this from
        // repeating on later resumes.
        if (isPass && isInitData) {
            isInitData = false;
            mAdapter = new CommonAdapter<CollectOrZujiItemGroupBean>(this,
                    R.layout.adapter_item_collect_or_zuji_v2) {
                @Override
                protected void convert(ViewHolder holder, CollectOrZujiItemGroupBean item) {
                    // Row 0 always shows its date; each later row shows it only when it differs
                    // from the row above. For example, dates A, A, B put headers on rows 0 and 2.
                    // This relies on the server returning entries grouped by date.
                    int pos = holder.getPosition();
                    if (pos == 0) {
                        holder.setVisible(R.id.tv_data, true);
                        holder.setText(R.id.tv_data, mAdapter.getItem(pos).updateTime);
                    } else if (pos >= 1) {
                        String cur = mAdapter.getItem(pos - 1).updateTime;
                        String cur1 = mAdapter.getItem(pos).updateTime;
                        if (!TextUtils.equals(cur, cur1)) {
                            holder.setVisible(R.id.tv_data, true);
                            holder.setText(R.id.tv_data, cur1);
                        } else {
                            holder.setVisible(R.id.tv_data, false);
                        }
                    }

                    if (item.product) {
                        // 表明该项为产品元素
                        if (item.productItems != null) {
                            if (item.productItems.size() > 0) {
                                ProductItemBean productItemBean = item.productItems.get(0);
                                holder.setText(R.id.tv_product_name,
                                        productItemBean.productName + productItemBean.planName);
                                holder.setImageByUrl(R.id.iv_company_logo,
                                        productItemBean.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);
                                // The price is divided by 100 and then formatted; for example,
                                // 12345 becomes 123.45. The text is split at its first '.' into
                                // the whole part and the '.'-plus-decimals part, each placed in
                                // its own string resource, so the formatted text is expected to
                                // contain a '.'.
                                String ethPriceStr = NumberUtil.format(productItemBean.preferentialPrice / 100.0);
                                if (!TextUtils.isEmpty(ethPriceStr)) {
                                    int point = ethPriceStr.indexOf(".");
                                    String priceStr1 = ethPriceStr.substring(0, point);
                                    String priceStr2 = ethPriceStr.substring(point);
                                    String priceStr = getString(R.string.collect_Zuji_list_price_1, priceStr1);
                                    String priceStr22 = getString(R.string.pro_list_price_2, priceStr2);

                                    holder.setText(R.id.tv_pro_list_price_1,
                                            priceStr);
                                    holder.setText(R.id.tv_pro_list_price_2,
                                            priceStr22);
                                }
                                // The off-shelf label shows for status 0 or 2; project rows always
                                // hide it.
                                holder.setVisible(R.id.tv_remove_from_shelves,
                                        (productItemBean.status == 0 || productItemBean.status == 2));
                            }
                        }
                    } else {
                        // 表明该项为项目元素
                        if (item.projectItem != null) {
                            holder.setText(R.id.tv_product_name,
                                    item.projectItem.projectName + item.projectItem.projectPlanName);
                            // Projects have no company logo field here, so a fixed drawable is
                            // used.
                            holder.setImageResource(R.id.iv_company_logo,
                                    R.drawable.collect_logo);
                            String ethPriceStr = NumberUtil.format(item.projectItem.planPrice / 100.0);
                            if (!TextUtils.isEmpty(ethPriceStr)) {
                                int point = ethPriceStr.indexOf(".");
                                String priceStr1 = ethPriceStr.substring(0, point);
                                String priceStr2 = ethPriceStr.substring(point);
                                String priceStr = getString(R.string.collect_Zuji_list_price_1, priceStr1);
                                String priceStr22 = getString(R.string.pro_list_price_2, priceStr2);

                                holder.setText(R.id.tv_pro_list_price_1,
                                        priceStr);
                                holder.setText(R.id.tv_pro_list_price_2,
                                        priceStr22);
                            }
                            holder.setVisible(R.id.tv_remove_from_shelves,
                                    false);
                        }
                    }
                }
            };
            setAdapter(mAdapter);
            setOnItemClickListener(this);
            // Transparent divider and selector with zero divider height, so rows join seamlessly
            // and give no press highlight.
            getListView().setDivider(
                    new ColorDrawable(getResources().getColor(
                            android.R.color.transparent)));

            getListView().setDividerHeight(0);
            getListView().setSelector(
                    new ColorDrawable(getResources().getColor(
                            android.R.color.transparent)));
            getListView().setOnItemLongClickListener(this);
            // autoRefresh starts the first page load; the placeholder button is wired to
            // onClickButtonCallBack.
            autoRefresh();
            //设置按钮监听
            ll_no_zuji.setCurrentListener(ACT_MyZujiV2.this);
        }
    }

    @Override
    protected void refresh() {
        // After the base refresh, autoRefresh starts a fresh load.
        super.refresh();
        autoRefresh();
    }

    @Override
    public void requestNetData() {
        CommonListRqs request = new CommonListRqs(mContext);
        PageInfo pageInfo = new PageInfo();
        // mCurrentPage is kept by the base list class, which moves it between refresh and
        // load-more.
        pageInfo.pageIndex = mCurrentPage;
        request.userId = PreferenceStore.getInstance(mContext).getUserId();
        request.page = pageInfo;
        MainApi.getInstance(mContext).getFootprintList(new ResponseListener() {
            @Override
            public void onPreExecute(String requestId) {
                ACT_MyZujiV2.this.toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                Pagination<CollectOrZujiItemGroupBean> pagination =
                        JsonUtil.fromJson2(response.getData(), new TypeToken<Pagination<CollectOrZujiItemGroupBean>>() {
                        });
                // The placeholder appears when parsing yields null or the total is 0. Data is
                // forwarded only when pagination is non-null, so a null parse leaves the current
                // rows in place.
                if (pagination != null && pagination.getTotal() > 0) {
                    ACT_MyZujiV2.this.hideNoDataView();
                } else {
                    ACT_MyZujiV2.this.showNoDataView();
                }
                if (pagination != null) {
                    notifyDataSetChanged(pagination.getData(), pagination.getTotal());
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
                // On failure the message is toasted, the base class is told the pull failed, and
                // the placeholder is shown.
                setPullFailed(response);
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean response) {
                ACT_MyZujiV2.this.toCloseProgressMsg();
                // Closes the progress dialog and ends the pull state once the request finishes.
                setPullOver();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, request);
    }

    @Override
    public void showNoDataView() {
        //显示布局文件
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
        // Reverses showNoDataView by showing the data layout and removing the placeholder from the
        // layout.
        ll_zuji_data.setVisibility(View.VISIBLE);
        ll_no_zuji.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        countTotal = mAdapter.getCount();
        CollectOrZujiItemGroupBean item = mAdapter.getItem(position);
        // A product opens ACT_ProDetailV2 only when productId or planId is non-zero, isAndroidApp
        // is 1, and status is 1, 2 or 3. Status 0 gives an under-review toast, and any other
        // status does nothing. A non-Android product shows its own toastMsg, and when both ids are
        // zero an off-shelf toast is shown.
        if (item.product) {
            // 表明该项为产品元素
            if (item.productItems != null) {
                if (item.productItems.size() > 0) {
                    ProductItemBean productItemBean = item.productItems.get(0);
                    if (productItemBean.productId != 0 || productItemBean.planId != 0) {
                        if (productItemBean.isAndroidApp == 1) {
                            if (productItemBean.status == 1
                                    || productItemBean.status == 2
                                    || productItemBean.status == 3) {
                                // The extras are queued before startActivity, which carries them
                                // to the detail page.
                                putExtra("pro_id", productItemBean.productId);
                                putExtra("plan_id", productItemBean.planId);
                                startActivity(ACT_ProDetailV2.class,
                                        AnimDirection.RIGHT_IN);
                            } else if (productItemBean.status == 0) {
                                showToast("该产品正在审核中，无法查看");
                            }
                        } else {
                            showToast(productItemBean.toastMsg);
                        }
                    } else {
                        showToast("该产品已下架");
                    }
                }
            }
        } else {
            showToast("");
        }
        ClickEvent("");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        countTotal = mAdapter.getCount();
        final CollectOrZujiItemGroupBean item = mAdapter.getItem(position);
        //点击弹出删除Dialog
        mDeleteDialog = new DeleteCollectZujiDialog(this);
        mDeleteDialog.setMessage(getString(R.string.confirm_delete_zuji));
        // Confirming dismisses the dialog, then removes the footprint using the first product's
        // ids or the project's ids. state false selects removal, so a success toasts and refreshes
        // the list.
        mDeleteDialog.setCallback(new DeleteCollectZujiDialog.DeleteCollectZujiCallback() {
            @Override
            public void onClickButtonCallBack() {
                if (mDeleteDialog.isShowing()) {
                    mDeleteDialog.dismiss();
                }
                if (item.product) {
                    // 表明该项为产品元素
                    if (item.productItems != null) {
                        if (item.productItems.size() > 0) {
                            ProductItemBean productItemBean = item.productItems.get(0);
                            //请求接口删除
                            submitZuji(productItemBean.productId,
                                    productItemBean.planId,
                                    item.product,
                                    item.footStepId,
                                    false);
                        }
                    }
                } else {
                    // 表明該项为项目元素
                    if (item.projectItem != null) {
                        submitZuji(item.projectItem.projectId,
                                item.projectItem.projectPlanId,
                                item.product,
                                item.footStepId,
                                false);
                    }
                }
            }
        });

        // The dialog is shown only if it is not already on screen.
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
        return true;
    }

    @Override
    public void onClickButtonCallBack() {
        // The placeholder button opens ACT_DraderaMainTabNew with RL_MODULE set to 0, after a 250
        // ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                putExtra(ACT_DraderaMainTabNew.RL_MODULE, 0);
                startActivity(ACT_DraderaMainTabNew.class, AnimDirection.RIGHT_IN);
            }
        }, 250);
    }

    /**
     * Sends the user id, the entity and plan ids, the product flag, the footstep id and state to
     * toggleFootprint. The response data is read with Boolean.parseBoolean, so only a
     * case-insensitive "true" counts as success, and null or any other text is treated as failure.
     */
    private void submitZuji(int entityId, int planId, boolean isProduct,
                            int footStepId, final boolean state) {
        int userId = PreferenceStore.getInstance(mContext).getUserId();
        //请求收藏项目计划 产品计划或移除对应足迹
        MainApi.getInstance(mContext).toggleFootprint(new ResponseListener() {
            @Override
            public void onPreExecute(String requestId) {
                ACT_MyZujiV2.this.toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                boolean isSuccess = Boolean.parseBoolean(response.getData());
                if (isSuccess) {
                    // Only a removal (state false) reloads the list; a successful call with state
                    // true gives no feedback here.
                    if (!state) {
                        showToast("取消足迹成功！");
                        autoRefresh();
                    }
                } else {
                    showToast("");
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                ACT_MyZujiV2.this.toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, userId, entityId, planId, isProduct, footStepId, state);
    }
}
