/*
 * Shows the result screen after checkout. init reads the order number and payment type from the
 * launching intent, picks the paid or the bank-withholding layout, then fetches the order detail,
 * whose total price and gift list fill the price view and gift rows. The loaded order is kept in
 * mOrderInfo and later read by the share dialog, the online-adviser chat link and the order-detail
 * jump, so those actions depend on that fetch having succeeded. The gold bean total worked out in
 * updateView is kept for the instruction dialog. A promotion dialog is shown on every init, and
 * the back key is ignored.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.AppOderDetailBean;
import com.dradera.mobile.bean.PaymentGiveInfo;
import com.dradera.mobile.bean.ShareInfo;
import com.dradera.mobile.bean.pay.Currency;
import com.dradera.mobile.bean.pay.PaymentType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.TextBaseDialog;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.MyAdviserSimple;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.PriceView;
import com.dradera.mobile.widget.ShareDialog;
import com.dradera.mobile.widget.dialog.CommonDialog;
import com.dradera.mobile.widget.dialog.DialogBuilder;
import com.dradera.mobile.widget.dialog.DialogCallback;
import com.dradera.mobile.widget.dialog.DialogViewHolder;

import java.util.List;

public class ACT_PaySuccess extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_success_v2;
    }

    @ViewInject(R.id.rlayout_pay_success)
    RelativeLayout rlayout_pay_success;//支付成功界面

    @ViewInject(R.id.llayout_pay_success_status)
    LinearLayout llayout_pay_success_status;//订单状态界面

    @ViewInject(R.id.llayout_pay_success_gift)
    LinearLayout llayout_pay_success_gift; //赠送的礼品区域

    @ViewInject(R.id.line_pay_success_1)
    View line_pay_success_1;

    @ViewInject(R.id.line_pay_success_2)
    View line_pay_success_2;

    @ViewInject(R.id.llayout_pay_success_gift_1)
    LinearLayout llayout_pay_success_gift_1;

    @ViewInject(R.id.llayout_pay_success_gift_2)
    LinearLayout llayout_pay_success_gift_2;

    @ViewInject(R.id.llayout_pay_success_gift_3)
    LinearLayout llayout_pay_success_gift_3;

    @ViewInject(R.id.tv_pay_success_gift_title_1)
    TextView tv_pay_success_gift_title_1;

    @ViewInject(R.id.tv_pay_success_gift_title_2)
    TextView tv_pay_success_gift_title_2;

    @ViewInject(R.id.tv_pay_success_gift_title_3)
    TextView tv_pay_success_gift_title_3;

    @ViewInject(R.id.tv_pay_success_gift_value_1)
    TextView tv_pay_success_gift_value_1;

    @ViewInject(R.id.tv_pay_success_gift_value_2)
    TextView tv_pay_success_gift_value_2;

    @ViewInject(R.id.tv_pay_success_gift_value_3)
    TextView tv_pay_success_gift_value_3;

    @ViewInject(R.id.llayout_pay_success_instrution)
    LinearLayout llayout_pay_success_instrution;

    @ViewInject(R.id.tv_pay_success_instrution)
    TextView tv_pay_success_instrution;

    @ViewInject(R.id.tv_pay_success_instrution_1)
    TextView tv_pay_success_instrution_1;

    @ViewInject(R.id.tv_pay_success_instrution_2)
    TextView tv_pay_success_instrution_2;

    @ViewInject(R.id.price_view)
    PriceView price_view;

    @ViewInject(R.id.tv_read_insure_detail)
    TextView tv_read_insure_detail;

    @ViewInject(R.id.tv_back_to_index)
    TextView tv_back_to_index;

    @ViewInject(R.id.iv_share_to_weixin)
    ImageView iv_share_to_weixin;//微信

    @ViewInject(R.id.iv_share_to_qq)
    ImageView iv_share_to_qq;//QQ

    @ViewInject(R.id.iv_share_to_frient)
    ImageView iv_share_to_frient;//微信朋友圈

    @ViewInject(R.id.iv_share_to_zone)
    ImageView iv_share_to_zone;//QQ空间

    @ViewInject(R.id.iv_gold_bean_instruction)
    ImageView iv_gold_bean_instruction;//金豆介绍

    /**
     * Built lazily by getShareUtils and then reused by all four share buttons, but only once the
     * order data could be read.
     */
    ShareDialog mShareDialog;

    /**
     * Null until the order-detail request succeeds and parses. toChat and getShareUtils read its
     * first insurance entry, and toOrderDetail reads its order number.
     */
    AppOderDetailBean mOrderInfo;

    /**
     * Created on first use in showQuestionDialog and reused after that.
     */
    TextBaseDialog questionDialog;

    /**
     * Sum of the gold bean amounts of both given types from the last updateView that found any
     * gold bean entry; it stays 0 when none ever arrives and is shown in the gold bean dialog
     * text.
     */
    long TotalGoldBean = 0;

    //支付成功界面
    void showPaySuccess(){
        // The two show methods set the same four views to opposite states, so exactly one of the
        // paid or withholding title areas and one of the gift or instruction areas is visible.
        rlayout_pay_success.setVisibility(View.VISIBLE);
        llayout_pay_success_status.setVisibility(View.GONE);

        llayout_pay_success_gift.setVisibility(View.VISIBLE);
        llayout_pay_success_instrution.setVisibility(View.GONE);
    }

    //银行代扣订单状态界面
    void showPaySuccessStatus(){
        rlayout_pay_success.setVisibility(View.GONE);
        llayout_pay_success_status.setVisibility(View.VISIBLE);

        llayout_pay_success_gift.setVisibility(View.GONE);
        llayout_pay_success_instrution.setVisibility(View.VISIBLE);
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        //清除WebView的Cookie
        ACT_WebView.removeCookie(mContext);
        // Order number and payment type come from the launching intent. Only the bank-withholding
        // type gets the submitted-order layout; every other value, including the default 0 when
        // the extra is missing, is compared the same way and otherwise gets the paid layout.
        String orderNum = getIntent().getStringExtra("intent_data");
        int dataStatus = getIntent().getIntExtra("intent_data2",0);
        if (dataStatus == PaymentType.BANK_WITHHOLDING.getValue()){
            //银行代扣
            addLeftTextView("订单已提交",null);
            showPaySuccessStatus();
        }else{
            //支付成功
            addLeftTextView("支付成功",null);
            showPaySuccess();
        }
        // The request is asynchronous, so the price and gift rows keep their layout defaults until
        // it succeeds.
        getOrderDetail(orderNum);
        tv_read_insure_detail.setOnClickListener(this);
        tv_back_to_index.setOnClickListener(this);
        iv_share_to_weixin.setOnClickListener(this);
        iv_share_to_frient.setOnClickListener(this);
        iv_share_to_qq.setOnClickListener(this);
        iv_share_to_zone.setOnClickListener(this);
        tv_pay_success_instrution_1.setOnClickListener(this);
        tv_pay_success_instrution_2.setOnClickListener(this);
        iv_gold_bean_instruction.setOnClickListener(this);
        // The three hint strings are HTML resources, rendered through Html.fromHtml so their
        // markup shows as styled text.
        tv_pay_success_instrution.setText(Html.fromHtml(getString(R.string.pay_success_hint)));
        tv_pay_success_instrution_1.setText(Html.fromHtml(getString(R.string.pay_success_hint_mobile)));
        tv_pay_success_instrution_2.setText(Html.fromHtml(getString(R.string.pay_success_hint_online)));
        // Runs on each init, so the promotion dialog appears every time this screen is created.
        showActionDialog();
    }

    private void showActionDialog(){
        // Both dialog buttons dismiss it first; the go button then opens the referral page in the
        // in-app web view. False is passed to setOutCancel.
        DialogBuilder.newInstance().setLayoutId(R.layout.dialog_commom).setConvertListener(new DialogCallback() {
            @Override
            protected void convertView(DialogViewHolder holder, final CommonDialog dialog) {
                holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                holder.setOnClickListener(R.id.ivGoto, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ACT_WebView.startHere(ACT_PaySuccess.this,"","http://m.shop.example/referral/?utm_source=h5zfcg&utm_medium=1&utm_term=2&utm_content=3&utm_campaign=4", true);
                    }
                });
            }
        }).setOutCancel(false).show(getSupportFragmentManager());
    }

    /**
     * 返回首页
     */
    void toMain() {
        Intent intent = new Intent(mContext, ACT_DraderaMainTabNew.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so the main
        // tabs become the only screen and back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     *      获取订单信息
     * @param orderNum  订单号
     */
    void getOrderDetail(String orderNum){
        // Sends the stored user id with the order number; a progress message covers the request
        // and is closed in onFinished on both success and failure.
        MainApi.getInstance(mContext).getOrderDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // A null parse leaves mOrderInfo null, so toOrderDetail does nothing, and the
                // share and chat actions end in their error toasts.
                mOrderInfo = JsonUtil.fromJson(response.getData(),AppOderDetailBean.class);
                if (mOrderInfo != null){
                    price_view.setPrice(mOrderInfo.totalBuyPrice);
                    updateView(mOrderInfo.paymentGiveInfos);
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        },PreferenceStore.getInstance(mContext).getUserId(),orderNum);
    }

    // 更新赠送的礼品数据
    void updateView(List<PaymentGiveInfo> listData){
        // Every gift row and divider is hidden first so rows from an earlier call do not linger;
        // only matching entries below turn them back on.
        llayout_pay_success_gift_1.setVisibility(View.GONE);
        llayout_pay_success_gift_2.setVisibility(View.GONE);
        llayout_pay_success_gift_3.setVisibility(View.GONE);
        line_pay_success_1.setVisibility(View.GONE);
        line_pay_success_2.setVisibility(View.GONE);
        long consumptionGold = 0;
        long productGold = 0;
        String value = "";
        boolean isSet1 = false;
        boolean isSet2 = false;
        if (listData != null && listData.size() > 0){
            // Reads at most the first four entries, indexes 0 to 3.
            for (int m = 0 ;m <= 3 && m < listData.size(); m++){
                PaymentGiveInfo d = listData.get(m);
                String name = Currency.getNameByValue(d.currencyId);
                String data = "";
                // The value text depends on the currency: the voucher description for the red
                // envelope, a "+ amount" string for other currencies, and an empty string for gold
                // beans, which are summed after the loop instead.
                if (Currency.isRenEnvelope(d.currencyId)){ // 人保红包
                    data = d.voucherDesc;
                }else if (Currency.isGoldBean(d.currencyId)){//金豆

                    // Given types 0 and 1 are kept apart and other types are ignored; a later
                    // entry with the same type replaces the earlier amount rather than adding to
                    // it.
                    if (d.getGivenType() == 0){
                        consumptionGold = d.getAmount();
                        isSet1 = true;
                    } else if (d.getGivenType() == 1){
                        productGold = d.getAmount();
                        isSet2 = true;
                    }

                    // The row 2 title takes the name of the last gold bean entry seen.
                    value = name;
                }else{
                    data = "+ " + d.getAmount();
                }

                // Only these two currency ids fill rows 1 and 3 with their name and value text;
                // every other id fills no row here.
                switch (d.currencyId){
                    case -127:
                        llayout_pay_success_gift_1.setVisibility(View.VISIBLE);
                        tv_pay_success_gift_title_1.setText(name);
                        tv_pay_success_gift_value_1.setText(data);
                        break;
                    case 1022:
                        line_pay_success_2.setVisibility(View.VISIBLE);
                        llayout_pay_success_gift_3.setVisibility(View.VISIBLE);
                        tv_pay_success_gift_title_3.setText(name);
                        tv_pay_success_gift_value_3.setText(data);
                        break;
                    default:
                        break;
                }
            }
            // Example: a type 0 entry of 100 and a type 1 entry of 50 give TotalGoldBean 150 and
            // the text "+ 150", and because both types are present the instruction icon is shown.
            // With only one type the icon is hidden. With neither, row 2 stays hidden and
            // TotalGoldBean keeps its earlier value.
            if (isSet1 || isSet2){
                TotalGoldBean = consumptionGold + productGold;
                String data = "+ " + TotalGoldBean;
                line_pay_success_1.setVisibility(View.VISIBLE);
                llayout_pay_success_gift_2.setVisibility(View.VISIBLE);
                tv_pay_success_gift_title_2.setText(value);
                tv_pay_success_gift_value_2.setText(data);
                //判断是都显示金豆的提示信息
                if (isSet1 && isSet2){
                    iv_gold_bean_instruction.setVisibility(View.VISIBLE);
                }else{
                    iv_gold_bean_instruction.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Order detail and back-to-home also log click events; the four share icons all go through
        // the one ShareDialog returned by getShareUtils.
        switch (v.getId()){
            case R.id.tv_read_insure_detail:
                toOrderDetail();
                ClickEvent("ZFCG_CKDDXQ");
                break;
            case R.id.tv_back_to_index:
                toMain();
                ClickEvent("ZFCG_FHSY");
                break;
            case R.id.iv_share_to_weixin:
                getShareUtils().clickWxButton();
                break;
            case R.id.iv_share_to_qq:
                getShareUtils().clickQqButton();
                break;
            case R.id.iv_share_to_frient:
                getShareUtils().clickWxFriendButton();
                break;
            case R.id.iv_share_to_zone:
                getShareUtils().clickQzoneButton();
                break;
            case R.id.tv_pay_success_instrution_1:
                // Dials the service number taken from the string resources.
                AppUtil.callPhone(this,getString(R.string.service_tel));
                break;
            case R.id.tv_pay_success_instrution_2:
                // Fetches the adviser's chat link first; the chat page opens only from that
                // request's success callback.
                requestCounselorData();
                break;
            //金豆说明
            case R.id.iv_gold_bean_instruction:
                // The dialog text is filled with the current TotalGoldBean, 0 if updateView has
                // found no gold beans.
                showQuestionDialog(getString(R.string.gold_bean_desc_title),getString(R.string.gold_bean_instruction,"" + TotalGoldBean));
                break;
        }
    }

    /**
     * 显示金豆说明对话框
     * @param title     标题
     * @param content   内容
     */
    private void showQuestionDialog(String title,String content) {
        // The dialog is reused. Title and content are replaced on every call, and show is skipped
        // when it is already visible, so an open dialog just updates its text.
        if (questionDialog == null){
            questionDialog = new TextBaseDialog(mContext);
        }
        questionDialog.setTitleText(title);
        questionDialog.setContentText(content);
        if (!questionDialog.isShowing()){
            questionDialog.show();
        }
    }

    /**
     * 将链接转接到webView上，用于支持跳转到IM
     * @param url       IM地址
     * @param title     显示的标题
     */
    public void toChat(String url,String title){
        // An empty link does nothing. Otherwise the first insured product builds a share link,
        // which is passed URL-encoded as referrer together with the plan id and the encoded
        // product-plus-plan name as title. Since urlData2 starts with "&", these are appended to
        // the chat URL as further query parameters.
        if (!TextUtils.isEmpty(url)){
            // 获取referrer值
            String urlData = getString(R.string.pro_detail_share_url,
                    mOrderInfo.insuranceInfos.get(0).productPlatformId,
                    mOrderInfo.insuranceInfos.get(0).planPlatformId);
            String urlData2 = "&planId=" + mOrderInfo.insuranceInfos.get(0).planPlatformId + "&title=" + AppUtil.urlEncode(mOrderInfo.insuranceInfos.get(0).productPlatformName + mOrderInfo.insuranceInfos.get(0).planPlatformName) + "&referrer=" + AppUtil.urlEncode(urlData);
            ACT_WebView.startHere(this, title, url + urlData2,true);
        }
    }

    /**
     *  获取我的顾问数据
     */
    private void requestCounselorData(){
        UserApi.getInstance(mContext).getMyAdviserSimple(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The try covers toChat, which reads mOrderInfo's first insurance entry; any
                // exception there ends in a toast instead of a crash.
                MyAdviserSimple data = JsonUtil.fromJson(response.getData(),MyAdviserSimple.class);
                if (data != null){
                    try {
                        toChat(data.ChartUrl,getString(R.string.pro_detail_chat_online));
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("数据异常");
                    }

                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        });
    }

    /**
     * Built and cached once the share info is assembled, so that info is reused for the rest of
     * this screen.
     */
    public ShareDialog getShareUtils() {
        if (mShareDialog == null) {
            ShareInfo info = new ShareInfo();
            // If the order detail has not loaded, the toast is shown and an uncached dialog is
            // returned with whichever fields were set before the exception.
            try {
                // 分享给好友、QQ、QQ空间
                info.setTitle(mOrderInfo.insuranceInfos.get(0).productPlatformName);
                info.setContent(getString(R.string.pay_success_share_content,
                        mOrderInfo.insuranceInfos.get(0).productPlatformName));
                info.setImageUrl("http://images.shop.example/short/h5/icon/logo1140.png");
                info.setClickLink(getString(R.string.pro_detail_share_to_h5,
                        mOrderInfo.insuranceInfos.get(0).productPlatformId,
                        mOrderInfo.insuranceInfos.get(0).planPlatformId, null));
            } catch (Exception e) {
                showToast("数据组装失败！");
                return new ShareDialog(mContext, info);
            }
            // Only a fully built info is cached, so after a failure the next click tries to build
            // it again.
            mShareDialog = new ShareDialog(mContext, info);
        }
        return mShareDialog;
    }

    /**
     * 跳转到订单详情
     */
    private void toOrderDetail() {
        // Does nothing until the order detail has loaded.
        if (mOrderInfo != null) {
            putExtra("order_num", mOrderInfo.orderNum);
            startActivity(ACT_OrderDetail.class);
        }
    }

    /**
     * Back is swallowed because super is not called; the user leaves through the back-to-home
     * button, or the order detail screen opens on top.
     */
    @Override
    public void onBackPressed() {

    }
}
