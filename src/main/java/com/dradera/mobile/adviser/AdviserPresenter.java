/*
 * Runs the policy surrender flow from an adviser screen. It fetches applicant info for a policy
 * number, then either validates surrender support or checks surrender eligibility on the server,
 * and ends by opening the surrender-apply screen, a web page, a dialog or a toast. Each network
 * step goes through UserApi with an anonymous ResponseListener whose callbacks choose the next
 * step, so the whole chain runs asynchronously through callbacks. All dialog-showing methods share
 * one dialog field, and each dismisses a still-visible previous dialog before building its own, so
 * at most one presenter dialog shows at a time.
 */
package com.dradera.mobile.adviser;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_SurrenderApply;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.bean.AdviserProductBean;
import com.dradera.mobile.bean.AppInsuranceInfo;
import com.dradera.mobile.bean.SurrenderCheckPoint;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.MyAdviserSimple;

public final class AdviserPresenter {
    /**
     * Host screen for every UI call: progress, toasts, string lookups, dialogs and navigation.
     */
    private BaseActivity activity;
    /**
     * Shared by all dialog-showing methods; it holds the most recently built dialog, and button
     * listeners dismiss it through this field.
     */
    private SimpleDialog dialog;
    /**
     * May stay null; it is read only when the online-service dialog's left button is pressed, so
     * the info it returns is current as of that click.
     */
    AdviserInfoProvider infoProvider;

    public void setInfoProvider(AdviserInfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    private AdviserPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public static AdviserPresenter create(BaseActivity activity) {
        return new AdviserPresenter(activity);
    }


    public void openWebPage(String url) {
        ACT_WebView.startHere(activity, null, url, true, true);
    }



    /**
     * Passes planId on to the apply screen. The refusal and check-point paths use the overload
     * without a plan id instead.
     */
    private void startSurrenderApply(final String insureNum, final String mobile, final String planId) {
        ACT_SurrenderApply.start(activity, mobile, insureNum, planId);
    }

    /**
     * The progress indicator opens in onPreExecute and is closed in both onSuccess and onFailed. A
     * null or empty planId, checked with TextUtils.isEmpty, routes to checkSurrenderPoint with a
     * product built from the applicant info. Any other planId, for example "P1", routes to
     * checkSurrenderApply with that plan id.
     */
    public void startAdviserPurchase(final String insureNum, final String planId) {
        UserApi.getInstance(activity.getApplicationContext()).getApplicantInfo(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {
                activity.toShowProgressMsg(getString(R.string.loading));
            }

            @Override
            public void onSuccess(ResponseBean mResponseBean) {
                activity.toCloseProgressMsg();
                AppInsuranceInfo bean = JsonUtil.fromJson3(mResponseBean.getData(), AppInsuranceInfo.class);
                // If the data cannot be parsed into AppInsuranceInfo, the flow stops silently once
                // the progress indicator is closed.
                if (bean != null) {
                    if (TextUtils.isEmpty(planId)) {
                        AdviserProductBean product = new AdviserProductBean();
                        product.planId = bean.planId;
                        product.planName = bean.planName;
                        product.productId = bean.productId;
                        product.productName = bean.productName;

                        // The mobile number for every later step comes from the applicant info's
                        // moblie field, not from the caller.
                        checkSurrenderPoint(insureNum, bean.moblie, product);
                    } else {
                        checkSurrenderApply(insureNum, bean.moblie, planId);
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean mResponseBean) {
                activity.toCloseProgressMsg();
                showToast(mResponseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean mResponseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean mResponseBean) {

            }
        }, insureNum);

    }


    /**
     * 调用后台接口，检查是否可以退保
     */
    public void checkSurrenderApply(final String insureNum, final String mobile, final String planId) {
        // Unlike startAdviserPurchase, this method closes the progress indicator in onFinished
        // rather than in onSuccess or onFailed.
        UserApi.getInstance(activity.getApplicationContext()).getSurrenderInsureInfo(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {
                activity.toShowProgressMsg(getString(R.string.loading));
            }

            @Override
            public void onSuccess(ResponseBean mResponseBean) {
                // Any success response goes straight to the apply screen; its data is not
                // inspected.
                startSurrenderApply(insureNum, mobile, planId);
            }

            @Override
            public void onFailed(ResponseBean mResponseBean) {
                // The whole failure response goes to showCheckFailDialog, which decides between a
                // dialog and a toast by state code.
                showCheckFailDialog(mResponseBean, insureNum, mobile, planId);
            }

            @Override
            public void onFinished(ResponseBean mResponseBean) {
                activity.toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean mResponseBean) {

            }
        }, insureNum);
    }

    /**
     * A null response does nothing. States 10322, 10334 and 10333 each get a dialog, and any other
     * state shows the server message as a toast.
     */
    private void showCheckFailDialog(ResponseBean mResponseBean, final String insureNum, final String mobile, final String planId) {
        if (null != mResponseBean) {
            if (mResponseBean.getState() == 10322
                    || mResponseBean.getState() == 10334
                    || mResponseBean.getState() == 10333) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // State 10322 gets an information-only dialog showing the server message; its
                // single button just dismisses it.
                if (mResponseBean.getState() == 10322) {
                    dialog = SimpleDialog.createOptionalButtonDialog(activity, getString(R.string.instrution),
                            mResponseBean.getMsg(), getString(R.string.i_know_v2), new HzBaseDialog.OnSingleButtonClickListener() {
                                @Override
                                public void onClick(HzBaseDialog dialog) {
                                    AdviserPresenter.this.dialog.dismiss();
                                }
                            });
                } else {
                    // State 10334 shows the local order_change_info text, while 10333 shows the
                    // server message. The right button (change_info_apply) continues to the apply
                    // screen with the plan id; the left button (cancel) only dismisses.
                    dialog = SimpleDialog.createCustomConfirmDialog(activity, getString(R.string.instrution),
                            mResponseBean.getState() == 10334 ? getString(R.string.order_change_info)
                                    : mResponseBean.getMsg(), getString(R.string.cancel), getString(R.string.change_info_apply),
                            new HzBaseDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide side) {
                                    AdviserPresenter.this.dialog.dismiss();
                                    if (side == HzBaseDialog.ButtonSide.RIGHT) {
                                        startSurrenderApply(insureNum, mobile, planId);
                                    }
                                }
                            });

                }
                dialog.show();
            } else {
                showToast(mResponseBean.getMsg());
            }
        }

    }

    /**
     * 检查是否可以退保
     */
    public void checkSurrenderPoint(final String insureNum, final String mobile, final AdviserProductBean product) {
        // If the policy number or the mobile number is empty, nothing is requested and the user
        // sees no feedback. This request also shows no progress indicator, because onPreExecute is
        // empty.
        if (!TextUtils.isEmpty(insureNum) && !TextUtils.isEmpty(mobile)) {


            UserApi.getInstance(activity.getApplicationContext()).validateInsureSupportSurrender(new ResponseListener() {
                @Override
                public void onPreExecute(String msg) {

                }

                @Override
                public void onSuccess(ResponseBean mResponseBean) {
                    //跳转退保条件检查数据处理
                    SurrenderCheckPoint splitData = JsonUtil.fromJson3(mResponseBean.getData(), SurrenderCheckPoint
                            .class);
                    if (splitData != null) {
                        // When isSuccess is true, error code 37623 leads to the refusal dialog and
                        // any other code opens the apply screen. When it is false, 10321 leads to
                        // the online-service dialog and any other code shows a toast.
                        if (splitData.isSuccess()) {
                            if (splitData.getErrorCode() == 37623) {
                                showRefusalDialog(insureNum, mobile);
                            } else {
                                ACT_SurrenderApply.start(activity, mobile, insureNum);
                            }
                        } else {
                            if (splitData.getErrorCode() == 10321) {
                                showOnlineServiceDialog(product);
                            } else {
                                // The toast text comes from the outer response, not from the
                                // parsed check point.
                                showToast(mResponseBean.getMsg());
                            }
                        }
                    }
                }

                @Override
                public void onFailed(ResponseBean mResponseBean) {
                    showToast(mResponseBean.getMsg());
                }

                @Override
                public void onFinished(ResponseBean mResponseBean) {

                }

                @Override
                public void onAsyncParse(ResponseBean mResponseBean) {

                }
            }, insureNum);
        }

    }

    /**
     * The left button (call_online_service) opens the chart URL only when a provider is set and
     * returns non-null info. The right button only dismisses.
     */
    private void showOnlineServiceDialog(final AdviserProductBean product) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = SimpleDialog.createCustomConfirmDialog(activity, getString(R.string.instrution),
                getString(R.string.alipay_90_day),
                getString(R.string.call_online_service), getString(R.string.i_know_v2),
                new HzBaseDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide side) {
                        AdviserPresenter.this.dialog.dismiss();
                        if (side == HzBaseDialog.ButtonSide.LEFT && infoProvider != null) {
                            MyAdviserSimple bean = infoProvider.getInfo();
                            if (bean != null) {
                                openProductShare(bean.ChartUrl, "在线客服", product);
                            }

                        }
                    }
                });
        dialog.show();
    }

    /**
     * An empty url does nothing, and bean must not be null because its fields are read. Example:
     * with url "chat?id=1", planId 5, productName "A" and planName "B", the page opened is
     * "chat?id=1&planId=5&title=" + urlEncode("AB") + "&referrer=" + the encoded referrer. No '?'
     * is added, so the query is well formed only when url already has one.
     */
    public void openProductShare(String url, String title, AdviserProductBean bean) {
        if (!TextUtils.isEmpty(url)) {
            // The referrer is the pro_detail_share_url resource formatted with productId and then
            // planId, in that order.
            String referrer = getFormattedString(R.string.pro_detail_share_url, bean.productId, bean.planId);
            String suffix = "&planId=" + bean.planId + "&title=" + AppUtil.urlEncode(bean.productName + bean.planName) + "&referrer=" + AppUtil.urlEncode(referrer);
            ACT_WebView.startHere(activity, title, url + suffix, true);
        }
    }


    /**
     * 显示拒保提示信息
     */

    private void showRefusalDialog(final String insureNum, final String mobile) {
        // Here the left button is surrender_apply and opens the apply screen without a plan id;
        // the right button (cancel) only dismisses.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = SimpleDialog.createCustomConfirmDialog(activity, getString(R.string.instrution),
                getString(R.string.err_refusal_surrender_msg),
                getString(R.string.surrender_apply), getString(R.string.cancel), new HzBaseDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide side) {
                        AdviserPresenter.this.dialog.dismiss();
                        if (side == HzBaseDialog.ButtonSide.LEFT) {
                            ACT_SurrenderApply.start(activity, mobile, insureNum);
                        }
                    }
                });

        dialog.show();
    }


    private String getString(@StringRes int resId) {
        return activity.getString(resId);
    }

    /**
     * Uses Android's format-argument form of getString, so the order of the arguments must match
     * the placeholders in the resource.
     */
    private String getFormattedString(@StringRes int resId, Object... formatAgrs) {
        return activity.getString(resId, formatAgrs);
    }

    private void showToast(String msg) {
        activity.showToast(msg);
    }

    /**
     * Lets the host supply adviser info only when it is needed, instead of at the time the
     * presenter is created.
     */
    public interface AdviserInfoProvider {
        MyAdviserSimple getInfo();
    }
}
