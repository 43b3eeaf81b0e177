/*
 * Lists frozen account balances, one row per order, each with an unlock button. Tapping unlock
 * opens a confirm dialog. Confirming sends an unfreeze request for that order and the stored user
 * id. On success it shows a toast, tells the change listener to refresh and removes the row from
 * the adapter. The context must be a BaseActivity, because the request callbacks cast it to show
 * progress and toasts.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.pay.Currency;
import com.dradera.mobile.bean.pay.FrozenAccountBalance;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.utils.PreferenceStore;

import java.util.List;

/**
 * 功能描述:解锁弹框
 */
public class GoldBeanUnlockDialog extends ChoiceBaseDialog<FrozenAccountBalance> {


    /**
     * Notified with true after each successful unlock. It is set through setTabClickListener and
     * may be null.
     */
    AccountBalanceChangeListener balanceChangeListener;

    public GoldBeanUnlockDialog(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {

        setTitleText(context.getString(R.string.unlock));
        setTabs(null);
        setAdapter(new CommonAdapter<FrozenAccountBalance>(context, R.layout.gold_bean_unlock_dialog) {

            @Override
            protected void convert(ViewHolder holder, FrozenAccountBalance balance) {
                bind(holder, balance);
            }

            protected void bind(ViewHolder holder, final FrozenAccountBalance balance) {
                holder.setText(R.id.tv_order_num, "订单号 " + balance.orderNum);
                holder.setText(R.id.tv_order_name, balance.productName);
                // Balance-pay amounts are stored in hundredths and shown with two decimals, so
                // 12345 is shown as 123.45. Other currencies show the amount unchanged.
                if (Currency.isBalancePay(balance.currencyId)) {
                    holder.setText(R.id.tv_bean_num, Html.fromHtml(GoldBeanUnlockDialog.this.context.getString(R.string.has_locked_balance,
                            NumberUtil.formatTwoDecimals(balance.getAmount() / 100d))));
                } else {
                    holder.setText(R.id.tv_bean_num, Html.fromHtml(GoldBeanUnlockDialog.this.context.getString(R.string.has_locked_gold_bean, balance.getAmount())));
                }
                // The record is stored as the button's tag and read back on click, so the click
                // acts on the record the row currently shows even when the row view is reused.
                holder.setTag(R.id.tv_unlock, balance);
                holder.setOnClickListener(R.id.tv_unlock, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUnlockConfirm((FrozenAccountBalance) v.getTag());
                    }
                });
            }
        });
        setEmptyInfo(R.drawable.ic_no_data, "暂无解冻数据");
    }

    /**
     * Kept in a field so that a second tap while the confirm is on screen does not open another
     * one.
     */
    SimpleDialog confirmDialog;

    void showUnlockConfirm(final FrozenAccountBalance balance) {
        // 每次针对当前点击的记录重新创建确认框
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            // When a confirm is already showing, no new one is built and the tap does nothing, so
            // the open dialog still refers to the balance it was built for.
            confirmDialog = SimpleDialog.createCustomConfirmDialog(context, context.getString(R.string.instrution),
                    context.getString(R.string.unlock_gold_or_balance_hint, Currency.getNameByValue(balance.currencyId)),
                    context.getString(R.string.cancel), context.getString(R.string.sure), new HzBaseDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide side) {
                            // The confirm closes on either button; only the right (sure) button
                            // triggers the unlock.
                            confirmDialog.dismiss();
                            if (side == HzBaseDialog.ButtonSide.RIGHT) {
                                unlockBalance(balance);
                            }
                        }
                    });


        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }


    void unlockBalance(final FrozenAccountBalance balance) {
        MainApi.getInstance(context).unfreezeOrderCurrencies(new ResponseListener() {
            @Override
            public void onPreExecute(String tag) {
                ((BaseActivity) context).toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }

            @Override
            public void onSuccess(ResponseBean bean) {
                ((BaseActivity) context).showToast(Currency.getNameByValue(balance.currencyId) + "已解冻");
                if (balanceChangeListener != null) {
                    balanceChangeListener.onAccountBalanceChanger(true);
                }
                // The row is removed from the adapter on success instead of reloading the whole
                // list.
                adapter.remove(balance);
            }

            @Override
            public void onFailed(ResponseBean bean) {
                ((BaseActivity) context).showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                ((BaseActivity) context).toCloseProgressMsg();
            }
        }, balance.orderNum, PreferenceStore.getInstance(context).getUserId());
    }

    public void setBalanceList(List<FrozenAccountBalance> datas) {
        // Only the first record's currency goes into the title. A null or empty list keeps the
        // title set in setupViews.
        if (datas != null && datas.size() > 0) {
            //按第一条记录的币种展示标题
            final FrozenAccountBalance balance = datas.get(0);
            setTitleText(context.getString(R.string.unlock) + Currency.getNameByValue(balance.currencyId));
        }
        super.setData(datas, null);
    }

    public void setTabClickListener(AccountBalanceChangeListener listener) {
        balanceChangeListener = listener;
    }

    /**
     * Callback that setTabClickListener registers; it is told after each successful unlock.
     */
    public interface AccountBalanceChangeListener {
        void onAccountBalanceChanger(boolean refresh);
    }

}
