/*
 * Offers a list of coupons (red envelopes) on top of ChoiceBaseDialog. showEnvelopes supplies the
 * list and any preselected entry. Tapping a row selects or deselects it, and confirm passes the
 * selection to the listener only if its threshold fits the balance given by setBalance. Frozen
 * coupons are drawn with an unlock link instead of their details. The link opens a confirm dialog
 * and then a server unfreeze call, which on success redraws the row and reports a balance change.
 * The title action opens RedEnvelopeActivateDialog, and a coupon activated there can be selected
 * and returned straight away.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.pay.RedEnvelope;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.utils.PreferenceStore;

import java.util.List;

public class RedEnvelopeChoiceDialog extends ChoiceBaseDialog<RedEnvelope> {
    /**
     * Null means no coupon chosen; rows are matched to it by voucherSerialNo rather than by object
     * identity.
     */
    RedEnvelope selectedEnvelope;
    List<Integer> envelopes;
    OnRedEnvelopeSelectListener selectListener;
    RedEnvelopeActivateDialog selectDialog;
    SimpleDialog unlockDialog;
    /**
     * Kept in a field because the unlock confirm dialog is built once, and its callback must act
     * on the coupon tapped most recently.
     */
    RedEnvelope unlockingEnvelope;
    GoldBeanUnlockDialog.AccountBalanceChangeListener balanceChangeListener;
    /**
     * Compared with each coupon's threshold; left at 0, any coupon with a positive threshold fails
     * the check until setBalance is called.
     */
    long balance = 0;

    public RedEnvelopeChoiceDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setTitleText("使用优惠券");
        setLeftTitle("激活优惠券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });
        setTabs(null);
        setAdapter(new CommonAdapter<RedEnvelope>(context, R.layout.redenvelope_choice_dialog) {
            @Override
            protected void convert(ViewHolder holder, RedEnvelope envelope) {
                bindItem(holder, envelope);
            }

            protected void bindItem(ViewHolder holder, final RedEnvelope envelope) {
                // The stored amounts are divided by 100 for display, both here and in the use
                // condition below.
                holder.setText(R.id.tv_rmb_amount, envelope.getAmount() / 100 + "");
                holder.setText(R.id.tv_use_condition, RedEnvelopeChoiceDialog.this.context.getString(R.string.red_envelope_use_condition, envelope.getThresholdAmount() / 100));
                holder.setText(R.id.tv_use_desc, envelope.applyScopeDesc);
                holder.setText(R.id.tv_use_date_limit, RedEnvelopeChoiceDialog.this.context.getString(R.string.red_envelope_use_date_limit, envelope.expiredDate));

                // A frozen coupon hides its amount, condition, scope, date and both side layouts,
                // so only the unlock link is shown.
                holder.setVisible(R.id.tv_rmb_symbol, !envelope.isFrozen);
                holder.setVisible(R.id.tv_rmb_amount, !envelope.isFrozen);
                holder.setVisible(R.id.tv_use_condition, !envelope.isFrozen);
                holder.setVisible(R.id.tv_use_desc, !envelope.isFrozen);
                holder.setVisible(R.id.tv_use_date_limit, !envelope.isFrozen);

                holder.setVisible(R.id.llayout_red_envelope_right, !envelope.isFrozen);
                holder.setVisible(R.id.llayout_red_envelope_left, !envelope.isFrozen);

                if (envelope.isFrozen) {
                    holder.setVisibility(R.id.tv_unlock, View.VISIBLE);
                    holder.setOnClickListener(R.id.tv_unlock, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showUnlockDialog(envelope);
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the row layout the same width for frozen
                    // and unfrozen coupons.
                    holder.setVisibility(R.id.tv_unlock, View.INVISIBLE);
                }

                // The check mark is decided on every bind, because recycled rows would otherwise
                // keep a stale checked state.
                if (selectedEnvelope != null && TextUtils.equals(selectedEnvelope.voucherSerialNo, envelope.voucherSerialNo)) {
                    holder.setChecked(R.id.iv_red_envelope, true);
                } else {
                    holder.setChecked(R.id.iv_red_envelope, false);
                }
            }
        });
        setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RedEnvelope envelope = getItem(position);
                // Frozen coupons can't be selected from the row; they must be unlocked through
                // their own link first.
                if (envelope.isFrozen) {
                    ((BaseActivity) context).showToast(R.string.red_envelope_has_frozen);
                } else {
                    // Tapping the selected coupon again clears the selection, which lets the user
                    // confirm with no coupon.
                    if (selectedEnvelope != null && TextUtils.equals(selectedEnvelope.voucherSerialNo, envelope.voucherSerialNo)) {
                        selectedEnvelope = null;
                    } else {
                        selectedEnvelope = envelope;
                    }
                    selectEnvelope(selectedEnvelope);
                }
            }
        });
        setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a registered listener and a passing threshold check are needed; otherwise
                // the dialog stays open and shows a toast.
                if (selectListener != null && meetsThreshold(selectedEnvelope)) {
                    selectListener.onRedEnvelopeSelect(selectedEnvelope);
                    dismiss();
                } else {
                    ((BaseActivity) context).showToast("优惠券不满足使用条件");
                }
            }
        });
        setEmptyInfo(R.drawable.ic_no_red_envelope, context.getString(R.string.red_envelope_no_data));
    }

    public void showEnvelopes(List<RedEnvelope> envelopes, RedEnvelope selectedEnvelope) {
        // The selection is stored after the data is set; no notifyDataChanged runs here, so the
        // check marks come from the bind that setData triggers, if it triggers one.
        super.setData(envelopes, null);
        this.selectedEnvelope = selectedEnvelope;
    }

    /**
     * notifyDataChanged rebinds every row so the check marks follow the new selection, or vanish
     * when envelope is null.
     */
    public void selectEnvelope(RedEnvelope envelope) {
        selectedEnvelope = envelope;
        notifyDataChanged();
    }

    /**
     * Despite its name, this registers the listener that receives the confirmed coupon.
     */
    public void setTabClickListener(OnRedEnvelopeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnRedEnvelopeSelectListener {
        void onRedEnvelopeSelect(RedEnvelope redEnvelope);
    }

    void showUnlockDialog(final RedEnvelope envelope) {
        unlockingEnvelope = envelope;
        // Built lazily and reused; later calls only update unlockingEnvelope.
        if (unlockDialog == null) {
            unlockDialog = SimpleDialog.createCustomConfirmDialog(context, context.getString(R.string.instrution),
                    context.getString(R.string.unlock_gold_or_balance_hint, "红包"),
                    context.getString(R.string.cancel), context.getString(R.string.sure), new HzBaseDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide side) {
                            // The confirm dialog closes on either button, but only the right one
                            // starts the unlock request.
                            unlockDialog.dismiss();
                            if (side == HzBaseDialog.ButtonSide.RIGHT) {
                                unlockEnvelope(unlockingEnvelope);
                            }
                        }
                    });
        }

        // Guards against a second show() while the dialog is already on screen.
        if (!unlockDialog.isShowing()) {
            unlockDialog.show();
        }
    }

    void unlockEnvelope(final RedEnvelope envelope) {
        // The progress indicator opens in onPreExecute and closes in onFinished, so it is cleared
        // on both success and failure.
        MainApi.getInstance(context).unfreezeOrderCurrencies(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {
                ((BaseActivity) context).toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ((BaseActivity) context).showToast("红包已解冻");
                // Clears the flag on the local object so the redraw shows the coupon as usable
                // without reloading the list.
                envelope.isFrozen = false;
                notifyDataChanged();
                if (balanceChangeListener != null) {
                    // Passes true to report that the account balance changed after the unfreeze.
                    balanceChangeListener.onAccountBalanceChanger(true);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                ((BaseActivity) context).showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                ((BaseActivity) context).toCloseProgressMsg();
            }
        }, envelope.orderNum, PreferenceStore.getInstance(context).getUserId());
    }

    public void setBalanceChangeListener(GoldBeanUnlockDialog.AccountBalanceChangeListener balanceChangeListener) {
        this.balanceChangeListener = balanceChangeListener;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    void showSelectDialog() {
        if (selectDialog == null) {
            // Created once, with whatever the envelopes field holds at the first call; later calls
            // reuse that dialog.
            selectDialog = new RedEnvelopeActivateDialog(context, envelopes);
            selectDialog.setCallback(new OnRedEnvelopeSelectListener() {
                @Override
                public void onRedEnvelopeSelect(RedEnvelope redEnvelope) {
                    // A freshly activated coupon that passes the threshold becomes the selection,
                    // is handed to the listener, and closes this dialog; otherwise only the toast
                    // appears and the dialog stays open.
                    if (redEnvelope != null && meetsThreshold(redEnvelope)) {
                        if (balanceChangeListener != null) {
                            balanceChangeListener.onAccountBalanceChanger(true);
                        }
                        if (selectListener != null) {
                            // The selection is stored only when a listener exists; the dialog
                            // still closes either way.
                            selectedEnvelope = redEnvelope;
                            selectListener.onRedEnvelopeSelect(selectedEnvelope);
                        }
                        dismiss();
                    } else {
                        ((BaseActivity) context).showToast("红包激活成功，但不满足使用条件，已自动保存至您的账户。");
                    }
                }
            });
        }
        if (!selectDialog.isShowing()) {
            selectDialog.show();
        }
    }

    //没有选中红包或者红包满足使用金额
    boolean meetsThreshold(RedEnvelope envelope) {
        // With balance 8000, a coupon with threshold 10000 fails and one with threshold 5000
        // passes.
        return envelope == null || (envelope != null && envelope.getThresholdAmount() <= balance);
    }
}
