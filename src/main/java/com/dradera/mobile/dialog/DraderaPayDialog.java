/*
 * Shows a payment sheet at the bottom of the screen, with two ways in. For an order,
 * setGatewayPaymentCreate shows the amount and adds one row for each gateway the server lists.
 * Tapping a row calls payByGateway. That either hands the returned client data to the Alipay or
 * WeChat SDK, or opens the gateway page in ACT_WebView and waits for its result. Each SDK or
 * gateway-page return ends in onPayReturned, which asks payVerify about an order before calling
 * paid or notPaid. H5 callers use startPay, which clears the order so the SDK result goes straight
 * to the listeners, or startEntrust, which only opens a signing link.
 */
package com.dradera.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_PaySuccess;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.bean.WeixinPayBean;
import com.dradera.mobile.bean.pay.GatewayPaymentCreate;
import com.dradera.mobile.bean.pay.GatewayPaymentCreateResult;
import com.dradera.mobile.bean.pay.GatewayPaymentInfo;
import com.dradera.mobile.bean.pay.GatewayPaymentWay;
import com.dradera.mobile.bean.pay.GatewayPaymentWayResult;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.SimpleResponseCallback;
import com.dradera.mobile.pay.PayLauncher;
import com.dradera.mobile.pay.PayResultActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付对话框。订单支付：列出支付网关（api/payment/gateways），选中后网关支付（api/payment/payByGateway），
 * 经支付宝/微信 SDK 或网关页面付款，返回后以 api/payment/payVerify 确认，已支付则打开支付成功页。
 * H5 页面：startPay 直接调起 SDK（结果回调给页面），startEntrust 打开签约页。
 */
public class DraderaPayDialog extends Dialog {

    /**
     * Tells the caller the outcome. success comes from paid(), and cancel or fail from notPaid().
     * For an order these follow the server's payVerify answer; for an H5 payment they follow the
     * SDK code alone.
     */
    public interface PayResultListener {
        void success();

        void fail(String message);

        void cancel();
    }

    /**
     * Only startEntrust uses this listener. It calls onUnKnow for a type other than the two SDK
     * gateway codes, and onFail when starting the signing screen throws.
     */
    public interface PayFailListener {
        void onFail(String message);

        void onUnKnow();
    }

    /**
     * 网关代码（GatewayPaymentWay.gatewayCode）：1-支付宝，3-微信
     */
    private static final int ALIPAY = 1;
    private static final int WECHAT = 3;
    /**
     * 支付宝结果码（PayResultActivity）
     */
    private static final int PAID = 9000;
    /**
     * CANCELLED is the only code that notPaid reports as a cancellation. Any other code that is
     * not PAID counts as a failure, including the FAILED used when a result cannot be read.
     */
    private static final int CANCELLED = 6001;
    private static final int FAILED = 4000;

    /**
     * The request code for the ACT_WebView gateway page. handleActivityResult ignores results that
     * carry any other request code.
     */
    private static final int REQUEST_GATEWAY_PAGE = 0x70;

    /**
     * Cast from the constructor's context, so the dialog has to be created with an Activity. The
     * activity starts every screen and SDK call and registers the WeChat result receiver.
     */
    private final Activity activity;
    private final LinearLayout wayList;
    private final TextView tvAmount;
    private final TextView tvOrderDetail;
    /**
     * 订单支付信息，为 null 时为 H5 支付
     */
    private GatewayPaymentCreate payment;
    private PayResultListener payResultListener;
    private PayFailListener payFailListener;

    /**
     * Builds the layout in code: the amount, a vertical list that setGatewayPaymentCreate fills,
     * and an order-detail link that stays hidden until a click listener is set. The padding is
     * 16dp in pixels, for example 32px at density 2.0. The window is sized after setContentView so
     * that it spans the width of the screen.
     */
    public DraderaPayDialog(Context context) {
        super(context);
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        tvAmount = new TextView(context);
        root.addView(tvAmount);
        wayList = new LinearLayout(context);
        wayList.setOrientation(LinearLayout.VERTICAL);
        root.addView(wayList);
        tvOrderDetail = new TextView(context);
        tvOrderDetail.setText(R.string.order_detail);
        tvOrderDetail.setPadding(0, pad, 0, 0);
        tvOrderDetail.setVisibility(View.GONE);
        root.addView(tvOrderDetail);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPayResultListener(PayResultListener listener) {
        payResultListener = listener;
    }

    public void setPayFailListener(PayFailListener listener) {
        payFailListener = listener;
    }

    /**
     * Setting a listener is what makes the link visible. On a click the dialog dismisses itself
     * before passing the click on.
     */
    public void setOnOrderDetailClickListener(final View.OnClickListener listener) {
        tvOrderDetail.setVisibility(View.VISIBLE);
        tvOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }

    /**
     * 设置要支付的订单，并加载可用的支付网关
     */
    public void setGatewayPaymentCreate(GatewayPaymentCreate paymentCreate) {
        payment = paymentCreate;
        // totalPayable is in cents, so 12345 shows as 123.45 after the currency sign.
        tvAmount.setText("\u00a5" + NumberUtil.formatTwoDecimals(paymentCreate.getTotalPayable() / 100.0));
        // Clears the rows of any earlier order before the new gateway list arrives.
        wayList.removeAllViews();
        // Asks for the gateways of this order number and user. When the order has no user, 0 is
        // sent as the user id.
        MainApi.getInstance(activity).getPaymentGateways(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                GatewayPaymentWayResult result = JsonUtil.fromJson3(bean.getData(), GatewayPaymentWayResult.class);
                // An answer that cannot be parsed, or has no gateway list, leaves the list empty
                // and shows no message.
                if (result == null || result.paymentWays == null)
                    return;
                for (final GatewayPaymentWay way : result.paymentWays) {
                    TextView row = new TextView(activity);
                    row.setText(way.name);
                    row.setPadding(0, 24, 0, 24);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each row passes its own gateway code, captured from the loop
                            // variable.
                            payByGateway(way.gatewayCode);
                        }
                    });
                    wayList.addView(row);
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                toast(bean.getMsg());
            }
        }, paymentCreate.orderNum, paymentCreate.user != null ? paymentCreate.user.userId : 0);
    }

    private void payByGateway(final int gatewayCode) {
        // The chosen code is written into the shared payment object. payByGateway sends that
        // object now, and payVerify sends it later.
        payment.gatewayId = gatewayCode;
        MainApi.getInstance(activity).payByGateway(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                GatewayPaymentCreateResult result = JsonUtil.fromJson3(bean.getData(), GatewayPaymentCreateResult.class);
                if (result == null || !result.isSuccess() || result.gatewayPaymentInfo == null) {
                    // If the parsed answer reports a failure, its own error message is shown.
                    // Otherwise the envelope message is shown: nothing was parsed, or the answer
                    // succeeded but had no payment info.
                    toast(result != null && !result.isSuccess() ? result.getErrorMsg() : bean.getMsg());
                    return;
                }
                GatewayPaymentInfo info = result.gatewayPaymentInfo;
                // Codes 1 and 3 go through the native SDK with appClientData. Any other code opens
                // gatewayUrl in ACT_WebView, and its result comes back through
                // handleActivityResult.
                if (gatewayCode == ALIPAY || gatewayCode == WECHAT) {
                    launchSdk(gatewayCode, info.appClientData);
                } else {
                    Intent intent = new Intent(activity, ACT_WebView.class);
                    intent.putExtra(ACT_WebView.INTENT_IS_URL, true);
                    intent.putExtra("intent_data", info.gatewayUrl);
                    activity.startActivityForResult(intent, REQUEST_GATEWAY_PAGE);
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                toast(bean.getMsg());
            }
        }, payment);
    }

    /**
     * H5 页面的支付：type 为网关代码，data 为 SDK 的支付参数
     */
    public void startPay(int type, String data) {
        // With no order set, onPayReturned skips server verification and reports the SDK code
        // straight to the listeners. paid() then opens no success screen.
        payment = null;
        launchSdk(type, data);
    }

    /**
     * H5 页面的签约（代扣）：打开签约页，无法打开时回调失败
     */
    public void startEntrust(String data, String type) {
        // type arrives as a string, so it is compared with "1" and "3". Any other value is
        // reported as unknown, and no page is opened.
        if (!String.valueOf(ALIPAY).equals(type) && !String.valueOf(WECHAT).equals(type)) {
            if (payFailListener != null)
                payFailListener.onUnKnow();
            return;
        }
        try {
            // data is used as a URI for ACTION_VIEW. If startActivity throws, for example when no
            // app can handle the URI, the exception message goes to onFail, but only when a fail
            // listener is set.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        } catch (Exception e) {
            if (payFailListener != null)
                payFailListener.onFail(e.getMessage());
        }
    }

    /**
     * 网关页面返回后确认支付结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a gateway-page result counts, and only while an order is set. RESULT_OK maps to
        // PAID and any other result code to CANCELLED; either way payVerify has the final word.
        if (requestCode == REQUEST_GATEWAY_PAGE && payment != null)
            onPayReturned(resultCode == Activity.RESULT_OK ? PAID : CANCELLED);
    }

    /**
     * Starts the SDK for type 1 or 3 and turns its answer into PAID, CANCELLED or FAILED for
     * onPayReturned. Any other type fails at once.
     */
    private void launchSdk(int type, String data) {
        if (type == ALIPAY) {
            // The handler is tied to the main looper, so handleMessage, and with it onPayReturned
            // and the dialog and toast calls, runs on the UI thread.
            PayLauncher.startPay(data, activity, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    int code;
                    // If msg.obj cannot be read as a result code and a RuntimeException is thrown,
                    // including a failed String cast, the result becomes FAILED.
                    try {
                        code = PayResultActivity.parseResultCode((String) msg.obj);
                    } catch (RuntimeException e) {
                        code = FAILED;
                    }
                    onPayReturned(code);
                }
            });
        } else if (type == WECHAT) {
            // A parse error is only logged. bean stays null, and the check below then fails the
            // payment.
            WeixinPayBean bean = null;
            try {
                bean = WeixinPayBean.parser(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            IWXAPI api = WXAPIFactory.createWXAPI(activity, WeixinPayBean.appid, false);
            // Without parsed parameters, or without the WeChat app installed, no request is sent
            // and FAILED is reported at once.
            if (bean == null || !api.isWXAppInstalled()) {
                onPayReturned(FAILED);
                return;
            }
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering inside onReceive means each registration handles exactly one
                    // result broadcast.
                    activity.unregisterReceiver(this);
                    // 微信 errCode：0 成功，-2 用户取消
                    int code = intent.getIntExtra("code", -1);
                    // Example: code 0 gives PAID and -2 gives CANCELLED. A missing extra (read as
                    // -1) or any other value gives FAILED.
                    onPayReturned(code == 0 ? PAID : code == -2 ? CANCELLED : FAILED);
                }
            };
            IntentFilter filter = new IntentFilter("com.dradera.pay.action_result");
            // From API 33 a receiver registered at runtime can be marked not exported, which keeps
            // out broadcasts from other apps. Older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(receiver, filter);
            }
            // The receiver is already registered before the request is sent, so the result
            // broadcast has somewhere to go.
            api.registerApp(WeixinPayBean.appid);
            api.sendReq(bean.toPayReq());
        } else {
            onPayReturned(FAILED);
        }
    }

    /**
     * 付款流程返回：订单支付以服务端确认为准，H5 支付按 SDK 结果回调页面
     */
    private void onPayReturned(final int code) {
        // The message comes from the same code table as Alipay results, also for WeChat and
        // gateway-page outcomes.
        final String message = PayResultActivity.getResultMessage(String.valueOf(code));
        if (payment == null) {
            if (code == PAID)
                paid();
            else
                notPaid(code == CANCELLED, message);
            return;
        }
        // For an order, the code from the SDK or page only decides between cancel and fail.
        // Whether the order is paid depends only on payVerify, so a CANCELLED return still ends in
        // paid() if the server confirms the payment.
        MainApi.getInstance(activity).payVerify(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                GatewayPaymentCreateResult result = JsonUtil.fromJson3(bean.getData(), GatewayPaymentCreateResult.class);
                if (result != null && result.isSuccess())
                    paid();
                else
                    notPaid(code == CANCELLED, result != null ? result.getErrorMsg() : bean.getMsg());
            }

            @Override
            public void onFailed(ResponseBean bean) {
                // When the verification call itself fails, the result is reported as not paid, and
                // the cancel-or-fail distinction is kept.
                notPaid(code == CANCELLED, bean.getMsg());
            }
        }, payment);
    }

    /**
     * Dismisses, notifies the listener, and only for an order opens ACT_PaySuccess with its order
     * number and payment type.
     */
    private void paid() {
        dismiss();
        if (payResultListener != null)
            payResultListener.success();
        if (payment != null) {
            Intent intent = new Intent(activity, ACT_PaySuccess.class);
            intent.putExtra("intent_data", payment.orderNum);
            intent.putExtra("intent_data2", payment.paymentType);
            activity.startActivity(intent);
        }
    }

    private void notPaid(boolean cancelled, String message) {
        if (payResultListener != null) {
            if (cancelled)
                payResultListener.cancel();
            else
                payResultListener.fail(message);
        }
        // Listeners hear of every failure. The toast is shown only for an order, since H5 callers
        // get the message through fail().
        if (payment != null)
            toast(message);
    }

    private void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
