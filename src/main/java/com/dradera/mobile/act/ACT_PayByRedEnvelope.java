/*
 * Shows the red envelopes that can pay for one order as a pull-to-refresh list, and lets the user
 * pick one, activate a new one by code, or unfreeze a frozen one. initView reads the order number,
 * payable price and current selection from the launching intent, builds the adapter, dialogs and
 * listeners, then starts a refresh; requestNetData asks for the order's envelopes and
 * redNetListener fills the list or shows the empty layout. The fields price and curRedEnvelopeId
 * are shared by row rendering and click handling. A pick returns through setResult, activation
 * appends to the adapter, and a successful unfreeze reloads the list.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.bean.insure.RedEnvelopeBean;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.RedEnvelopeActivateDialog;
import com.dradera.mobile.dialog.UnlockFrozenDialog;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.ActiveRedPackageRqs;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.utils.DateUtils;

import java.util.List;

public class ACT_PayByRedEnvelope extends GenericPullListActivity<RedEnvelopeBean> {

    @ViewInject(R.id.layout_no_data)
    LinearLayout layout_no_data;
    String mOrderNum;
    /**
     * Payable amount of the order; an envelope is usable only when this is at least its
     * CostLessPrice. A missing extra gives 0.0, so every envelope with a positive threshold shows
     * as locked.
     */
    double price;
    CommonAdapter redPackageAdapter;
    /**
     * Id of the envelope the caller already applied; it marks the ticked row and decides whether a
     * pick returns data.
     */
    int curRedEnvelopeId = 0;
    RedEnvelopeActivateDialog mActiveRedEnvelopeDialog = null;
    UnlockFrozenDialog mUnlockFrozenRedEnvelope = null;
    /**
     * Set when a frozen icon is tapped and read by the unlock dialog callback; only the order
     * number is sent when unfreezing.
     */
    String UnlockOrderNum = null;
    int UnlockRedEnvelopeId = 0;

    @Override
    public void initView() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView("请选择红包", null);
        addRightTextView("激活新红包", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Created on first tap and reused afterwards, so one dialog keeps its listener for
                // the life of the screen.
                if (mActiveRedEnvelopeDialog == null) {
                    mActiveRedEnvelopeDialog = new RedEnvelopeActivateDialog(mContext, null);
                    mActiveRedEnvelopeDialog.setClickListener(mActiveRedEnvelopeListener);
                }

                if (!mActiveRedEnvelopeDialog.isShowing()) {
                    mActiveRedEnvelopeDialog.show();
                }
            }
        });
        mUnlockFrozenRedEnvelope = new UnlockFrozenDialog(ACT_PayByRedEnvelope.this);
        mUnlockFrozenRedEnvelope.setCallback(new UnlockFrozenDialog.ButtonCallback() {

            @Override
            public void onClickButtonCallBack() {
                // Sends goldSource 3 with the order number stored by the last frozen-icon tap,
                // then closes the dialog without waiting for the reply.
                UnlockFrozenGoldBean(3, UnlockOrderNum);
                mUnlockFrozenRedEnvelope.dismiss();
            }
        });
        mOrderNum = getIntent().getStringExtra("intent_data");
        price = getIntent().getDoubleExtra("price", 0.0);
        curRedEnvelopeId = getIntent().getIntExtra("id", 0);
        // Rows are recycled, so convert sets every visibility on both branches instead of relying
        // on a fresh view.
        redPackageAdapter = new CommonAdapter<RedEnvelopeBean>(this, R.layout.adatper_item_red_package) {
            @Override
            protected void convert(ViewHolder holder, final RedEnvelopeBean item) {
                String passTime = DateUtils.formatDate(item.PassTime);
                holder.setText(R.id.tv_red_package_price, AppUtil.formatDecimal(item.Price));
                holder.setVisible(R.id.tv_syfw, false);
                holder.setVisible(R.id.tv_lable, false);
                holder.setText(R.id.tv_sytj, "满" + AppUtil.formatDecimal(item.CostLessPrice) + "可用");
                holder.setText(R.id.tv_past_time, "有效至：" + passTime);

                ImageView iv_red_package_state_image = (ImageView) holder.getView(R.id.iv_red_package_state_image);
                ImageView iv_red_package = (ImageView) holder.getView(R.id.iv_red_package);

                // Locks rows below the threshold: with price 80 and CostLessPrice 100 the lock
                // overlay shows; with price 100 it is hidden, because equality counts as usable.
                if (price < item.CostLessPrice) {
                    holder.getView(R.id.ll_lock).setVisibility(View.VISIBLE);
                    iv_red_package.setSelected(false);//不可用
                } else {
                    holder.getView(R.id.ll_lock).setVisibility(View.GONE);
                    iv_red_package.setSelected(true);//可用
                }

                // State 5 marks a frozen envelope; only non-frozen rows can show the selected
                // tick, and frozen rows force it hidden below.
                if (item.State != 5) {
                    if (curRedEnvelopeId == item.RedEnvelopeId) {
                        iv_red_package_state_image.setVisibility(View.VISIBLE);
                        iv_red_package_state_image.setImageResource(R.drawable.ic_select);
                    } else {
                        iv_red_package_state_image.setVisibility(View.GONE);
                    }
                }
                if (item.State == 5) {//红包冻结
                    holder.setVisible(R.id.iv_frozen_redEnvelope, true);
                    iv_red_package_state_image.setVisibility(View.GONE);
                } else {
                    holder.setVisible(R.id.iv_frozen_redEnvelope, false);
                }

                final ImageView frozen = (ImageView) holder.getView(R.id.iv_frozen_redEnvelope);
                // The bean is kept as the icon's tag so the click handler reads the envelope of
                // the row the view currently shows.
                frozen.setTag(item);
                frozen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps while the dialog is already open, so the stored order
                        // number and id are not overwritten mid-dialog.
                        if (mUnlockFrozenRedEnvelope != null && !mUnlockFrozenRedEnvelope.isShowing()) {
                            mUnlockFrozenRedEnvelope.setMessage2(getString(R.string.unlock_frozen_red_envelope_instruction));
                            mUnlockFrozenRedEnvelope.show();
                            RedEnvelopeBean redEnvelop = (RedEnvelopeBean) v.getTag();
                            UnlockOrderNum = redEnvelop.OrderNum;
                            UnlockRedEnvelopeId = redEnvelop.RedEnvelopeId;
                        }
                    }
                });
            }
        };
        setAdapter(redPackageAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RedEnvelopeBean item = (RedEnvelopeBean) parent.getAdapter().getItem(position);
                // Frozen rows ignore clicks; rows under the threshold only show a toast. A
                // different envelope is returned as the "intent_data" extra, while re-picking the
                // current one returns RESULT_OK with no data so the caller keeps its selection.
                if (item.State != 5) {
                    if (price < item.CostLessPrice) {
                        showToast("应付价格没有达到当前红包的满减额");
                    } else {
                        if (curRedEnvelopeId != item.RedEnvelopeId) {
                            Intent intent = new Intent();
                            intent.putExtra("intent_data", item);
                            ACT_PayByRedEnvelope.this.setResult(RESULT_OK, intent);
                        } else {
                            ACT_PayByRedEnvelope.this.setResult(RESULT_OK);
                        }
                        ACT_PayByRedEnvelope.this.finish();
                    }
                }

            }
        });

        // Starts the first load; the list stays empty until requestNetData's reply arrives.
        autoRefresh();
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void requestNetData() {
        // The envelope list is requested for this order, so a null mOrderNum is sent as it is.
        InsuranceApi.getInstance(mContext).getRedEnvelopeList(redNetListener, mOrderNum);
    }

    ResponseListener redNetListener = new ResponseListener() {

        @Override
        public void onSuccess(ResponseBean bean) {
            String strArray = bean.getData();
            // Parses the response data into beans; only a null result switches to the empty
            // layout, while an empty list is passed on with size 0.
            List<RedEnvelopeBean> Items = JsonUtil.fromJson2(strArray, new TypeToken<List<RedEnvelopeBean>>() {
            });
            if (Items != null) {
                notifyDataSetChanged(Items, Items.size());
            } else {
                showNoDataView();
            }
        }

        @Override
        public void onPreExecute(String message) {

        }

        @Override
        public void onFailed(ResponseBean bean) {
            // Failure and completion are handed back to the pull list so its refresh indicator
            // stops.
            setPullFailed(bean);
        }

        @Override
        public void onFinished(ResponseBean bean) {
            setPullOver();
        }

        @Override
        public void onAsyncParse(ResponseBean bean) {

        }
    };

    /**
     * 解冻被冻结的金币
     */
    public void UnlockFrozenGoldBean(int goldSource, String order) {
        // On success the message is shown and the list reloaded so the envelope's new state
        // appears; on failure only the message is shown.
        InsuranceApi.getInstance(mContext).unfreezeCurrencies(new ResponseListener() {

            @Override
            public void onSuccess(ResponseBean bean) {
                showToast(bean.getMsg());
                autoRefresh();
            }

            @Override
            public void onPreExecute(String message) {

            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {

            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        }, goldSource, order);
    }

    View.OnClickListener mActiveRedEnvelopeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The activation dialog passes its request as the clicked view's tag; a null tag does
            // nothing, otherwise this screen's order number is filled in before sending.
            ActiveRedPackageRqs request = (ActiveRedPackageRqs) v.getTag();
            if (request != null) {
                request.orderNum = mOrderNum;
                InsuranceApi.getInstance(mContext).activateRedEnvelope(new ResponseListener() {
                    @Override
                    public void onAsyncParse(ResponseBean bean) {

                    }

                    @Override
                    public void onPreExecute(String message) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        // The new envelope is appended to the adapter rather than reloaded, and
                        // the dialog closes only on success so a failed code can be retried.
                        RedEnvelopeBean item = JsonUtil.fromJson3(bean.getData(), RedEnvelopeBean.class);
                        redPackageAdapter.add(item);
                        mActiveRedEnvelopeDialog.dismiss();
                    }

                    @Override
                    public void onFailed(ResponseBean bean) {
                        showToast(bean.getMsg());
                    }

                    @Override
                    public void onFinished(ResponseBean bean) {
                        toCloseProgressMsg();
                    }
                }, request);
            }

        }
    };

    @Override
    public void showNoDataView() {
        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty view is
        // shown.
        getPullListView().setVisibility(View.INVISIBLE);
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.INVISIBLE);
        getPullListView().setVisibility(View.VISIBLE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_by_red_envelope;
    }
}
