/*
 * Runs the payment screen for an insurance order. It takes an InsurePayBean from the launching
 * intent and shows the product, the gifts, the mailing option and the payment ways listed in
 * PayWay: pay beans, balance, red envelope, serial code, Alipay and WeChat. updatePrice runs a
 * fixed chain that rebuilds price_to_pay, fills SubmitPayRqs and refreshes the totals; it reruns
 * after each toggle, dialog choice or returned result. Tapping the pay area submits the request,
 * and the reply goes either to Alipay (aliPayHandler), to WeChat (a broadcast receiver) or
 * straight to the success fetch. Activating a red envelope or unfreezing reloads the order through
 * payInsure, which rebuilds the whole view.
 */
package com.dradera.mobile.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.WeixinPayBean;
import com.dradera.mobile.bean.insure.InsurePayBean;
import com.dradera.mobile.bean.insure.PayOverBean;
import com.dradera.mobile.bean.insure.PaySuccessBean;
import com.dradera.mobile.bean.insure.RedEnvelopeBean;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.core.widget.SummaryTextView;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.HzBaseDialog.ButtonSide;
import com.dradera.mobile.dialog.HzBaseDialog.OnButtonClickListener;
import com.dradera.mobile.dialog.RedEnvelopeActivateDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.dialog.UnlockFrozenDialog;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.pay.PayLauncher;
import com.dradera.mobile.pay.PayResultActivity;
import com.dradera.mobile.request.ActiveRedPackageRqs;
import com.dradera.mobile.request.SubmitPayRqs;
import com.dradera.mobile.response.insDetail.UserInsDetailRps;
import com.dradera.mobile.utils.PreferenceStore;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 订单页
 */

public class ACT_InsurePay extends BaseActivity implements OnClickListener {

    /**
     * Request code for ACT_SendPolicy; onActivityResult copies the returned address, recipient,
     * phone and mailing choice back into insurePayBean and reprices.
     */
    public static final int CODE_SEND_POLICY = 1;
    /**
     * Request code for ACT_PayByRedEnvelope; an OK result with no data clears the chosen red
     * envelope.
     */
    public static final int CODE_RED_ENVELOPE = 2;

    @ViewInject(value = R.id.tv_insure_pay_title)
    TextView tv_insure_pay_title;

    @ViewInject(value = R.id.tv_insure_pay_insurant)
    TextView tv_insure_pay_insurant;

    @ViewInject(value = R.id.tv_insure_pay_time)
    TextView tv_insure_pay_time;

    /**
     * Shows the full premium, the starting point of the price chain.
     */
    @ViewInject(value = R.id.stv_insure_pay_price_all)
    SummaryTextView stv_insure_pay_price_all;

    @ViewInject(value = R.id.llayout_insure_pay_send_policy)
    LinearLayout llayout_insure_pay_send_policy;

    @ViewInject(value = R.id.stv_insure_pay_send_policy)
    SummaryTextView stv_insure_pay_send_policy;

    @ViewInject(value = R.id.stv_insure_pay_freight)
    SummaryTextView stv_insure_pay_freight;

    @ViewInject(value = R.id.stv_insure_pay_free)
    SummaryTextView stv_insure_pay_free;

    @ViewInject(value = R.id.stv_insure_pay_packet)
    SummaryTextView stv_insure_pay_packet;

    @ViewInject(value = R.id.stv_insure_pay_beans)
    SummaryTextView stv_insure_pay_beans;


    @ViewInject(value = R.id.stv_insure_pay_balance)
    SummaryTextView stv_insure_pay_balance;

    @ViewInject(value = R.id.stv_insure_pay_ele_invoice)
    SummaryTextView stv_insure_pay_ele_invoice;

    @ViewInject(value = R.id.tv_insure_pay_price_1)
    TextView tv_insure_pay_price_1;

    @ViewInject(value = R.id.tv_insure_pay_price_2)
    TextView tv_insure_pay_price_2;

    @ViewInject(value = R.id.tv_insure_pay_price_1_all)
    TextView tv_insure_pay_price_1_all;

    @ViewInject(value = R.id.tv_insure_pay_price_2_all)
    TextView tv_insure_pay_price_2_all;

    @ViewInject(value = R.id.llayout_insure_pay_alipay)
    LinearLayout llayout_insure_pay_alipay;

    @ViewInject(value = R.id.llayout_insure_pay_wx)
    LinearLayout llayout_insure_pay_wx;

    @ViewInject(value = R.id.llayout_insure_pay_gift)
    LinearLayout llayout_insure_pay_gift;

    @ViewInject(value = R.id.line_insure_pay_send_policy)
    View line_insure_pay_send_policy;

    @ViewInject(value = R.id.line_insure_pay_freight)
    View line_insure_pay_freight;

    @ViewInject(value = R.id.line_insure_pay_free)
    View line_insure_pay_free;

    @ViewInject(value = R.id.line_insure_pay_packet)
    View line_insure_pay_packet;


    @ViewInject(value = R.id.line_insure_pay_beans)
    View line_insure_pay_beans;

    @ViewInject(value = R.id.line_insure_pay_balance)
    View line_insure_pay_balance;

    /**
     * Pay area whose enabled state acts as the screen lock: setLockScreen toggles it, and clicking
     * it builds and submits the payment request.
     */
    @ViewInject(value = R.id.rlayout_insure_pay)
    RelativeLayout rlayout_insure_pay;

    @ViewInject(value = R.id.llayout_insure_pay_third)
    LinearLayout llayout_insure_pay_third;

    @ViewInject(value = R.id.tv_insure_pay_gift_beans)
    TextView tv_insure_pay_gift_beans;

    @ViewInject(value = R.id.tv_insure_pay_gift_packet)
    TextView tv_insure_pay_gift_packet;

    @ViewInject(value = R.id.line_payway)
    View line_payway;

    //串码支付
    @ViewInject(value = R.id.llayout_serial_pay)
    LinearLayout llayout_serial_pay;
    /**
     * Serial code typed by the user; the pay click requires it and sends it as SerialNum only
     * while the serial pay row is shown.
     */
    @ViewInject(value = R.id.et_serial_pay)
    EditText et_serial_pay;

    @ViewInject(value = R.id.llayout_insure_pay_zengpin)
    LinearLayout llayout_insure_pay_zengpin;

    @ViewInject(value = R.id.llayout_insure_pay_title)
    LinearLayout llayout_insure_pay_title;

    @ViewInject(value = R.id.llayout_price)
    LinearLayout llayout_price;

    private IWXAPI api;

    /**
     * Order being paid; payInsure replaces it wholesale on reload, so reads after a reload see the
     * fresh server values.
     */
    InsurePayBean insurePayBean;

    /**
     * Set only by PayWay codes 1 and 12; without it the third-party section stays hidden even when
     * money is still owed.
     */
    boolean isHasThridPayWay = false;

    /**
     * Running amount rebuilt by updatePrice: premium, plus freight, minus full reduction, minus
     * beans. The red envelope and the balance are not subtracted here; updateBalance and
     * updateThirdPayPrice take them off separately.
     */
    double price_to_pay = 0;
    /**
     * Amount left for Alipay or WeChat after the red envelope and balance; forced to 0 while
     * serial pay is shown.
     */
    double thirdPrice = 0;//第三方需要支付
    /**
     * Red envelope in use; set by the chooser result or by activation, cleared by the can't-use
     * dialog or by an empty chooser result.
     */
    RedEnvelopeBean curSelectRedEnvelope = null;
    RedEnvelopeActivateDialog Dialog_RedEnvelope;
    /**
     * Insure number from the intent; payInsure reloads the order with it after an envelope is
     * activated or funds are unfrozen.
     */
    private String mInsureNum = null;
    /**
     * Order number copied from the bean; attached to every red envelope activation request.
     */
    private String mOrderNum = null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_insure_pay;
    }

    @Override
    public void init() {
        // The back button and the hardware back key both go through close, so leaving always asks
        // first.
        showBackBtn(AnimDirection.RIGHT_OUT).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addLeftTextView(R.string.confirm_and_pay, null);

        // The request must exist before updateView, which writes the insure number, order number,
        // mailing data and amounts into it.
        mSubmitPayRqs = new SubmitPayRqs(mContext);

        // Reads the "intent_data" and "PayinsureNum" extras; a missing bean closes the screen at
        // once.
        insurePayBean = (InsurePayBean) getIntent().getSerializableExtra("intent_data");
        mInsureNum = getIntent().getStringExtra("PayinsureNum");

        if (insurePayBean != null) {
            mOrderNum = insurePayBean.OrderNum;
            updateView();
        } else {
            showToast("");
            finish();
        }
    }

    /**
     * Reapplied to the pay area in each onResume. It is cleared after a payment that needed no
     * gateway, so coming back to this screen keeps the pay area disabled.
     */
    public boolean tagLockScreen = true;

    @Override
    public void onResume() {
        super.onResume();
        setLockScreen(tagLockScreen);
    }

    /**
     * Rebuilds the screen from insurePayBean and ends with updatePrice; it reruns after each
     * reload by payInsure. It needs a non-null bean, because the steps after the first block read
     * the bean directly.
     */
    public void updateView() {

        if (insurePayBean != null) {
            tv_insure_pay_title.setText(insurePayBean.ProdName + " " + insurePayBean.PlanName);
            tv_insure_pay_insurant.setText(getString(R.string.by_ins, insurePayBean.Insurant));
            tv_insure_pay_time.setText(getString(R.string.deadline, insurePayBean.DeadLineText));

            // The gift block is hidden only when both free beans and free red envelope price are
            // 0; inside it each line shows only for a positive value.
            if (insurePayBean.FreeGold == 0 && insurePayBean.FreeRedEnvelopePrice == 0) {
                llayout_insure_pay_zengpin.setVisibility(View.GONE);
            } else {
                llayout_insure_pay_zengpin.setVisibility(View.VISIBLE);
                if (insurePayBean.FreeGold > 0) {
                    tv_insure_pay_gift_beans.setVisibility(View.VISIBLE);
                    tv_insure_pay_gift_beans.setText(Html.fromHtml(getString(R.string.text_black_and_gray, "", "(" + insurePayBean.FreeGold + ")")));
                } else {
                    tv_insure_pay_gift_beans.setVisibility(View.GONE);
                }

                if (insurePayBean.FreeRedEnvelopePrice > 0) {
                    tv_insure_pay_gift_packet.setVisibility(View.VISIBLE);
                    tv_insure_pay_gift_packet.setText(Html.fromHtml(getString(R.string.text_black_and_gray, "", "" + insurePayBean.FreeRedEnvelopePrice + ")")));
                } else {
                    tv_insure_pay_gift_packet.setVisibility(View.GONE);
                }

            }

            //send policy
            if (insurePayBean.NeedPost || insurePayBean.SupportPost) {

                stv_insure_pay_send_policy.setOnClickListener(this);

                // Mandatory mailing (NeedPost) is preselected, which makes updateFreight add
                // freight. When mailing is only optional, nothing is selected and the summary
                // starts blank.
                if (!insurePayBean.NeedPost) {
                    stv_insure_pay_send_policy.setSummaryText("");
                } else {

                    insurePayBean.isSelectSendPolicy = true;
                    if (sendPolicyInfoIsOver()) {
                        stv_insure_pay_send_policy.setSummaryText(insurePayBean.ExpreAddress + "\n"
                                + insurePayBean.ExpreName + "(" + insurePayBean.ExpreTelephone + ")");
                    } else {
                        stv_insure_pay_send_policy.setSummaryText("");
                    }
                }
                // Copies the mailing choice into the request even when the address is incomplete;
                // the pay click refuses to submit until sendPolicyInfoIsOver holds.
                packSendPolicy();
            } else {
                stv_insure_pay_send_policy.setVisibility(View.GONE);
                line_insure_pay_send_policy.setVisibility(View.GONE);
                llayout_insure_pay_send_policy.setVisibility(View.GONE);
            }
        }
        initGoldBeans_Balance();
        initRedEnvelope();

        llayout_insure_pay_alipay.setOnClickListener(this);
        llayout_insure_pay_wx.setOnClickListener(this);

        // Every payment row is hidden first so that only the ways in PayWay appear, also when
        // updateView runs again after a reload.
        initPayWayView();
        // PayWay is a comma-separated list of numeric codes; for example "1,12,6" shows Alipay,
        // WeChat and balance. A non-numeric entry makes Integer.parseInt throw, and order matters
        // because WeChat is auto-selected only if Alipay is not yet visible.
        String[] PayWay = insurePayBean.PayWay.split(",");
        if (PayWay != null && PayWay.length != 0) {
            for (String tmp : PayWay) {
                showPayWay(Integer.parseInt(tmp));
            }
        }

        llayout_insure_pay_title.setOnClickListener(this);
        rlayout_insure_pay.setOnClickListener(this);

        mSubmitPayRqs.InsureNum = insurePayBean.InsureNums;
        mSubmitPayRqs.OrderNum = insurePayBean.OrderNum;

        // Must follow showPayWay, because pricing reads the selection states and row visibility
        // set there.
        updatePrice();
    }

    /**
     * Icons inside the bean and balance rows, looked up by id within each row; the choose icons'
     * selected state decides whether that currency is used.
     */
    ImageView iv_insure_pay_beans_frozen;
    ImageView iv_insure_pay_beans_choose;

    ImageView iv_insure_balance_frozen;
    ImageView iv_insure_balance_choose;
    TextView tv_active_RedEnvelope;
    TextView tv_summary;

    /**
     * Wires the choose and unlock icons inside the bean and balance rows to this activity's
     * onClick. The unlock icon shows only when a frozen amount is positive, and each currency gets
     * its own unlock dialog.
     */
    public void initGoldBeans_Balance() {
        //--------------支付豆--------------
        stv_insure_pay_beans.setTag("GoldBean");
        iv_insure_pay_beans_frozen = (ImageView) stv_insure_pay_beans.findViewById(R.id.iv_unlockFrozen);
        iv_insure_pay_beans_choose = (ImageView) stv_insure_pay_beans.findViewById(R.id.iv_next);
        iv_insure_pay_beans_frozen.setEnabled(true);
        iv_insure_pay_beans_choose.setEnabled(true);
        iv_insure_pay_beans_frozen.setOnClickListener(this);
        iv_insure_pay_beans_choose.setOnClickListener(this);
        //--------------余额--------------
        stv_insure_pay_balance.setTag("Balance");
        iv_insure_balance_frozen = (ImageView) stv_insure_pay_balance.findViewById(R.id.iv_unlockFrozen);
        iv_insure_balance_choose = (ImageView) stv_insure_pay_balance.findViewById(R.id.iv_next);
        iv_insure_balance_frozen.setEnabled(true);
        iv_insure_balance_choose.setEnabled(true);
        iv_insure_balance_frozen.setOnClickListener(this);
        iv_insure_balance_choose.setOnClickListener(this);

        if (insurePayBean.FrozenGoldBean > 0) {
            stv_insure_pay_beans.showUnlockFrozen();
        } else {
            stv_insure_pay_beans.hideUnlockFrozen();
        }

        if (insurePayBean.FrozenBalance > 0) {
            stv_insure_pay_balance.showUnlockFrozen();
        } else {
            stv_insure_pay_balance.hideUnlockFrozen();
        }

        //--------------Dialog--------------
        Dialog_UnlockFrozenPayBeans = new UnlockFrozenDialog(this);
        Dialog_UnlockFrozenPayBeans.setCallback(new UnlockFrozenDialog.ButtonCallback() {

            @Override
            public void onClickButtonCallBack() {

                // Key 2 unfreezes beans and key 1 unfreezes balance, as the two dialogs use them;
                // no password is passed.
                UnlockFrozenGoldBean(2, null);
                Dialog_UnlockFrozenPayBeans.dismiss();

            }
        });
        Dialog_UnlockFrozenBalances = new UnlockFrozenDialog(this);
        Dialog_UnlockFrozenBalances.setCallback(new UnlockFrozenDialog.ButtonCallback() {

            @Override
            public void onClickButtonCallBack() {
                UnlockFrozenGoldBean(1, null);
                Dialog_UnlockFrozenBalances.dismiss();
            }
        });
    }

    /**
     * Built anew in each initGoldBeans_Balance run and shown by the iv_unlockFrozen click.
     */
    UnlockFrozenDialog Dialog_UnlockFrozenPayBeans;
    UnlockFrozenDialog Dialog_UnlockFrozenBalances;

    /**
     * Handles the activation dialog's confirm click. The view's tag carries the prepared
     * ActiveRedPackageRqs, and a null tag sends nothing. On success the activated envelope becomes
     * current and payInsure reloads the order, so updateView reprices with it.
     */
    OnClickListener mActiveRedEnvelopeListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ActiveRedPackageRqs rqs = (ActiveRedPackageRqs) v.getTag();
            if (rqs != null) {
                rqs.orderNum = mOrderNum;
                InsuranceApi.getInstance(mContext).activateRedEnvelope(new ResponseListener() {

                    @Override
                    public void onFinished(ResponseBean responseBean) {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onFailed(ResponseBean responseBean) {
                        showToast(responseBean.getMsg());
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        showToast(responseBean.getMsg());

                        RedEnvelopeBean result = JsonUtil.fromJson3(responseBean.getData(), RedEnvelopeBean.class);
                        Dialog_RedEnvelope.dismiss();
                        curSelectRedEnvelope = result;
                        payInsure(mInsureNum);
                    }

                    @Override
                    public void onPreExecute(String requestCode) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onAsyncParse(ResponseBean responseBean) {
                    }
                }, rqs);
            }
        }
    };

    /**
     * Sets up the red envelope row: its summary opens the chooser through onClick, and the
     * activate link opens RedEnvelopeActivateDialog. The link starts hidden; showPayWay reveals it
     * only when the order has no usable envelope.
     */
    public void initRedEnvelope() {

        stv_insure_pay_packet.setTag("RedEnvelope");
        tv_active_RedEnvelope = (TextView) stv_insure_pay_packet.findViewById(R.id.tv_active_RedEnvelope);
        tv_summary = (TextView) stv_insure_pay_packet.findViewById(R.id.tv_summary);
        tv_active_RedEnvelope.setEnabled(true);
        tv_summary.setEnabled(true);
        tv_summary.setOnClickListener(this);

        tv_active_RedEnvelope.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a dialog here only if the field is null; normally the instance created at
                // the end of initRedEnvelope is reused.
                if (Dialog_RedEnvelope == null) {
                    Dialog_RedEnvelope = new RedEnvelopeActivateDialog(mContext, null);
                    Dialog_RedEnvelope.setClickListener(mActiveRedEnvelopeListener);
                }
                if (!Dialog_RedEnvelope.isShowing()) {
                    Dialog_RedEnvelope.show();
                }
            }
        });
        stv_insure_pay_packet.hideRedEnvelope();

        // A new dialog is built each time updateView runs, replacing the previous instance.
        Dialog_RedEnvelope = new RedEnvelopeActivateDialog(this, null);
        Dialog_RedEnvelope.setClickListener(mActiveRedEnvelopeListener);
    }

    /**
     * Built on the first failed threshold check and reused afterwards.
     */
    SimpleDialog mCanotUseDialog;

    /**
     * True only when address, name and phone are all non-empty; TextUtils.isEmpty also counts null
     * as empty.
     */
    public boolean sendPolicyInfoIsOver() {
        return !TextUtils.isEmpty(insurePayBean.ExpreAddress) && !TextUtils.isEmpty(insurePayBean.ExpreName)
                && !TextUtils.isEmpty(insurePayBean.ExpreTelephone);
    }


    /**
     * 订单数据模型
     */
    SubmitPayRqs mSubmitPayRqs;

    /**
     * 包装邮寄政策信息
     */
    private void packSendPolicy() {
        // The request mirrors the bean's mailing fields; call this after any change to them, as
        // init and onActivityResult do.
        mSubmitPayRqs.IsExpressSend = insurePayBean.isSelectSendPolicy;
        mSubmitPayRqs.ExpressAddress = insurePayBean.ExpreAddress;
        mSubmitPayRqs.ExpressMobile = insurePayBean.ExpreTelephone;
        mSubmitPayRqs.ExpressName = insurePayBean.ExpreName;
    }


    /**
     * 刷新价格
     */
    private void updatePrice() {

        // The order of these steps is required, because each reads price_to_pay as the earlier
        // ones left it. Example: premium 200 with mailing gives 215, a reduction of 10 gives 205,
        // and 5000 beans take off 50 to reach 155. A red envelope of 20 with threshold 100 applies
        // since 155 >= 100, a balance of 100 covers min(135, 100) = 100, and third party pays 155
        // - 20 - 100 = 35.
        updateAllPrice();

        updateFreight();

        updateFree();

        updateBeans();

        updatePacket();

        updateBalance();

        updateThirdPayPrice();

    }

    /**
     * Leaves price_to_pay unchanged. It checks the chosen envelope against the current price and
     * fills RedPacketId and the row summary.
     */
    private void updatePacket() {
        if (curSelectRedEnvelope != null) {
            // The envelope needs price_to_pay, after beans, to reach CostLessPrice. Otherwise a
            // non-cancelable dialog offers to drop the envelope (left button) or to stop using
            // beans (right button), which raises price_to_pay. Either way updatePrice reruns and
            // checks again.
            if (price_to_pay < curSelectRedEnvelope.CostLessPrice) {
                //红包使用限制
                //弹窗
                if (mCanotUseDialog == null) {
                    // The listener reads the fields when clicked, not when built, so the reused
                    // dialog acts on the current state.
                    mCanotUseDialog = SimpleDialog.createConfirmDialog(mContext, getString(R.string.can_not_use_red_recommend), getString(R.string.continue_use_beat)
                            , getString(R.string.cancel2), new OnButtonClickListener() {
                                @Override
                                public void onClick(final HzBaseDialog dialog, ButtonSide side) {
                                    if (side == ButtonSide.LEFT) {
                                        mSubmitPayRqs.RedPacketId = null;
                                        stv_insure_pay_packet.setSummaryText("");
                                        curSelectRedEnvelope = null;
                                        tv_summary.setEnabled(true);
                                    } else {
                                        iv_insure_pay_beans_choose.setSelected(false);
                                    }
                                    updatePrice();
                                    dialog.dismiss();
                                }
                            });
                }
                mCanotUseDialog.setCancelable(false);
                mCanotUseDialog.show();
            } else {
                mSubmitPayRqs.RedPacketId = curSelectRedEnvelope.RedEnvelopeId;
                stv_insure_pay_packet.setSummaryText("-" + NumberUtil.formatTwoDecimals(curSelectRedEnvelope.Price));
                tv_summary.setEnabled(true);
                stv_insure_pay_packet.setNextImageVisibility(View.VISIBLE);
            }
        } else {
            mSubmitPayRqs.RedPacketId = null;
            // With no envelope chosen, the summary is reset only if the order has envelopes;
            // otherwise the no-envelope text set in showPayWay stays.
            if (insurePayBean.HasRedEnvelope) {
                stv_insure_pay_packet.setSummaryText("");
                tv_summary.setEnabled(true);
            }
        }
    }

    /**
     * The balance covers what remains after the red envelope, which is subtracted only when its
     * threshold is met, and is capped at the user's balance. Example: price 155 with an applicable
     * envelope of 20 and a balance of 100 gives min(135, 100) = 100. The four summary texts depend
     * on whether the balance is 0 and whether a frozen balance exists.
     */
    private void updateBalance() {
        if (iv_insure_balance_choose.isSelected()) {
            mSubmitPayRqs.Balance = price_to_pay;
            if (curSelectRedEnvelope != null) {
                if (price_to_pay >= curSelectRedEnvelope.CostLessPrice)
                    mSubmitPayRqs.Balance = price_to_pay - curSelectRedEnvelope.Price;
            }
            if (insurePayBean.Balance < mSubmitPayRqs.Balance)
                mSubmitPayRqs.Balance = insurePayBean.Balance;

            if (insurePayBean.Balance == 0) {
                if (insurePayBean.FrozenBalance > 0) {
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(getString(R.string.pay_by_balance_nobalance_frozen
                            , NumberUtil.formatTwoDecimals(mSubmitPayRqs.Balance), NumberUtil.formatTwoDecimals(insurePayBean.Balance - mSubmitPayRqs.Balance))));
                } else {
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(getString(R.string.pay_by_balance_nobalance, NumberUtil.formatTwoDecimals(mSubmitPayRqs.Balance), NumberUtil.formatTwoDecimals(insurePayBean.Balance - mSubmitPayRqs.Balance))));
                }
            } else if (insurePayBean.FrozenBalance > 0) {
                stv_insure_pay_balance.setSummaryText(Html.fromHtml(getString(R.string.pay_by_balance_forzen, NumberUtil.formatTwoDecimals(mSubmitPayRqs.Balance), NumberUtil.formatTwoDecimals(insurePayBean.Balance - mSubmitPayRqs.Balance))));
            } else {
                stv_insure_pay_balance.setSummaryText(Html.fromHtml(getString(R.string.pay_by_balance, NumberUtil.formatTwoDecimals(mSubmitPayRqs.Balance), NumberUtil.formatTwoDecimals(insurePayBean.Balance - mSubmitPayRqs.Balance))));
            }
        } else {
            // Unselected means nothing is drawn from the balance, so updateThirdPayPrice subtracts
            // 0.
            mSubmitPayRqs.Balance = 0d;

            if (insurePayBean.Balance == 0) {
                if (insurePayBean.FrozenBalance > 0) {
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(getString(R.string.pay_by_balance_nobalance_frozen, NumberUtil.formatTwoDecimals(mSubmitPayRqs.Balance), NumberUtil.formatTwoDecimals(insurePayBean.Balance))));
                } else {
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(getString(R.string.pay_by_balance_nobalance, NumberUtil.formatTwoDecimals(mSubmitPayRqs.Balance), NumberUtil.formatTwoDecimals(insurePayBean.Balance))));
                }
            } else if (insurePayBean.FrozenBalance > 0) {
                stv_insure_pay_balance.setSummaryText(Html.fromHtml(getString(R.string.pay_by_balance_forzen, NumberUtil.formatTwoDecimals(mSubmitPayRqs.Balance), NumberUtil.formatTwoDecimals(insurePayBean.Balance))));
            } else {
                stv_insure_pay_balance.setSummaryText(Html.fromHtml(getString(R.string.pay_by_balance, NumberUtil.formatTwoDecimals(mSubmitPayRqs.Balance), NumberUtil.formatTwoDecimals(insurePayBean.Balance))));
            }

        }
    }

    /**
     * Beans count as hundredths of a price unit: tmps is the price in hundredths, truncated by the
     * int cast. When the freight row is visible, 15 is held back so beans never cover freight.
     * Example: price 215 with freight and 30000 beans gives tmps 20000; 20000 beans are used and
     * price_to_pay drops by 200 to 15.
     */
    private void updateBeans() {
        if (iv_insure_pay_beans_choose.isSelected()) {

            int tmps = (int) (price_to_pay * 100);
            // Relies on updateFreight having set this row's visibility earlier in the same
            // updatePrice pass.
            if (stv_insure_pay_freight.getVisibility() == View.VISIBLE)
                tmps = (int) ((price_to_pay - 15) * 100);

            mSubmitPayRqs.Gold = insurePayBean.GoldCount;


            if (insurePayBean.GoldCount > tmps)
                mSubmitPayRqs.Gold = tmps;

            price_to_pay = price_to_pay - mSubmitPayRqs.Gold / 100d;

            if (insurePayBean.FrozenGoldBean > 0) {
                stv_insure_pay_beans.setSummaryText(Html.fromHtml(getString(R.string.pay_by_beans_frozen, NumberUtil.formatTwoDecimals(mSubmitPayRqs.Gold / 100d), (insurePayBean.GoldCount - mSubmitPayRqs.Gold))));
            } else {
                stv_insure_pay_beans.setSummaryText(Html.fromHtml(getString(R.string.pay_by_beans, NumberUtil.formatTwoDecimals(mSubmitPayRqs.Gold / 100d), (insurePayBean.GoldCount - mSubmitPayRqs.Gold))));
            }

        } else {
            mSubmitPayRqs.Gold = 0;
            if (insurePayBean.FrozenGoldBean > 0) {
                stv_insure_pay_beans.setSummaryText(Html.fromHtml(getString(R.string.pay_by_beans_frozen, NumberUtil.formatTwoDecimals(0), insurePayBean.GoldCount)));
            } else {
                stv_insure_pay_beans.setSummaryText(Html.fromHtml(getString(R.string.pay_by_beans, NumberUtil.formatTwoDecimals(0), insurePayBean.GoldCount)));
            }
        }
    }

    private void updateFree() {
        // Only a positive reduction shows the row and lowers price_to_pay.
        if (insurePayBean.FullReductionPrice > 0) {
            stv_insure_pay_free.setVisibility(View.VISIBLE);
            line_insure_pay_free.setVisibility(View.VISIBLE);
            stv_insure_pay_free.setSummaryText("-" + NumberUtil.formatTwoDecimals(insurePayBean.FullReductionPrice));
            price_to_pay = price_to_pay - insurePayBean.FullReductionPrice;
        } else {
            stv_insure_pay_free.setVisibility(View.GONE);
            line_insure_pay_free.setVisibility(View.GONE);
        }
    }

    private void updateFreight() {
        // A flat 15 is added only when mailing is chosen and the premium is below 300; for example
        // a premium of 299 with mailing gives 314, while 300 adds no freight.
        if (insurePayBean.isSelectSendPolicy && insurePayBean.Premium < 300) {
            stv_insure_pay_freight.setVisibility(View.VISIBLE);
            line_insure_pay_freight.setVisibility(View.VISIBLE);
            price_to_pay = price_to_pay + 15;
        } else {
            stv_insure_pay_freight.setVisibility(View.GONE);
            line_insure_pay_freight.setVisibility(View.GONE);
        }
    }

    /**
     * Resets price_to_pay to the premium, so repeated updatePrice calls start over instead of
     * stacking deductions.
     */
    private void updateAllPrice() {
        stv_insure_pay_price_all.setSummaryText(getString(R.string.pro_list_price_1, NumberUtil.formatTwoDecimals(insurePayBean.Premium)));
        price_to_pay = insurePayBean.Premium;
    }

    /**
     * Computes the gateway amount as price_to_pay minus the envelope (only when its threshold is
     * met) minus the balance taken by updateBalance; serial pay forces it to 0.
     */
    private void updateThirdPayPrice() {

        thirdPrice = price_to_pay;

        if (curSelectRedEnvelope != null) {
            if (price_to_pay >= curSelectRedEnvelope.CostLessPrice) {
                thirdPrice = price_to_pay - curSelectRedEnvelope.Price;
            }
        }

        thirdPrice = thirdPrice - mSubmitPayRqs.Balance;

        if (llayout_serial_pay.getVisibility() == View.VISIBLE) {
            thirdPrice = 0;
        }

        // The formatted amount is split at its decimal point into two text parts, e.g. "35.00"
        // becomes "35" and ".00", written to both price displays.
        String tem = NumberUtil.formatTwoDecimals(thirdPrice);
        if (!TextUtils.isEmpty(tem)) {
            int index = tem.indexOf(".");
            tv_insure_pay_price_1.setText(getString(R.string.pro_list_price_1, tem.substring(0, index)));
            tv_insure_pay_price_2.setText(getString(R.string.pro_list_price_4, tem.substring(index)));

            tv_insure_pay_price_1_all.setText(getString(R.string.pro_list_price_1, tem.substring(0, index)));
            tv_insure_pay_price_2_all.setText(getString(R.string.pro_list_price_4, tem.substring(index)));
        }

        // The section shows only when money remains and Alipay or WeChat is offered; a fully
        // covered order hides it, and the pay click then sends OnlinePaymentId 0.
        if (thirdPrice > 0 && isHasThridPayWay) {
            llayout_insure_pay_third.setVisibility(View.VISIBLE);
        } else {
            llayout_insure_pay_third.setVisibility(View.GONE);
        }
    }

    /**
     * init Visibility of payway
     */
    private void initPayWayView() {
        // Only visibility is reset here; the selected and enabled states of the choose icons are
        // left as they were.
        llayout_insure_pay_alipay.setVisibility(View.GONE);
        stv_insure_pay_packet.setVisibility(View.GONE);
        line_insure_pay_packet.setVisibility(View.GONE);
        stv_insure_pay_beans.setVisibility(View.GONE);
        line_insure_pay_beans.setVisibility(View.GONE);
        stv_insure_pay_balance.setVisibility(View.GONE);
        line_insure_pay_balance.setVisibility(View.GONE);
        llayout_insure_pay_wx.setVisibility(View.GONE);
        llayout_insure_pay_third.setVisibility(View.GONE);
        llayout_serial_pay.setVisibility(View.GONE);
    }

    /**
     * Reveals one payment way by code; 1 and 12 also mark the third-party option as available.
     * performClick goes through onClick, so the 500 ms guard in isClickQuick applies to these
     * clicks too.
     */
    public void showPayWay(int payway) {
        switch (payway) {
            case 1://支付宝
                llayout_insure_pay_third.setVisibility(View.VISIBLE);
                isHasThridPayWay = true;
                llayout_insure_pay_alipay.setVisibility(View.VISIBLE);
                llayout_insure_pay_alipay.performClick();
                line_payway.setVisibility(View.INVISIBLE);
                break;
            case 12://微信
                llayout_insure_pay_third.setVisibility(View.VISIBLE);
                isHasThridPayWay = true;
                line_payway.setVisibility(View.VISIBLE);
                llayout_insure_pay_wx.setVisibility(View.VISIBLE);
                // When Alipay was listed earlier, it stays selected and WeChat is only shown.
                if (llayout_insure_pay_alipay.getVisibility() != View.VISIBLE)
                    llayout_insure_pay_wx.performClick();
                break;
            case 6://余额

                // Balance, beans and red envelope are skipped entirely when PreferenceStore
                // reports the default session.
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    break;

                stv_insure_pay_balance.setVisibility(View.VISIBLE);
                line_insure_pay_balance.setVisibility(View.VISIBLE);

                // A positive balance is preselected; a zero balance disables the choose icon so it
                // can't be toggled on.
                if (insurePayBean.Balance > 0) {
                    iv_insure_balance_choose.setSelected(true);
                } else {
                    iv_insure_balance_choose.setEnabled(false);
                }
                break;
            case 10://本地保险支付豆

                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    break;

                stv_insure_pay_beans.setVisibility(View.VISIBLE);
                line_insure_pay_beans.setVisibility(View.VISIBLE);
                // Beans are never preselected; with no beans the choose icon is disabled.
                if (insurePayBean.GoldCount <= 0) {
                    iv_insure_pay_beans_choose.setEnabled(false);
                }
                break;

            case 8://串码兑换
                // Hiding the price block and showing the serial row makes updateThirdPayPrice
                // return 0 and the pay click send the serial code instead of a gateway.
                llayout_serial_pay.setVisibility(View.VISIBLE);
                llayout_price.setVisibility(View.GONE);
                break;

            case 9://红包

                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    break;

                stv_insure_pay_packet.setVisibility(View.VISIBLE);
                line_insure_pay_packet.setVisibility(View.VISIBLE);
                // With no usable envelope the row shows a fixed message, its chooser is disabled
                // and the activate link appears.
                if (!insurePayBean.HasRedEnvelope) {
                    stv_insure_pay_packet.setSummaryText("没有可用红包");
                    stv_insure_pay_packet.setNextImageVisibility(View.INVISIBLE);
                    tv_summary.setEnabled(false);
                    stv_insure_pay_packet.showRedEnvelope();
                }

                break;

            default:
                break;
        }
    }

    /**
     * A click within 500 ms of the last accepted click is rejected, and curClickTime moves only on
     * accepted clicks. Example: accepted at 1000 ms, a click at 1400 ms is dropped and one at 1600
     * ms is accepted.
     */
    private boolean isClickQuick() {
        boolean res = false;
        if (System.currentTimeMillis() - curClickTime < 500) {
            res = true;
        } else {
            curClickTime = System.currentTimeMillis();
        }
        return res;
    }

    long curClickTime = 0;

    @Override
    public void onClick(final View v) {
        // Every click registered with this activity passes the debounce first, including the
        // performClick calls from showPayWay.
        if (!isClickQuick()) {
            switch (v.getId()) {
                case R.id.stv_insure_pay_send_policy:
                    putExtra("intent_data", insurePayBean);
                    startActivityForResult(ACT_SendPolicy.class, CODE_SEND_POLICY);
                    break;
                case R.id.llayout_insure_pay_alipay:
                    llayout_insure_pay_alipay.setSelected(true);
                    llayout_insure_pay_wx.setSelected(false);

                    // OnlinePaymentId mirrors the chosen gateway: 1 for Alipay, 12 for WeChat.
                    mSubmitPayRqs.OnlinePaymentId = 1;
                    break;
                case R.id.llayout_insure_pay_wx:
                    llayout_insure_pay_alipay.setSelected(false);
                    llayout_insure_pay_wx.setSelected(true);

                    mSubmitPayRqs.OnlinePaymentId = 12;
                    break;
                case R.id.rlayout_insure_pay:

                    // Payment way precedence: the serial row first, then the third-party section,
                    // else 0 for no gateway. isShown also requires every parent to be visible.
                    if (llayout_serial_pay.isShown()) {
                        String serialNum = et_serial_pay.getText().toString();

                        if (TextUtils.isEmpty(serialNum)) {
                            showToast("");
                            return;
                        }

                        mSubmitPayRqs.OnlinePaymentId = 8;
                        mSubmitPayRqs.SerialNum = serialNum;
                    } else if (llayout_insure_pay_third.isShown()) {

                        if (llayout_insure_pay_wx.isSelected()) {
                            mSubmitPayRqs.OnlinePaymentId = 12;
                        } else if (llayout_insure_pay_alipay.isSelected()) {
                            mSubmitPayRqs.OnlinePaymentId = 1;
                        }
                    } else {
                        mSubmitPayRqs.OnlinePaymentId = 0;
                    }

                    // Stops with an incomplete address before the pay area is disabled, so the
                    // user can fix it and tap again.
                    if (mSubmitPayRqs.IsExpressSend) {
                        if (!sendPolicyInfoIsOver()) {
                            showToast("");
                            return;
                        }
                    }

                    // Rounds to two decimals, since the subtractions in updateBalance can leave
                    // binary floating-point residue.
                    mSubmitPayRqs.Balance = NumberUtil.roundToTwoDecimals(mSubmitPayRqs.Balance);
                    // Disabled until a reply arrives: payNetListener re-enables it on failure, and
                    // the gateway result handlers re-enable it later.
                    setLockScreen(false);
                    InsuranceApi.getInstance(mContext).submitPay(payNetListener, mSubmitPayRqs);
                    break;
                case R.id.tv_summary:

                    // The chooser gets the order number, the current price_to_pay (after freight,
                    // reduction and beans) for its threshold check, and the current envelope id
                    // when one is chosen.
                    putExtra("intent_data", insurePayBean.OrderNum);
                    putExtra("price", price_to_pay);
                    if (curSelectRedEnvelope != null)
                        putExtra("id", curSelectRedEnvelope.RedEnvelopeId);
                    startActivityForResult(ACT_PayByRedEnvelope.class, CODE_RED_ENVELOPE);
                    break;
                case R.id.llayout_insure_pay_title:
                    getOrderDetail();
                    break;
                case R.id.iv_next:


                    // The tag strings GoldBean and Balance tell the two rows apart; they match the
                    // tags given to the rows in initGoldBeans_Balance. The toggle is followed by a
                    // full repricing.
                    if (TextUtils.equals((String) v.getTag(), "GoldBean")) {
                        iv_insure_pay_beans_choose.setSelected(!iv_insure_pay_beans_choose.isSelected());
                    } else if (TextUtils.equals((String) v.getTag(), "Balance")) {
                        iv_insure_balance_choose.setSelected(!iv_insure_balance_choose.isSelected());

                    }
                    updatePrice();
                    break;
                case R.id.iv_unlockFrozen:

                    if (TextUtils.equals((String) v.getTag(), "GoldBean")) {
                        if (Dialog_UnlockFrozenPayBeans != null && !Dialog_UnlockFrozenPayBeans.isShowing()) {
                            // Frozen beans are shown as a count, and the frozen balance as its
                            // Float text.
                            Dialog_UnlockFrozenPayBeans.setMessage2(getString(R.string.unlock_frozen_beans_instruction, insurePayBean.FrozenGoldBean));
                            Dialog_UnlockFrozenPayBeans.show();
                        }
                    } else if (TextUtils.equals((String) v.getTag(), "Balance")) {
                        if (Dialog_UnlockFrozenBalances != null && !Dialog_UnlockFrozenBalances.isShowing()) {
                            Dialog_UnlockFrozenBalances.setMessage2(getString(R.string.unlock_frozen_balance_instruction, Float.toString(insurePayBean.FrozenBalance)));
                            Dialog_UnlockFrozenBalances.show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled chooser or mailing screen leaves the current
        // state untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_SEND_POLICY://选择快递信息
                    InsurePayBean bean = (InsurePayBean) data.getSerializableExtra("intent_data");
                    if (bean != null) {
                        // Only the mailing fields are copied into the existing bean, so every
                        // other order value stays as loaded.
                        insurePayBean.ExpreAddress = bean.ExpreAddress;
                        insurePayBean.ExpreName = bean.ExpreName;
                        insurePayBean.ExpreTelephone = bean.ExpreTelephone;
                        insurePayBean.isSelectSendPolicy = bean.isSelectSendPolicy;

                        if (!insurePayBean.isSelectSendPolicy) {
                            stv_insure_pay_send_policy.setSummaryText("");
                        } else {
                            stv_insure_pay_send_policy.setSummaryText(insurePayBean.ExpreAddress + "\n"
                                    + insurePayBean.ExpreName + "(" + bean.ExpreTelephone + ")");
                        }
                        //刷新邮寄信息
                        packSendPolicy();
                        updatePrice();
                    }
                    break;
                case CODE_RED_ENVELOPE:
                    if (data != null) {
                        // The chooser returns the envelope under "intent_data"; a null data intent
                        // means no envelope.
                        curSelectRedEnvelope = (RedEnvelopeBean) data.getSerializableExtra("intent_data");
                    } else {
                        curSelectRedEnvelope = null;
                    }
                    updatePrice();

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Fetched on the first title tap and reused afterwards; a failed fetch leaves it null, so the
     * next tap tries again.
     */
    UserInsDetailRps insOrderDetail = null;

    private void getOrderDetail() {
        if (insOrderDetail == null) {
            InsuranceApi.getInstance(mContext).getInsureDetail(new ResponseListener() {

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    insOrderDetail = JsonUtil.fromJson3(responseBean.getData(), UserInsDetailRps.class);
                    toOrderDetail();
                }

                @Override
                public void onPreExecute(String requestCode) {
                    toShowProgressMsg();
                }

                @Override
                public void onAsyncParse(ResponseBean responseBean) {
                }
            }, insurePayBean.InsureNums);
        } else {
            toOrderDetail();
        }
    }

    private void toOrderDetail() {
        if (insOrderDetail != null) {
            putExtra("intent_data", insOrderDetail);
            startActivity(ACT_PayOrderDetail.class);
        }
    }

    /**
     * Sends the currency key and password to unfreezeCurrencies; on success it reloads the order
     * so the freed amounts show. No progress indicator is shown for this call.
     */
    public void UnlockFrozenGoldBean(int key, String password) {
        InsuranceApi.getInstance(mContext).unfreezeCurrencies(new ResponseListener() {

            @Override
            public void onFinished(ResponseBean responseBean) {
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                payInsure(mInsureNum);
            }

            @Override
            public void onPreExecute(String requestCode) {
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }
        }, key, password);
    }

    /**
     * Reloads the order by insure number and rebuilds the screen through updateView; an unparsable
     * reply closes the activity, as init does.
     */
    public void payInsure(String InsureNum) {
        InsuranceApi.getInstance(mContext).getPayInsure(new ResponseListener() {

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {

                insurePayBean = JsonUtil.fromJson3(responseBean.getData(), InsurePayBean.class);

                if (insurePayBean != null) {
                    updateView();
                } else {
                    showToast("");
                    finish();
                }
            }

            @Override
            public void onPreExecute(String requestCode) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }
        }, InsureNum);
    }

    /**
     * Handles the submitPay reply. Non-empty GatewayData goes to an external gateway. Empty data
     * means the order was settled without one, so success data is fetched at once and
     * tagLockScreen is cleared to keep the pay area disabled on return.
     */
    ResponseListener payNetListener = new ResponseListener() {

        @Override
        public void onFinished(ResponseBean responseBean) {
            toCloseProgressMsg();
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            showToast(responseBean.getMsg());
            setLockScreen(true);
        }

        @Override
        public void onSuccess(ResponseBean responseBean) {
            mPayOverBean = JsonUtil.fromJson3(responseBean.getData(), PayOverBean.class);

            if (mPayOverBean != null) {
                if (!TextUtils.isEmpty(mPayOverBean.GatewayData)) {
                    toThirdPay(mPayOverBean.GatewayData);
                } else {
                    getPaySuccessInfo();
                    tagLockScreen = false;
                }
            }
        }

        @Override
        public void onPreExecute(String requestCode) {
            toShowProgressMsg();
        }

        @Override
        public void onAsyncParse(ResponseBean responseBean) {
        }
    };

    /**
     * Needs mPayOverBean, set by payNetListener, because it sends its BsId. It is called after a
     * settlement with no gateway, on Alipay code 9000 and on WeChat code 0, and it opens
     * ACT_PaySuccess with the order number.
     */
    public void getPaySuccessInfo() {
        InsuranceApi.getInstance(mContext).getPaySuccessData(new ResponseListener() {

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                setLockScreen(true);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                PaySuccessBean mPaySuccessBean = JsonUtil.fromJson3(responseBean.getData(), PaySuccessBean.class);
                if (mPaySuccessBean != null) {
                    putExtra("intent_data", mPaySuccessBean.OrderNum);
                    startActivity(ACT_PaySuccess.class);
                }
            }

            @Override
            public void onPreExecute(String requestCode) {
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }
        }, mPayOverBean.BsId);
    }

    /**
     * 启动第三方支付
     *
     * @param payData
     */
    private void toThirdPay(String payData) {
        // The WeChat row's selected state picks the gateway; otherwise the data goes to Alipay
        // through PayLauncher, with aliPayHandler receiving the result. Parsing or launch
        // exceptions are caught and logged.
        try {
            if (llayout_insure_pay_wx.isSelected()) {
                sendPayReq(WeixinPayBean.parser(payData));
            } else {
                PayLauncher.startPay(payData, this, aliPayHandler);
            }
        } catch (Exception e) {
            if (llayout_insure_pay_wx.isSelected()) {
                com.nostra13.universalimageloader.utils.L.d("");
            } else {
                com.nostra13.universalimageloader.utils.L.d("");
            }
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = 0;
            String msg2 = msg.toString();
            if (msg2.contains("memo") || msg2.contains("result")) {
                msg2 = msg.obj.toString();
                code = PayResultActivity.parseResultCode(msg2);
                switch (code) {
                    case 9000:
                        // 支付成功
                        getPaySuccessInfo();
                        break;
                    case 6002:
                        showToast(PayResultActivity.getResultMessage("6002"));
                        break;
                    case 6001:
                        showToast(PayResultActivity.getResultMessage("6001"));
                        break;
                    case 4000:
                        showToast(PayResultActivity.getResultMessage("4000"));
                        break;
                    default:
                        // 支付失败
                        showToast("");
                        break;
                }
                super.handleMessage(msg);
                setLockScreen(true);
            }
        }
    };

    /**
     * Builds the PayReq from the parsed gateway data and checks that WeChat is installed before
     * registering the result receiver; the outcome arrives later as a broadcast handled by
     * mPayResultBR.
     */
    private void sendPayReq(WeixinPayBean mWeixinPayBean) {
        PayReq req = mWeixinPayBean.toPayReq();
        api = WXAPIFactory.createWXAPI(this, WeixinPayBean.appid, false);

        if (!api.isWXAppInstalled()) {
            showToast("");
            return;
        }

        // On Android 13 (TIRAMISU) and above, the receiver is registered as not exported, so only
        // broadcasts from this app or the system reach it; older versions use the two-argument
        // form.
        IntentFilter payResultFilter = new IntentFilter("com.dradera.pay.action_result");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayResultBR, payResultFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayResultBR, payResultFilter);
        }

        api.registerApp(WeixinPayBean.appid);
        api.sendReq(req);
    }

    /**
     * A code extra of 0 means success; a missing extra defaults to -1 and counts as failure. The
     * pay area is re-enabled in both cases.
     */
    private BroadcastReceiver mPayResultBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int errCode = intent.getIntExtra("code", -1);
                if (errCode == 0) {
                    getPaySuccessInfo();
                } else {
                    showToast("");
                }
                setLockScreen(true);
            }
        }
    };

    /**
     * Set by payNetListener on each successful submit; getPaySuccessInfo reads its BsId.
     */
    PayOverBean mPayOverBean;

    /**
     * Back is intercepted only when no dialog is showing and goes to close; otherwise default
     * handling lets the open dialog take the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !isDialogShowing()) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation; either button dismisses the dialog, and only the right button
     * finishes the activity.
     */
    public void close() {
        SimpleDialog.createConfirmDialog(mContext, "是否退出支付？", "", "", new OnButtonClickListener() {
            @Override
            public void onClick(HzBaseDialog dialog,
                                ButtonSide side) {
                dialog.dismiss();

                if (side == ButtonSide.RIGHT) {
                    finish(AnimDirection.RIGHT_OUT);
                }
            }
        }).show();
    }

    /**
     * Enabling or disabling the pay area blocks duplicate submissions while a payment is in
     * flight.
     */
    private void setLockScreen(boolean lockScreen) {
        rlayout_insure_pay.setEnabled(lockScreen);
    }
}
