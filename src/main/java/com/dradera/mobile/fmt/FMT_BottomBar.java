/*
 * Drives the bottom action bar of a product detail page. initTitle reads the product and plan from
 * the arguments, shows or hides the reservation and buy buttons from the buy type and product
 * status, wires the clicks, and then requests the user's adviser asynchronously. Once the adviser
 * arrives it is stored, the chat entries are shown according to the session and whether the
 * adviser is bound, and OnUpdateKFListener is notified. Chat clicks do nothing until then. Buy-now
 * clicks are handed to the listener set through setmBottomListener.
 */
package com.dradera.mobile.fmt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.bean.detail.PlanDto;
import com.dradera.mobile.bean.detail.ProductDetail;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.MessageToaster;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.MyAdviserSimple;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.CircleImageView;

public class FMT_BottomBar extends BaseFragment implements View.OnClickListener {

    @ViewInject(id = R.id.fl_chat)
    FrameLayout fl_chat;

    @ViewInject(id = R.id.ll_reservation)
    LinearLayout ll_reservation;
    @ViewInject(id = R.id.ll_buy_now)
    LinearLayout ll_buy_now;
    @ViewInject(id = R.id.ll_chat)
    LinearLayout ll_chat;
    @ViewInject(id = R.id.tv_buy_now)
    TextView tv_buy_now;
    @ViewInject(id = R.id.tv_pro_remove_from_shelves)
    TextView tv_pro_remove_from_shelves;

    @ViewInject(id = R.id.ll_counselor_online)
    LinearLayout ll_counselor_online;
    @ViewInject(id = R.id.civ_counselor_image)
    CircleImageView civ_counselor_image;

    /**
     * Notified once, when the adviser request returns a non-null adviser; a listener set after
     * that point is not called.
     */
    private OnUpdateKFListener mUpdateKFListener;

    public void setUpdateKFListener(OnUpdateKFListener listener) {
        mUpdateKFListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_bottom_bar;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    /**
     * Read from the "mProductDetail" argument and used both for button states and for the chat URL
     * parameters.
     */
    ProductDetail mProductDetail;
    PlanDto mPlanData;

    /*** 点击立即购买的事件 */
    View.OnClickListener mBottomListener = null;

    /**
     * Null until the adviser request succeeds; both chat clicks and hasKF depend on it.
     */
    MyAdviserSimple adviser;

    @Override
    public void initTitle() {
        // The arguments must be read first, because initView and the chat URLs dereference
        // mProductDetail and mPlanData.
        Bundle args = getArguments();
        mProductDetail = (ProductDetail) args.getSerializable("mProductDetail");
        mPlanData = (PlanDto) args.getSerializable("mPlanData");

        initView();
        initListener();
        requestCounselorData();
    }

    /* 初始化界面 */
    public void initView() {
        // Buy types 1 and 2 show only buy-now, 3 shows only reservation, and 13 and 23 show both.
        // Any other value keeps the layout's default visibility.
        switch (mProductDetail.getAppBuyType()) {
            case 1:
                ll_reservation.setVisibility(View.GONE);
                ll_buy_now.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_reservation.setVisibility(View.GONE);
                ll_buy_now.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll_reservation.setVisibility(View.VISIBLE);
                ll_buy_now.setVisibility(View.GONE);
                break;
            case 13:
                ll_reservation.setVisibility(View.VISIBLE);
                ll_buy_now.setVisibility(View.VISIBLE);
                break;
            case 23:
                ll_reservation.setVisibility(View.VISIBLE);
                ll_buy_now.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Status 1 or 3 enables buy-now if it is visible. Status 2 forces buy-now visible but
        // disabled, with muted text and the removed-from-shelves label. Any other status hides
        // buy-now. For example, buy type 3 with status 2 shows reservation plus a disabled
        // buy-now.
        if (mProductDetail.productStatus == 1
                || mProductDetail.productStatus == 3) {
            if (ll_buy_now.getVisibility() == View.VISIBLE) {
                tv_buy_now.setTextColor(getResources().getColor(R.color.app_white));
                ll_buy_now.setEnabled(true);
            }
            tv_pro_remove_from_shelves.setVisibility(View.GONE);
        } else {
            if (mProductDetail.productStatus == 2) {
                ll_buy_now.setVisibility(View.VISIBLE);
                tv_buy_now.setTextColor(getResources().getColor(R.color.bg_button_remove_from_shelves));
                tv_pro_remove_from_shelves.setVisibility(View.VISIBLE);
                ll_buy_now.setEnabled(false);
            } else {
                ll_buy_now.setVisibility(View.GONE);
                tv_pro_remove_from_shelves.setVisibility(View.GONE);
            }
        }
    }

    /* 初始化监听事件 */
    public void initListener() {
        ll_chat.setOnClickListener(this);
        ll_counselor_online.setOnClickListener(this);
        ll_reservation.setOnClickListener(this);
        ll_buy_now.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both chat entries are ignored until the adviser has loaded. Reservation opens a web page
        // titled with order_counselor.
        switch (v.getId()) {
            case R.id.ll_chat:
                if (adviser != null) {
                    toChat(adviser.ChartUrl, "");
                }
                break;
            case R.id.ll_counselor_online:
                if (adviser != null) {
                    toChatAdviser(adviser.ChartUrl, "");
                }
                break;
            case R.id.ll_reservation:
                ACT_WebView.startHere(this, getString(R.string.order_counselor
                ), "https://m.shop.example/AppointmentByMobile", true);
                break;
            case R.id.ll_buy_now:
                if (mBottomListener != null) {
                    mBottomListener.onClick(v);
                }
                break;
        }
    }

    /**
     * 是否已获取到顾问信息
     */
    public boolean hasKF() {
        return adviser != null;
    }

    /**
     * 请求专属顾问
     */
    private void requestCounselorData() {
        // On success the response data is parsed into the adviser. If parsing gives null, both
        // chat entries are hidden. Failure leaves the entries as the layout defines them.
        UserApi.getInstance(mContext).getMyAdviserSimple(new ResponseListener() {
            @Override
            public void onPreExecute(String method) {

            }

            @Override
            public void onSuccess(ResponseBean resultBean) {
                adviser = JsonUtil.fromJson(resultBean.getData(), MyAdviserSimple.class);
                if (adviser != null) {
                    initChatView();
                    if (mUpdateKFListener != null) {
                        mUpdateKFListener.onUpdate(adviser);
                    }
                } else {
                    ll_chat.setVisibility(View.GONE);
                    ll_counselor_online.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(ResponseBean resultBean) {

            }

            @Override
            public void onFinished(ResponseBean resultBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean resultBean) {

            }
        });
    }

    /* 初始化聊天view */
    public void initChatView() {
        // A non-default session always gets the general chat entry. In the default session, a
        // bound adviser gets the counselor entry with the adviser's photo, with pd_guwen_non
        // passed for both drawable arguments; otherwise the general chat entry is shown.
        if (!PreferenceStore.getInstance(mContext).isDefaultSession()) {
            ll_chat.setVisibility(View.VISIBLE);
            ll_counselor_online.setVisibility(View.GONE);
        } else {
            if (adviser.IsBind) {
                ll_chat.setVisibility(View.GONE);
                ll_counselor_online.setVisibility(View.VISIBLE);
                String url = adviser.PhotoImg;
                ImageLoader.getInstance().display(
                        civ_counselor_image, url, R.drawable.pd_guwen_non, R.drawable.pd_guwen_non);
            } else {
                ll_chat.setVisibility(View.VISIBLE);
                ll_counselor_online.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens chat from code by choosing whichever entry is visible, checking the general chat
     * first. If neither is visible it does nothing.
     */
    public void toChat() {
        if (ll_chat.getVisibility() == View.VISIBLE) {
            onClick(ll_chat);
        } else if (ll_counselor_online.getVisibility() == View.VISIBLE) {
            onClick(ll_counselor_online);
        }
    }

    /**
     * 打开在线客服页面，entry 作为网页标题
     */
    public void toChat(String chatUrl, String entry) {
        // An empty or null chat URL does nothing.
        if (!TextUtils.isEmpty(chatUrl)) {
            // Builds the referrer from the share-URL string resource, filled with the product id
            // and plan id.
            String url = getString(R.string.pro_detail_share_url, mProductDetail.productId, mPlanData.planId);
            // Parameters start with "&" and are appended to the chat URL. For example, plan 7
            // yields "&planId=7&title=...", where the title joins the product name and plan name
            // before encoding. Only this variant adds productTypeId.
            String param = "&planId=" + mPlanData.planId +
                    "&title=" + MessageToaster.encode(mProductDetail.productName + mPlanData.planName) +
                    "&referrer=" + MessageToaster.encode(url) +
                    "&productTypeId=" + mProductDetail.categoryId;
            ACT_WebView.startHere(getJumiActivity(), entry, chatUrl + param, true);
        }
    }

    /**
     * 打开专属顾问聊天页面，entry 作为网页标题
     */
    public void toChatAdviser(String chatUrl, String entry) {
        // Same as toChat but without productTypeId.
        if (!TextUtils.isEmpty(chatUrl)) {
            String url = getString(R.string.pro_detail_share_url, mProductDetail.productId, mPlanData.planId);
            String param = "&planId=" + mPlanData.planId +
                    "&title=" + MessageToaster.encode(mProductDetail.productName + mPlanData.planName) +
                    "&referrer=" + MessageToaster.encode(url);
            ACT_WebView.startHere(getJumiActivity(), entry, chatUrl + param, true);
        }
    }

    public void setmBottomListener(View.OnClickListener mBottomListener) {
        this.mBottomListener = mBottomListener;
    }

    /**
     * Implemented by the host to receive the adviser once it has loaded.
     */
    public interface OnUpdateKFListener {
        void onUpdate(MyAdviserSimple adviserSimple);
    }
}
