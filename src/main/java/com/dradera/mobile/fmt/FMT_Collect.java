/*
 * Shows the signed-in user's saved items in a pull-to-refresh list, paged by the shared list base
 * class. Each group is either a product, shown through its first product item, or a project, and
 * the adapter renders name, logo and a price split at the decimal point. requestNetData loads a
 * page, and the result toggles between the list and an empty-state view. A tap opens the product
 * detail or shows a toast. A long press confirms removal through a dialog, then submitCollect
 * calls the favourite toggle and, on success, reloads the list.
 */
package com.dradera.mobile.fmt;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.base.GenericPullListFragment;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.DeleteCollectZujiDialog;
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
 * @package com.dradera.mobile.fmt.FMT_Collect.java
 * @description 我的收藏列表
 */
public class FMT_Collect extends GenericPullListFragment<CollectOrZujiItemGroupBean> implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener{
    /**
     * Left empty, so this screen sets no title of its own.
     */
    @Override
    public void initTitle() {

    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @ViewInject(id= R.id.ll_collect_data)
    LinearLayout ll_collect_data;

    @ViewInject(id=R.id.ll_no_collect)
    Custom_View ll_no_collect;

    /**
     * Bound in initView. The click handlers look items up through it by position.
     */
    CommonAdapter<CollectOrZujiItemGroupBean> mAdapter;

    DeleteCollectZujiDialog mDeleteDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_collect_v2;
    }

    int countTotal;
    @Override
    public void initView() {
        // Rows whose product list is empty, or whose projectItem is null, get no new text or image
        // set.
        mAdapter = new CommonAdapter<CollectOrZujiItemGroupBean>(mContext, R.layout.adapter_item_collect_or_zuji_v2) {

            @Override
            protected void convert(ViewHolder holder, CollectOrZujiItemGroupBean item) {
                if (item.product) {
                    if (item.productItems != null && item.productItems.size() > 0) {
                        ProductItemBean productItem = item.productItems.get(0);
                        // Only the first entry of productItems is shown. Any further entries in
                        // the group are not rendered.
                        holder.setText(R.id.tv_product_name, productItem.productName + productItem.planName);
                        holder.setImageUrl(R.id.iv_company_logo, productItem.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);
                        // The price is divided by 100 before formatting, so 12345 gives "123.45".
                        String price = NumberUtil.formatTwoDecimals((double)productItem.preferentialPrice/100);
                        if (!TextUtils.isEmpty(price)) {
                            // The split needs a '.' in the formatted text. "123.45" becomes "123"
                            // for the first view and ".45", keeping the point, for the second.
                            int point = price.indexOf(".");
                            String priceStr1 = getString(R.string.collect_Zuji_list_price_1, price.substring(0, point));
                            String priceStr2 = getString(R.string.pro_list_price_2, price.substring(point));
                            holder.setText(R.id.tv_pro_list_price_1, priceStr1);
                            holder.setText(R.id.tv_pro_list_price_2, priceStr2);
                        }
                        // The removed-from-shelves label shows for status 0 or 2 and stays hidden
                        // for any other status.
                        holder.setVisible(R.id.tv_remove_from_shelves, productItem.status == 0 || productItem.status == 2);
                    }
                } else {
                    if (item.projectItem != null) {
                        holder.setText(R.id.tv_product_name, item.projectItem.projectName + item.projectItem.projectPlanName);
                        holder.setImageResource(R.id.iv_company_logo,R.drawable.collect_logo);
                        // The plan price is divided by 100, rounded to two places as a float, then
                        // formatted. For example, 9990 gives 99.9 before formatting.
                        String price = NumberUtil.formatTwoDecimals(Math.round(((float)item.projectItem.planPrice/100)*100)/100.0f);
                        if (!TextUtils.isEmpty(price)) {
                            int point = price.indexOf(".");
                            String priceStr1 = getString(R.string.collect_Zuji_list_price_1, price.substring(0, point));
                            String priceStr2 = getString(R.string.pro_list_price_2, price.substring(point));
                            holder.setText(R.id.tv_pro_list_price_1, priceStr1);
                            holder.setText(R.id.tv_pro_list_price_2, priceStr2);
                        }
                        // Project rows always hide the removed-from-shelves label.
                        holder.setVisible(R.id.tv_remove_from_shelves, false );
                    }
                }
            }
        };

        setAdapter(mAdapter);
        setOnItemClickListener(this);
        // The transparent divider, zero divider height and transparent selector together remove
        // the list's default lines and press highlight.
        getListView().setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getListView().setDividerHeight(0);
        getListView().setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // Long clicks are set on the list view directly, while item clicks go through the base
        // class setter.
        getListView().setOnItemLongClickListener(this);
        // submitCollect also calls this after a removal succeeds, to reload the list.
        autoRefresh();
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void requestNetData() {
        CommonListRqs rqs = new CommonListRqs(mContext);
        PageInfo page = new PageInfo();
        // mCurrentPage comes from the base class and picks which page of favourites the server
        // returns.
        page.pageIndex = mCurrentPage;
        rqs.userId = PreferenceStore.getInstance(mContext).getUserId();
        rqs.page = page;
        MainApi.getInstance(mContext).getMyCollectList(new ResponseListener() {
            @Override
            public void onPreExecute(String description) {

            }

            @Override
            public void onSuccess(ResponseBean bean) {
                Pagination<CollectOrZujiItemGroupBean> response = JsonUtil.fromJson2(bean.getData(), new TypeToken<Pagination<CollectOrZujiItemGroupBean>>() {
                });
                // A null response or a total of 0 shows the empty view. Only a positive total
                // shows the list.
                if (response != null && response.getTotal() > 0) {
                    hideNoDataView();
                } else {
                    showNoDataView();
                }
                // A null response leaves the adapter data as it was. Any parsed page, even an
                // empty one, is passed on with its total.
                if (response != null) {
                    notifyDataSetChanged(response.getData(), response.getTotal());
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
                // The failed pull is reported to the base class, and the empty view replaces the
                // list.
                setPullFailed(bean);
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean bean) {
                // Ends the pull-to-refresh state once the request is over.
                setPullOver();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        }, rqs);
    }

    @Override
    public void showNoDataView() {
        // Hides the list container and sets up the placeholder each time: image and text shown,
        // button hidden.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        countTotal = mAdapter.getCount();
        CollectOrZujiItemGroupBean item = mAdapter.getItem(position);
        // Project entries only get an empty toast. Only product entries can open a detail screen.
        if (item.product) {
            if (item.productItems != null && item.productItems.size() > 0) {
                ProductItemBean bean = item.productItems.get(0);
                // A productId and planId of both 0 marks the product as taken down, and no screen
                // is opened.
                if (bean.productId == 0 && bean.planId == 0) {
                    showToast("该产品已下架");
                } else {
                    if (bean.isAndroidApp == 1) {
                        // Status 1, 2 or 3 opens the detail screen with the ids as extras, and
                        // status 0 shows the under-review toast. Any other status does nothing.
                        if (bean.status == 1 || bean.status == 2 || bean.status == 3) {
                            putExtra("pro_id", bean.productId);
                            putExtra("plan_id", bean.planId);
                            startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
                        } else if (bean.status == 0) {
                            showToast("该产品正在审核中，无法查看");
                        }
                    } else {
                        // When isAndroidApp is not 1, the product cannot open here, and the
                        // server-supplied toastMsg is shown instead.
                        showToast(bean.toastMsg);
                    }
                }
            }
        } else {
            showToast("");
        }
        // Runs for every tap, whichever branch was taken.
        ClickEvent("");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        countTotal = mAdapter.getCount();
        final CollectOrZujiItemGroupBean item = mAdapter.getItem(position);
        // A new dialog is built on each long press. Its callback captures the item chosen by this
        // press.
        mDeleteDialog = new DeleteCollectZujiDialog(mActivity);
        mDeleteDialog.setMessage(getString(R.string.confirm_delete_collect));
        mDeleteDialog.setCallback(new DeleteCollectZujiDialog.DeleteCollectZujiCallback() {
            @Override
            public void onClickButtonCallBack() {
                // The dialog is dismissed before the request is sent. isCollect false asks the
                // server to remove the favourite.
                if (mDeleteDialog.isShowing())
                    mDeleteDialog.dismiss();
                if (item.product) {
                    if (item.productItems != null && item.productItems.size() > 0) {
                        ProductItemBean bean = item.productItems.get(0);
                        submitCollect(bean.productId, bean.planId, item.product, false);
                    }
                } else {
                    if (item.projectItem != null) {
                        // Projects are keyed by projectId and projectPlanId, where products use
                        // productId and planId.
                        submitCollect(item.projectItem.projectId, item.projectItem.projectPlanId, item.product, false);
                    }
                }
            }
        });
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * key and subKey are the product or project id and its plan id. isProduct picks which kind,
     * and isCollect picks add or remove.
     */
    private void submitCollect(int key, int subKey, boolean isProduct, final boolean isCollect) {
        int id = PreferenceStore.getInstance(mContext).getUserId();
        ResponseListener listener = new ResponseListener() {

            @Override
            public void onSuccess(ResponseBean bean) {
                // Boolean.parseBoolean gives true only for the text "true", ignoring case. Any
                // other data, including null, takes the failure toast.
                boolean isSuccess = Boolean.parseBoolean(bean.getData());
                if (isSuccess) {
                    if (isCollect) {
                        showToast("添加收藏成功！");
                    } else {
                        showToast("取消收藏成功！");
                        // Only a removal reloads the list, so the deleted entry disappears from
                        // view.
                        autoRefresh();
                    }
                } else {
                    showToast("");
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String url) {
                // Progress is shown when the request starts and closed in onFinished.
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        };
        MainApi.getInstance(mContext).toggleFavorite(listener, id, key, subKey, isProduct, isCollect);
    }
}
