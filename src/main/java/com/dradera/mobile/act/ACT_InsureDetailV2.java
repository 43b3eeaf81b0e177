/*
 * Shows the detail of one insurance order: it reads the order number from the launching intent,
 * requests the order detail and the user's adviser summary, and builds a header, stacked
 * information sections and action buttons from the reply. The server sends button codes; up to
 * three become inline buttons and the rest fill a popup list, and both routes reach the same
 * action methods for renewal, comment, policy download, claims, rescue and surrender. These
 * methods read the shared mInsureInfo, so they depend on the detail request having succeeded; the
 * applicant section also fills mMobile, which the surrender checks require.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.adviser.AdviserPresenter;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.AdviserProductBean;
import com.dradera.mobile.bean.DetailItemBean;
import com.dradera.mobile.bean.InsuranceStatus;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.base.BaseActivity.BackPressedListener;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.DialCounselorDialog;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.InstructionDialog;
import com.dradera.mobile.dialog.RenewalRefereeDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.dialog.SoldOutDialog;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.base.VolleyManager;
import com.dradera.mobile.response.AppDynamicModuleInfo;
import com.dradera.mobile.response.AppInsureInfoRps;
import com.dradera.mobile.response.InsureRenewal;
import com.dradera.mobile.response.MyAdviserSimple;
import com.dradera.mobile.response.RenewalProduct;
import com.dradera.mobile.utils.DateUtils;
import com.dradera.mobile.utils.IdCardParser;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.ValueListMap;
import com.dradera.mobile.widget.InsureDetailItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two dialog callbacks so the rescue dialogs can report their button press back to
 * this screen, where the rescue phone number is then dialled.
 */
public class ACT_InsureDetailV2 extends BaseActivity implements InstructionDialog.OnLeftButtonClickListener, DialCounselorDialog.DialCounselorCallback {

    @ViewInject(R.id.iv_company_info)
    ImageView iv_company_info;
    @ViewInject(R.id.tv_insure_name)
    TextView tv_insure_name;
    @ViewInject(R.id.tv_insure_number)
    TextView tv_insure_number;
    @ViewInject(R.id.ll_insure_content)
    LinearLayout ll_insure_content;

    /**
     * Holds the inline action buttons; hidden entirely when the server sends no button codes.
     */
    @ViewInject(R.id.ll_insure_detail_button)
    LinearLayout ll_insure_detail_button;

    @ViewInject(R.id.tv_order_renewal)
    TextView tv_order_renewal;
    @ViewInject(R.id.tv_order_manager_evaluate)
    TextView tv_order_manager_evaluate;
    @ViewInject(R.id.tv_insure_detail_download_policy)
    TextView tv_insure_detail_download_policy;
    @ViewInject(R.id.tv_insure_detail_buy_again)
    TextView tv_insure_detail_buy_again;

    @ViewInject(R.id.tv_insure_detail_claim)
    TextView tv_insure_detail_claim;
    @ViewInject(R.id.tv_insure_detail_confirm_receipt)
    TextView tv_insure_detail_confirm_receipt;

    @ViewInject(R.id.tv_insure_detail_view_claim)
    TextView tv_insure_detail_view_claim;

    @ViewInject(R.id.tv_insure_detail_rescue)
    TextView tv_insure_detail_rescue;

    @ViewInject(R.id.tv_payed_change)
    TextView tv_payed_change;

    @ViewInject(R.id.tv_modify_order_info)
    TextView tv_modify_order_info;

    @ViewInject(R.id.tv_surrender_apply)
    TextView tv_surrender_apply;

    @ViewInject(R.id.tv_surrender_progress)
    TextView tv_surrender_progress;


    /**
     * Opens the popup of overflow buttons; it is made visible only when more than three codes
     * arrive.
     */
    @ViewInject(R.id.tv_insure_detail_more)
    TextView tv_insure_detail_more;

    /**
     * Together with ll_jg_bar this is shown, and wired to open healthInformUrl in a web page, only
     * when that URL is non-empty.
     */
    @ViewInject(R.id.btn_show_jg)
    View btn_show_jg;

    @ViewInject(R.id.ll_jg_bar)
    View ll_jg_bar;

    /**
     * Row for the original order number; shown only when originalInsureNum is non-empty.
     */
    @ViewInject(R.id.ll_original_insure_num)
    View ll_original_insure_num;

    @ViewInject(R.id.tv_original_insure_num)
    TextView tv_original_insure_num;


    /**
     * Rebuilt on every tap of the more button; the popup's listeners read this field when they
     * fire, so they dismiss the newest popup.
     */
    PopupWindow popupWindow;
    /**
     * Holds the overflow codes beyond the first three; onClickMore maps a list position back to
     * its code through it. It is only rebuilt when more than three codes arrive.
     */
    CommonAdapter mMoreAdapter;

    /**
     * Parsed server reply for this order, null until getInsureDetail succeeds and replaced on each
     * reload. Most actions read it directly, so they must only run after a successful load.
     */
    AppInsureInfoRps mInsureInfo;

    /**
     * Order number from the intent extra insure_num; -1 when the extra is missing.
     */
    long insuranceNumber;
    /**
     * Text form of insuranceNumber used as a request parameter; String.valueOf of a long always
     * has at least one digit, so a missing extra gives "-1" rather than an empty string.
     */
    String insureNum;
    int userId;

    /**
     * First three button codes, shown as inline buttons.
     */
    ArrayList<String> list1 = new ArrayList<String>();
    /**
     * Codes from the fourth onward, listed in the popup; both lists are cleared and refilled on
     * every initBottomButton call so reloads do not pile up codes.
     */
    ArrayList<String> list2 = new ArrayList<String>();

    /**
     * Request code for the comment screen; a RESULT_OK reply carrying it reloads the detail.
     */
    public static final int TO_COMMENT = 1;

    //不可分割标识（1.购买后，直接进入订单详情）
    boolean enter_from_confirm_order = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_insure_detail_v2;
    }

    /**
     * Launches this screen; the order number is stored as a long under insure_num through the
     * caller's own putExtra helper, and init reads it back with getLongExtra.
     */
    public static void start(com.dradera.mobile.core.base.BaseActivity context, long insureNum) {
        context.putExtra("insure_num", insureNum);
        context.startActivity(ACT_InsureDetailV2.class, AnimDirection.RIGHT_IN);
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);

        addLeftTextView(getString(R.string.insure_detail_V2));
        userId = PreferenceStore.getInstance(mContext).getUserId();
        insuranceNumber = getIntent().getLongExtra("insure_num", -1);
        // When true, tapping the product name in the header does not start buyAgain.
        enter_from_confirm_order = getIntent().getBooleanExtra("confirm_order", false);
        insureNum = String.valueOf(insuranceNumber);

        // Two independent requests start here and may finish in either order: the detail reply
        // builds the whole view, while the adviser reply only feeds toChat and the sold-out
        // dialog, which read mAdviserSimple when the user acts.
        getMyAdviserSimple();
        getInsureDetail();
    }

    public void initView() {
        // Runs only after a non-null parse. Product and plan name are joined without a separator;
        // tapping the name reopens the product through buyAgain unless the screen came from order
        // confirmation.
        tv_insure_name.setText(mInsureInfo.productName + mInsureInfo.planName);
        tv_insure_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enter_from_confirm_order) {
                    buyAgain();
                }
            }
        });
        // A missing order number hides the number line instead of showing a formatted empty value.
        if (mInsureInfo.insureNum != null) {
            tv_insure_number.setText(getString(R.string.insure_number_V2, mInsureInfo.insureNum));
            tv_insure_number.setVisibility(View.VISIBLE);
        } else {
            tv_insure_number.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(iv_company_info, mInsureInfo.companyLogo, R.drawable.ins_non2x, R.drawable.ins_non2x);
        // The sections must run in this order: initBaseInformation clears the container again and
        // adds the first section, each later method appends its section below, and
        // initApplicantInformation also sets mMobile for the surrender actions.
        ll_insure_content.removeAllViews();

        initBaseInformation();
        initApplicantInformation();
        initInsurantInformation();
        initOtherInformation();
        initRightsInformation();
        initBottomButton();

        if (mInsureInfo != null) {
            if (!TextUtils.isEmpty(mInsureInfo.healthInformUrl)) {
                ll_jg_bar.setVisibility(View.VISIBLE);
                btn_show_jg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ACT_WebView.startHere(ACT_InsureDetailV2.this, "健康告知", mInsureInfo.healthInformUrl, true);
                    }
                });
            }
        }

        if (!TextUtils.isEmpty(mInsureInfo.originalInsureNum)) {
            ll_original_insure_num.setVisibility(View.VISIBLE);
            tv_original_insure_num.setText(getString(R.string.original_insure_num_detail, mInsureInfo.originalInsureNum));
        } else {
            ll_original_insure_num.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Splits the server's button codes: with more than three, the first three are inline and the
     * rest go to the popup adapter. For example codes 105, 104, 103, 101, 102 give inline renewal,
     * evaluate and download buttons and a popup listing buy again and claim. With three or fewer,
     * all are inline and the more button is hidden.
     */
    public void initBottomButton() {
        if (mInsureInfo.showButtons != null && mInsureInfo.showButtons.size() > 0) {
            ll_insure_detail_button.setVisibility(View.VISIBLE);
            list1.clear();
            list2.clear();
            if (mInsureInfo.showButtons.size() > 3) {
                setBtnVisible(tv_insure_detail_more, true);
                for (int i = 0; i < mInsureInfo.showButtons.size(); i++) {
                    if (i < 3) {
                        list1.add(mInsureInfo.showButtons.get(i));
                    } else {
                        list2.add(mInsureInfo.showButtons.get(i));
                    }
                }
                showButtons(list1);
                initMoreAdapter(list2);

            } else {
                setBtnVisible(tv_insure_detail_more, false);
                showButtons(mInsureInfo.showButtons);
            }
        } else {
            ll_insure_detail_button.setVisibility(View.GONE);
        }

        // Every button shares one listener that dispatches on view id; listeners are attached even
        // when the bar is hidden, and re-attaching on reload replaces the previous ones.
        tv_order_renewal.setOnClickListener(mBtnOnClickListener);
        tv_order_manager_evaluate.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_download_policy.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_buy_again.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_claim.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_confirm_receipt.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_view_claim.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_rescue.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_more.setOnClickListener(mBtnOnClickListener);
        tv_payed_change.setOnClickListener(mBtnOnClickListener);
        tv_modify_order_info.setOnClickListener(mBtnOnClickListener);
        tv_surrender_apply.setOnClickListener(mBtnOnClickListener);
        tv_surrender_progress.setOnClickListener(mBtnOnClickListener);

    }


    /**
     * Labels each popup row by its button code; a code missing from the switch leaves the row's
     * text unchanged. The codes match those handled by showButtons and onClickMore.
     */
    public void initMoreAdapter(ArrayList<String> list) {

        mMoreAdapter = new CommonAdapter<String>(mContext, R.layout.item_more_button, list) {
            @Override
            protected void convert(ViewHolder viewHolder, String item) {
                TextView tv = (TextView) viewHolder.getView(R.id.tv_item);
                switch (item) {
                    case "101":
                        tv.setText(getString(R.string.buy_again));
                        break;
                    case "102":
                        tv.setText(getString(R.string.insure_detail_claim));
                        break;
                    case "103":
                        tv.setText(getString(R.string.guarantee_download_policy));
                        break;
                    case "104":
                        tv.setText(getString(R.string.evalueate));
                        break;
                    case "105":
                        tv.setText(getString(R.string.renewal_insurance_now));
                        break;
                    case "111":
                        tv.setText(getString(R.string.insure_detail_confirm_receipt));
                        break;
                    case "114":
                        tv.setText(getString(R.string.insure_detail_view_claim));
                        break;
                    case "112":
                        tv.setText(getString(R.string.insure_detail_rescue));
                        break;
                    case "115":
                        tv.setText(R.string.payed_change);
                        break;
                    case "116":
                        tv.setText(R.string.modify_order_info);
                        break;
                    case "117":
                        tv.setText(R.string.surrender_apply);
                        break;
                    case "118":
                        tv.setText(R.string.surrender_progress);
                        break;

                }

            }

        };

    }

    /**
     * Each inline button is visible exactly when its code is in the given list, so codes sent to
     * the popup stay hidden here; only membership matters, not order. The renewal button is also
     * marked selected for its highlighted look, and that flag is not cleared when it is hidden.
     */
    public void showButtons(ArrayList<String> list) {
        if (list.contains("105")) {
            setBtnVisible(tv_order_renewal, true);
            setBtnSelected(tv_order_renewal, true);
        } else {
            setBtnVisible(tv_order_renewal, false);
        }

        if (list.contains("104")) {
            setBtnVisible(tv_order_manager_evaluate, true);
        } else {
            setBtnVisible(tv_order_manager_evaluate, false);
        }

        if (list.contains("103")) {
            setBtnVisible(tv_insure_detail_download_policy, true);
        } else {
            setBtnVisible(tv_insure_detail_download_policy, false);
        }

        if (list.contains("101")) {
            setBtnVisible(tv_insure_detail_buy_again, true);
        } else {
            setBtnVisible(tv_insure_detail_buy_again, false);
        }

        if (list.contains("102")) {
            setBtnVisible(tv_insure_detail_claim, true);
        } else {
            setBtnVisible(tv_insure_detail_claim, false);
        }

        if (list.contains("111")) {
            setBtnVisible(tv_insure_detail_confirm_receipt, true);
        } else {
            setBtnVisible(tv_insure_detail_confirm_receipt, false);
        }

        if (list.contains("114")) {
            setBtnVisible(tv_insure_detail_view_claim, true);
        } else {
            setBtnVisible(tv_insure_detail_view_claim, false);
        }

        if (list.contains("112")) {
            setBtnVisible(tv_insure_detail_rescue, true);
        } else {
            setBtnVisible(tv_insure_detail_rescue, false);
        }

        if (list.contains("115")) {
            setBtnVisible(tv_payed_change, true);
        } else {
            setBtnVisible(tv_payed_change, false);
        }

        if (list.contains("116")) {
            setBtnVisible(tv_modify_order_info, true);
        } else {
            setBtnVisible(tv_modify_order_info, false);
        }

        if (list.contains("117")) {
            setBtnVisible(tv_surrender_apply, true);
        } else {
            setBtnVisible(tv_surrender_apply, false);
        }

        if (list.contains("118")) {
            setBtnVisible(tv_surrender_progress, true);
        } else {
            setBtnVisible(tv_surrender_progress, false);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE so hidden buttons take no space in the button row.
     */
    void setBtnVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    void setBtnSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * Maps each inline button id to its action; the popup reaches the same actions through
     * onClickMore. Buy again, like comment and claim, also sends an analytics event tagged with
     * the product and plan ids.
     */
    private View.OnClickListener mBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_order_renewal:
                    toRenewal(String.valueOf(mInsureInfo.insureNum), mInsureInfo.productId, mInsureInfo.planId);
                    break;
                case R.id.tv_order_manager_evaluate:
                    comment();
                    break;
                case R.id.tv_insure_detail_download_policy:
                    showPolicyFileH5();
                    break;
                case R.id.tv_insure_detail_buy_again:
                    buyAgain();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("productId", "" + mInsureInfo.productId);
                    map.put("planId", "" + mInsureInfo.planId);
                    DraderaAndMobClickEvent("BDXQ_XQHYM", map);
                    break;
                case R.id.tv_insure_detail_claim:
                    claims(mInsureInfo.applyClaimUrl);
                    break;
                case R.id.tv_insure_detail_confirm_receipt:
                    conformReceipt(mInsureInfo.receiptUrl);
                    break;
                case R.id.tv_insure_detail_view_claim:
                    viewClaims(mInsureInfo.viewClaimUrl);
                    break;
                case R.id.tv_insure_detail_rescue:
                    // Rescue depends on the order status: 7 shows the dial dialog with the rescue
                    // phone, 11 shows the rescue instruction dialog, and any other status does
                    // nothing. insureStatus must be non-null here, since equals is called on it.
                    if (mInsureInfo.insureStatus.equals(7)) {
                        showDialDialog();
                    } else if (mInsureInfo.insureStatus.equals(11)) {
                        showRescueDialog();
                    }
                    break;
                case R.id.tv_insure_detail_more:
                    showMoreButtons(mMoreAdapter, v);
                    break;
                // Code 115 goes through the presenter's surrender check with orderChangeUrl, while
                // 116 opens orderChangeUrl directly through the presenter.
                case R.id.tv_payed_change:
                    checkSurrenderInsurance();
                    break;
                case R.id.tv_modify_order_info:
                    toNoPayChange();
                    break;
                case R.id.tv_surrender_apply:
                    surrenderApply();
                    break;
                case R.id.tv_surrender_progress:
                    ACT_SurrenderDetail.start(ACT_InsureDetailV2.this, insureNum);
                    break;
            }
        }
    };

    /**
     * Builds a new popup on each call from the given adapter. Its width is a quarter of the screen
     * width, e.g. 270 px on a 1080 px wide display, and its height wraps the list; the fourth
     * constructor argument makes it focusable. It is placed at the more button's screen x, with
     * its top edge one button height above the button's top.
     */
    public void showMoreButtons(CommonAdapter adapter, View v) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_more_button_pop, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // Tapping the popup's own background, outside the list rows, closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // An item tap runs the action for that position first and then closes the popup.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickMore(position);
                popupWindow.dismiss();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        popupWindow = new PopupWindow(view, screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        int[] location = new int[2];
        tv_insure_detail_more.getLocationOnScreen(location);
        // Gives the popup an opaque white background from the app colour resource.
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_white)));
        popupWindow.showAtLocation(tv_insure_detail_more, Gravity.TOP | Gravity.LEFT, location[0], location[1] - tv_insure_detail_more.getHeight());
    }

    /**
     * position indexes mMoreAdapter, which holds only the overflow codes, so position 0 is the
     * fourth code the server sent. With codes 105, 104, 103, 101, 102, position 1 resolves to 102
     * and opens the claim page. Codes 115, 116 and 117 also send their own click events from here.
     */
    public void onClickMore(int position) {

        String type = mMoreAdapter.getItem(position).toString();
        switch (type) {
            case "105":  //续保
                toRenewal(String.valueOf(mInsureInfo.insureNum), mInsureInfo.productId, mInsureInfo.planId);
                break;
            case "104":     //评价
                comment();
                break;
            case "103":    //下载保单
                showPolicyFileH5();
                break;
            case "101":   //再次购买
                buyAgain();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("productId", "" + mInsureInfo.productId);
                map.put("planId", "" + mInsureInfo.planId);
                DraderaAndMobClickEvent("BDXQ_XQHYM", map);
                break;
            case "102":    //申请理赔
                claims(mInsureInfo.applyClaimUrl);
                break;
            case "111":    //收到回执,确认收货
                conformReceipt(mInsureInfo.receiptUrl);
                break;
            case "114":    //查看理赔进度
                viewClaims(mInsureInfo.viewClaimUrl);
                break;
            case "112":  //救援
                if (mInsureInfo.insureStatus.equals(7)) {
                    showDialDialog();
                } else if (mInsureInfo.insureStatus.equals(11)) {
                    showRescueDialog();
                }
                break;
            case "115":
                checkSurrenderInsurance();
                ClickEvent("DDXQ_BGXX");
                break;
            case "116":
                ClickEvent("DDXQ_XGXX");
                if (mInsureInfo != null) {
                    mOrderActionHelper.openWebPage(mInsureInfo.orderChangeUrl);
                }
                break;
            case "117":
                ClickEvent("DDXQ_SQTB");
                surrenderApply();
                break;
            case "118":
                ACT_SurrenderDetail.start(ACT_InsureDetailV2.this, insureNum);
                break;
        }
    }

    ///////////////////弃保信息修改功能//////////////////////////////
    private void surrenderApply() {
        // Returns without feedback until initApplicantInformation has filled mMobile. Otherwise it
        // copies the product and plan identity into an AdviserProductBean and lets the presenter
        // check the surrender point for this order and phone.
        if (TextUtils.isEmpty(insureNum) || TextUtils.isEmpty(mMobile)) {
            return;
        }

        AdviserProductBean productBean = new AdviserProductBean();
        productBean.planId = mInsureInfo.planId;
        productBean.planName = mInsureInfo.planName;
        productBean.productId = mInsureInfo.productId;
        productBean.productName = mInsureInfo.productName;

        mOrderActionHelper.checkSurrenderPoint(insureNum, mMobile, productBean);
    }

    /**
     * Closes and drops any showing mSimpleDialog, then builds an explanation dialog into that
     * field; the left button dials the customer service line and both buttons close the dialog.
     */
    private void alipay90dayDetail() {
        if (mSimpleDialog != null && mSimpleDialog.isShowing()) {
            mSimpleDialog.dismiss();
            mSimpleDialog = null;
        }
        mSimpleDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution),
                getString(R.string.alipay_90_day),
                getString(R.string.call_online_service), getString(R.string.i_know_v2), new HzBaseDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonSide) {
                        mSimpleDialog.dismiss();
                        if (buttonSide == HzBaseDialog.ButtonSide.LEFT) {
                            AppUtil.callPhone(getActivity(), "400-000-0000");
                        }
                    }
                });
    }

    /**
     * Same replace-and-rebuild pattern on mSimpleDialog; the left button opens the surrender
     * application screen with the applicant phone and the order number.
     */
    private void err37623Detail() {
        if (mSimpleDialog != null && mSimpleDialog.isShowing()) {
            mSimpleDialog.dismiss();
            mSimpleDialog = null;
        }
        mSimpleDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution),
                getString(R.string.err_refusal_surrender_msg),
                getString(R.string.surrender_apply), getString(R.string.cancel), new HzBaseDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonSide) {
                        mSimpleDialog.dismiss();
                        if (buttonSide == HzBaseDialog.ButtonSide.LEFT) {
                            ACT_SurrenderApply.start(ACT_InsureDetailV2.this, mMobile, insureNum);
                        }
                    }
                });
    }

    ///////////////////收到回执/////////////////////////////////////////

    SimpleDialog receiptDialog;

    /**
     * Sends the receipt request to the given receiptUrl and shows the returned text in the receipt
     * dialog. The progress indicator opens before the request and closes in onFinished, after
     * success or failure alike.
     */
    void conformReceipt(String action) {

        MainApi.getInstance(mContext).sendReceipt(new ResponseListener() {
            @Override
            public void onPreExecute(String method) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                String result = response.getData();
                showReceipt(result);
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
            public void onAsyncParse(ResponseBean response) {

            }
        }, action);

    }

    /**
     * Creates the dialog once and reuses it; the content is set on every call, so a later receipt
     * replaces the earlier text, and show is skipped while the dialog is already visible.
     */
    void showReceipt(String result) {
        if (receiptDialog == null) {
            receiptDialog = SimpleDialog.createOptionalButtonDialog(mContext, getString(R.string.instrution), result,
                    getString(R.string.i_know), new HzBaseDialog.OnSingleButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog) {
                            receiptDialog.dismiss();
                        }
                    });
        }
        receiptDialog.setContentText(result);
        if (!receiptDialog.isShowing()) {
            receiptDialog.show();
        }
    }

    /**
     * Both ids zero means the product is gone and a removed-from-sale toast is shown. Otherwise
     * insuranceProduct is needed, and nothing happens when it is null. On Android sale, statuses
     * 1, 2 and 3 open the product detail, 0 shows an under-review toast and others do nothing; off
     * Android the server's toastMsg is shown.
     */
    public void buyAgain() {
        if (mInsureInfo.productId == 0 && mInsureInfo.planId == 0) {
            showToast("该产品已下架");
        } else {

            if (mInsureInfo.insuranceProduct != null) {
                if (mInsureInfo.insuranceProduct.isAndroidApp.equals(1)) {       //Android 在售
                    if (mInsureInfo.insuranceProduct.status == 1 || mInsureInfo.insuranceProduct.status == 2 || mInsureInfo.insuranceProduct.status == 3) {
                        putExtra("pro_id", mInsureInfo.productId);
                        putExtra("plan_id", mInsureInfo.planId);
                        startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
                    } else if (mInsureInfo.insuranceProduct.status == 0) {
                        showToast("该产品正在审核中，无法查看");
                    }
                } else {
                    showToast(mInsureInfo.insuranceProduct.toastMsg);
                }
            }

        }
    }

    /**
     * Opens the comment screen with type 1 and the numeric order number and waits for a result
     * under TO_COMMENT; the analytics event is sent after the screen is started.
     */
    public void comment() {
        //跳转评价
        putExtra("type", 1);
        this.putExtra("InsureNum", insuranceNumber);
        startActivityForResult(ACT_Comment.class, TO_COMMENT, AnimDirection.RIGHT_IN);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productId", "" + mInsureInfo.productId);
        map.put("planId", "" + mInsureInfo.planId);
        DraderaAndMobClickEvent("BDXQ_XQPJ", map);
    }

    /**
     * Opens the claim page only for a non-empty URL, but the analytics event is sent in both
     * cases.
     */
    public void claims(String action) {
        if (!TextUtils.isEmpty(action)) {
            ACT_WebView.startHere(this, getString(R.string.insure_detail_claim), action, true);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productId", "" + mInsureInfo.productId);
        map.put("planId", "" + mInsureInfo.planId);
        DraderaAndMobClickEvent("BDXQ_XQLP", map);
    }


    public void viewClaims(String action) {
        if (!TextUtils.isEmpty(action)) {
            ACT_WebView.startHere(this, getString(R.string.insure_detail_view_claim), action, true);
        }
    }

    /**
     * Only a successful comment triggers a full reload, so the server can return a new button list
     * and content once the evaluation is saved; other results and cancellations leave the screen
     * as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_COMMENT:
                    getInsureDetail();
                    break;

            }
        }
    }

    SimpleDialog mDownloadDialog;

    SimpleDialog mRenewalDialog;
    RenewalRefereeDialog mDialogRenewalReferee;
    SoldOutDialog mDialogSoldOutV2;

    /**
     * Builds a new confirm dialog on each call with the server's message; the right button books a
     * counselor through submitRenewalData and the left one only closes it.
     */
    public void showRenewalCounselor(final String insureNum, String msg) {
        if (mRenewalDialog != null && mRenewalDialog.isShowing()) {
            mRenewalDialog = null;
        }


        mRenewalDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution),
                msg, getString(R.string.cancel), getString(R.string.order_counselor), new HzBaseDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonSide) {
                        mRenewalDialog.dismiss();
                        if (buttonSide == HzBaseDialog.ButtonSide.RIGHT) {
                            submitRenewalData(insureNum);
                        }
                    }
                });
        mRenewalDialog.show();
    }

    SimpleDialog mRenewalWithClaimDialog;

    /**
     * Offered when the order has a claim: the right button buys the renewal product directly,
     * opening its detail with isRenewal false, and the left books a counselor through
     * submitRenewalData.
     */
    public void showRenewalWithClaim(final String insureNum, final RenewalProduct renewalProduct) {
        mRenewalWithClaimDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution),
                getString(R.string.renewal_with_claim), getString(R.string.contact_counselor), getString(R.string.direct_buy), new HzBaseDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonSide) {
                        mRenewalWithClaimDialog.dismiss();

                        if (buttonSide == HzBaseDialog.ButtonSide.RIGHT) {
                            toProDetail(insureNum, renewalProduct.productId, renewalProduct.planId, false);
                        } else if (buttonSide == HzBaseDialog.ButtonSide.LEFT) {
                            submitRenewalData(insureNum);
                        }
                    }
                });
        mRenewalWithClaimDialog.show();
    }

    /**
     * Posts to the counselor booking URL formatted from a string resource with the order number,
     * and reports the outcome only by toast.
     */
    void submitRenewalData(String insureNum) {
        MainApi.getInstance(mContext).orderRenewalCounselor(new ResponseListener() {
            @Override
            public void onPreExecute(String method) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                String result = response.getData();
                // 去掉“”后做处理
                if (TextUtils.isEmpty(result)) {
                    showToast("预约失败");
                } else {
                    try {
                        // One character is dropped from each end before parsing; a ten-character
                        // reply keeps characters 1 to 8. optBoolean yields false when IsSuccess is
                        // absent, so a missing flag counts as failure, just as a parse error does.
                        JSONObject json = new JSONObject(result.substring(1, result.length() - 1));
                        boolean bSuccess = json.optBoolean("IsSuccess");
                        if (bSuccess) {
                            showToast("预约成功");
                        } else {
                            showToast("预约失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("预约失败");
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
            public void onAsyncParse(ResponseBean response) {

            }
        }, getString(R.string.renewal_to_order_counselor_ulr, insureNum));
    }

    /**
     * Lists the non-Android platforms the product is sold on, joined by the enumeration comma,
     * inside a fixed sentence; isPc 1, isH5 0 and isIosApp 1 give PC、IOS in the sentence. With no
     * such platform it returns an empty string and callers show no toast.
     */
    public String getInstructionMsg(RenewalProduct renewalProduct) {
        String msg = "";
        if (renewalProduct.isPc.equals(1)) {     //PC 在售
            msg += "PC";
        }
        if (renewalProduct.isH5.equals(1)) { //H5 在售
            if (!TextUtils.isEmpty(msg)) {
                msg += "、";
            }
            msg += "H5";
        }
        if (renewalProduct.isIosApp.equals(1)) {  //IOS 在售
            if (!TextUtils.isEmpty(msg)) {
                msg += "、";
            }
            msg += "IOS";
        }
        if (!TextUtils.isEmpty(msg)) {    //终端在售
            msg = "该产品仅支持" + msg + "浏览及投保";
        }
        return msg;
    }

    /**
     * Creates the referee dialog once, refreshes its product on each call and shows it if hidden;
     * its button opens the product detail when the product sells on Android, else toasts the
     * platform message.
     */
    @Deprecated
    void showRenewalRefereeDialog(final RenewalProduct renewalProduct, final String insureNum) {
        if (mDialogRenewalReferee == null) {
            mDialogRenewalReferee = new RenewalRefereeDialog(mContext, renewalProduct, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogRenewalReferee.dismiss();
                    if (renewalProduct.isAndroidApp.equals(1)) {       //Android 在售
                        toProDetail(insureNum, renewalProduct.productId, renewalProduct.planId, false);
                    } else {
                        if (!TextUtils.isEmpty(getInstructionMsg(renewalProduct))) {
                            showToast(getInstructionMsg(renewalProduct));
                        }
                    }
                }
            });
        }
        mDialogRenewalReferee.updateProduct(renewalProduct);
        if (!mDialogRenewalReferee.isShowing()) {
            mDialogRenewalReferee.show();
        }
    }

    /**
     * Ignores a null product. Any earlier sold-out dialog is closed and dropped so the new
     * callback captures this product and order number. The boolean tells the dialog whether an
     * adviser chat URL is known, which depends on getMyAdviserSimple having returned by now.
     */
    void showRenewalRefereeDialogV2(final RenewalProduct renewalProduct, final String insureNum) {
        if (renewalProduct != null) {
            if (mDialogSoldOutV2 != null) {
                if (mDialogSoldOutV2.isShowing()) {
                    mDialogSoldOutV2.dismiss();
                }
                mDialogSoldOutV2 = null;
            }
            mDialogSoldOutV2 = new SoldOutDialog(ACT_InsureDetailV2.this, renewalProduct,
                    mAdviserSimple != null && mAdviserSimple.ChartUrl != null);
            mDialogSoldOutV2.setCallback(new SoldOutDialog.SoldOutCallback() {
                @Override
                public void onClickViewReplacementCallBack(int index) {
                    // Index 0 opens the adviser chat and index 2 opens the replacement product or
                    // its platform toast; any other index only closes the dialog, which happens
                    // after every index.
                    switch (index) {
                        case 0: //联系我的顾问
                            toChat();
                            break;
                        case 2: //查看替代产品
                            if (renewalProduct.isAndroidApp.equals(1)) {       //Android 在售
                                toProDetail(insureNum, renewalProduct.productId, renewalProduct.planId, false);
                            } else {
                                if (!TextUtils.isEmpty(getInstructionMsg(renewalProduct))) {
                                    showToast(getInstructionMsg(renewalProduct));
                                }
                            }

                            break;
                    }
                    mDialogSoldOutV2.dismiss();
                }

            });
            mDialogSoldOutV2.show();
        }
    }

    /**
     * Logs the renewal event with the loaded order's ids, then asks the server how this order can
     * be renewed. The checks run in a fixed order: an existing claim wins, then direct renewal,
     * then replacement, and anything else falls back to the counselor dialog with the server's
     * message.
     */
    void toRenewal(final String insureNum, final int productId, final int planId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productId", "" + mInsureInfo.productId);
        map.put("planId", "" + mInsureInfo.planId);
        DraderaAndMobClickEvent("BDXQ_XQXB", map);
        MainApi.getInstance(mContext).getRenewalData(new ResponseListener() {
            @Override
            public void onPreExecute(String method) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // A reply that parses to null gives no feedback beyond the progress indicator
                // closing.
                InsureRenewal insureRenewal = JsonUtil.fromJson3(response.getData(), InsureRenewal.class);
                if (insureRenewal != null) {
                    if (insureRenewal.hasClaim) {
                        showRenewalWithClaim(insureNum, insureRenewal.renewalProduct);
                    } else if (insureRenewal.isCanRenewal()) {
                        if (insureRenewal.renewalProduct.isAndroidApp.equals(1)) {       //Android 在售
                            toProDetail(insureNum, productId, planId, true);
                        } else {
                            if (!TextUtils.isEmpty(getInstructionMsg(insureRenewal.renewalProduct))) {
                                showToast(getInstructionMsg(insureRenewal.renewalProduct));
                            }
                        }

                    } else if (insureRenewal.toReplaceProduce()) {
                        if (insureRenewal.replaceProduct == null) {
                            showRenewalCounselor(insureNum, insureRenewal.notifyMessage);
                        } else {
                            showRenewalRefereeDialogV2(insureRenewal.replaceProduct, insureNum);
                        }
                    } else {
                        showRenewalCounselor(insureNum, insureRenewal.notifyMessage);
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
            public void onAsyncParse(ResponseBean response) {

            }
        }, insureNum, PreferenceStore.getInstance(mContext).getUserId());
    }


    /**
     * Passes the order number to the product screen as a String under insure_num, alongside the
     * product, plan and renewal flag.
     */
    void toProDetail(String insureNum, int productId, int planId, boolean isRenewal) {
        putExtra("pro_id", productId);
        putExtra("plan_id", planId);
        putExtra("insure_num", insureNum);
        putExtra("is_renewal", isRenewal);
        startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
    }

    ////////////////确认下载保单/////////////////////////////////////////////////////

    SimpleDialog mSimpleDialog;

    /**
     * Downloads the policy as bytes, saves it in a download folder and offers to open it. While it
     * runs the progress dialog gets a close button and becomes cancelable, and a back press
     * cancels every request tagged with this method name.
     */
    private void downPolicyFile() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productId", "" + mInsureInfo.productId);
        map.put("planId", "" + mInsureInfo.planId);
        DraderaAndMobClickEvent("BDXQ_XQXZ", map);
        MainApi.getInstance(mContext).downloadPolicy(new ResponseListener() {

            // Saved file shared by onAsyncParse, which writes it, and onSuccess, which reads it;
            // reset in onPreExecute so no path from an earlier run is reused.
            File file = null;

            @Override
            public void onPreExecute(final String method) {
                toShowProgressMsg("在为您下载保单，请稍后（可以取消下载）");
                ACT_InsureDetailV2.this.setProgressCloseVisible(true);
                ACT_InsureDetailV2.this.setProgressDialogCancelable(true);
                ACT_InsureDetailV2.this.setOnBackPressedListener(new BackPressedListener() {
                    @Override
                    public void onBackPressedListener() {
                        VolleyManager.cancelAll(method);
                    }
                });
                file = null;
            }

            @Override
            public void onSuccess(ResponseBean response) {

                // Both the bytes and the saved file must exist; if saving produced no file,
                // success shows nothing.
                if (response.getMultiData() != null && file != null) {
                    String text = "您的保单下载完成，保存地址为：" + file.getAbsolutePath() + "\n您可以：";
                    // The dialog is built once and kept not cancelable; its text is refreshed on
                    // every success. The left button opens the saved file.
                    if (mDownloadDialog == null) {
                        mDownloadDialog = SimpleDialog.createConfirmDialog(mContext, text,
                                "立即查看保单", "留在当前页面", new HzBaseDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonSide) {
                                        if (buttonSide == HzBaseDialog.ButtonSide.LEFT) {
                                            IdCardParser.openFile(mContext, file.getAbsolutePath(), null);
                                        }
                                        mDownloadDialog.dismiss();
                                    }
                                });
                        mDownloadDialog.setCancelable(false);

                    }
                    mDownloadDialog.setContentText(text);
                    if (!mDownloadDialog.isShowing()) {
                        mDownloadDialog.show();
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                // State 1007 gets a confirm dialog with the server message instead of a toast.
                if (response.getState() == 1007) {
                    SimpleDialog.createOptionalButtonDialog(mContext, "", response.getMsg(),
                            getString(R.string.confirm), (HzBaseDialog.OnSingleButtonClickListener) null).show();
                } else {
                    showToast(response.getMsg());
                }

            }

            @Override
            public void onFinished(ResponseBean response) {
                // Resets the close button and cancelable flags set in onPreExecute.
                toCloseProgressMsg();
                ACT_InsureDetailV2.this.setProgressCloseVisible(false);
                ACT_InsureDetailV2.this.setProgressDialogCancelable(false);
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
                if (response.getMultiData() != null) {

                    // The file name comes from the reply when present, otherwise a fixed prefix,
                    // the formatted current time and a .pdf suffix.
                    String fileName = response.getMultiFileName() != null ? response.getMultiFileName()
                            : "dradera" + DateUtils.formatTimestamp(System.currentTimeMillis()) + ".pdf";
                    file = AppUtil.saveBytesToFile(response.getMultiData(),
                            "/DraderaDownload/", fileName);
                }
            }
        }, String.valueOf(insureNum));
    }


    /**
     * 跳转到H5 下载保单
     */
    private void showPolicyFileH5() {
        // Asks the server for the policy's address and opens it through browserDownloadPdf; an
        // empty reply does nothing. States 1007 and 1008 get a confirm dialog, other failures a
        // toast. It logs the same download event as downPolicyFile.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productId", "" + mInsureInfo.productId);
        map.put("planId", "" + mInsureInfo.planId);
        DraderaAndMobClickEvent("BDXQ_XQXZ", map);

        MainApi.getInstance(mContext).viewPolicy(new ResponseListener() {
            @Override
            public void onPreExecute(final String method) {
                toShowProgressMsg("在为您下载保单，请稍后...");
            }

            @Override
            public void onSuccess(ResponseBean response) {
                if (!TextUtils.isEmpty(response.getData())) {
                    browserDownloadPdf(response.getData());
                }


            }

            @Override
            public void onFailed(ResponseBean response) {
                if (response.getState() == 1007 || response.getState() == 1008) {
                    SimpleDialog.createOptionalButtonDialog(mContext, "", response.getMsg(),
                            getString(R.string.confirm), (HzBaseDialog.OnSingleButtonClickListener) null).show();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, String.valueOf(insureNum));
    }

    public void browserDownloadPdf(String pdfUrl) {
        // Reads the WebView cookies stored for that URL so the file opener can send the same
        // session; CookieManager returns null when none are stored.
        String cookie = CookieManager.getInstance().getCookie(pdfUrl);
        IdCardParser.openFile(this, pdfUrl, cookie);
    }


    public void initBaseInformation() {
        // Builds the first section from the term, count, premium and, when sendType is set and
        // non-zero, the policy form.
        InsureDetailItem mItem = new InsureDetailItem(mContext);
        ArrayList<DetailItemBean> list = new ArrayList<>();
        //保障期间
        DetailItemBean beanDeadline = new DetailItemBean();
        beanDeadline.cName = "保障期间";
        beanDeadline.value = mInsureInfo.deadline + " " + mInsureInfo.deallineText;
        list.add(beanDeadline);
        //份数
        DetailItemBean beanNum = new DetailItemBean();
        beanNum.cName = "份数";
        beanNum.value = Integer.toString(mInsureInfo.totalNum);
        list.add(beanNum);
        //保费
        DetailItemBean beanPremium = new DetailItemBean();
        beanPremium.cName = "保费";
        // payAmount counts hundredths: its int value is divided by 100.0 and formatted, so 12345
        // shows as 123.45 after the escaped currency sign.
        beanPremium.value = "\uffe5" + NumberUtil.formatTwoDecimals(mInsureInfo.payAmount.intValue() / 100.0);
        list.add(beanPremium);

        if (mInsureInfo.sendType != null && mInsureInfo.sendType.intValue() != 0) {
            //保单形式
            DetailItemBean beanType = new DetailItemBean();
            beanType.cName = "保单形式";
            beanType.value = InsuranceStatus.getNameByValue(mInsureInfo.sendType);
            list.add(beanType);
        }
        mItem.showDetailItems(list, getString(R.string.insure_information_base));

        // Clears the container again and adds this section as its first child, which is why it
        // must run before the other sections.
        ll_insure_content.removeAllViews();
        ll_insure_content.addView(mItem);
    }

    /**
     * 投保人信息
     */
    public void initApplicantInformation() {
        // Renders the applicant rows and keeps the phone number the item found; the surrender
        // actions return early while mMobile is empty.
        InsureDetailItem mItem = new InsureDetailItem(mContext);
        mItem.showDetailItems(mInsureInfo.applicantPersonInfo, getString(R.string.insure_information_application));
        ll_insure_content.addView(mItem);
        mMobile = mItem.getMobile();
    }


    /**
     * 被投保人信息
     */
    public void initInsurantInformation() {
        // Insured type 30 shows all insured persons in one grouped item; any other type gets one
        // item per insured person, and none when the list is null or empty.
        if (mInsureInfo.insureinsurantType == 30) {   //团体

            InsureDetailItem mItem = new InsureDetailItem(mContext);
            mItem.showGroups(mInsureInfo.insuredPersonInfoList, getString(R.string.insure_information_insurant));
            ll_insure_content.addView(mItem);

        } else {   //个人

            if (mInsureInfo.insuredPersonInfoList != null && mInsureInfo.insuredPersonInfoList.size() > 0) {

                for (int j = 0; j < mInsureInfo.insuredPersonInfoList.size(); j++) {
                    ArrayList<DetailItemBean> listTemp = new ArrayList<>();
                    listTemp = mInsureInfo.insuredPersonInfoList.get(j);

                    for (int k = 0; k < listTemp.size(); k++) {
                        // A row keyed beneficiaryList with that exact label holds the
                        // beneficiaries as JSON. The row becomes a first-order title followed by
                        // one row per first-order beneficiary, then a second-order title and its
                        // rows. At k = 3 with two first-order and one second-order beneficiary: 3
                        // is the first title, 4 and 5 beneficiaries, 6 the second title, 7 its
                        // beneficiary, older rows move to 8 on. The list inside mInsureInfo is
                        // edited in place.
                        if (TextUtils.equals(listTemp.get(k).keyCode, "beneficiaryList")) {
                            if (TextUtils.equals(listTemp.get(k).cName, "受益人信息")) {
                                // 受益人按顺序分组，展开为标题行和各受益人行
                                HashMap<String, ValueListMap<String, ArrayList<DetailItemBean>>> holder = parseBeneficiaryData(listTemp.get(k).value);
                                ValueListMap<String, ArrayList<DetailItemBean>> ben1s = holder.get("1");
                                // Without a first-order group the original row stays as it is and
                                // no second-order rows are added, even when that group exists.
                                if (ben1s != null) {
                                    int p = k+1;
                                    DetailItemBean ben1Title = new DetailItemBean();
                                    ben1Title.cName = "第一顺序受益人";
                                    ben1Title.value = "";
                                    listTemp.set(k, ben1Title);

                                    // Each beneficiary row shows the name and percentage text as
                                    // its value and carries that beneficiary's own fields as child
                                    // rows.
                                    for (String ben1 : ben1s.keyList()) {
                                        DetailItemBean ben1Info = new DetailItemBean();
                                        ben1Info.cName = "受益人";
                                        ben1Info.value = ben1;
                                        ben1Info.child = ben1s.get(ben1);
                                        listTemp.add(p, ben1Info);
                                        p++;
                                    }

                                    ValueListMap<String, ArrayList<DetailItemBean>> ben2s = holder.get("2");
                                    if (ben2s != null) {
                                        DetailItemBean ben2Title = new DetailItemBean();
                                        ben2Title.cName = "第二顺序受益人";
                                        ben2Title.value = "";
                                        listTemp.add(p, ben2Title);
                                        p++;

                                        for (String ben2 : ben2s.keyList()) {
                                            DetailItemBean ben2Info = new DetailItemBean();
                                            ben2Info.cName = "受益人";
                                            ben2Info.value = ben2;
                                            ben2Info.child = ben2s.get(ben2);
                                            listTemp.add(p, ben2Info);
                                            p++;
                                        }
                                    }
                                }
                            }
                        }

                    }

                    InsureDetailItem mItem = new InsureDetailItem(mContext);

                    mItem.showDetailItems(listTemp, getString(R.string.insure_information_insurant));
                    ll_insure_content.addView(mItem);
                }
            }
        }


    }

    /**
     * 解析受益人数据
     */
    HashMap<String, ValueListMap<String, ArrayList<DetailItemBean>>> parseBeneficiaryData(String holder) {
        // Groups beneficiaries by serial. Each inner list is one beneficiary: its serial row picks
        // the group and is left out, its name and proportion rows are kept and also build the key
        // text, and other rows are kept as they are. A beneficiary without a serial row goes to
        // group 1; when parsing yields null the map stays empty.
        HashMap<String, ValueListMap<String, ArrayList<DetailItemBean>>> map = new HashMap<String, ValueListMap<String, ArrayList<DetailItemBean>>>();
        ArrayList<ArrayList<DetailItemBean>> list = JsonUtil.fromJson2(holder, new TypeToken<ArrayList<ArrayList<DetailItemBean>>>() {
        });
        if (list != null) {
            for (ArrayList<DetailItemBean> itemList : list) {
                String bName = "";
                String serial = "1";
                String ratio = "";
                ArrayList<DetailItemBean> bList = new ArrayList<DetailItemBean>();
                for (DetailItemBean m : itemList) {
                    if (TextUtils.equals("serial", m.keyCode)) {
                        serial = m.value;
                        continue;
                    }
                    if (TextUtils.equals("cName", m.keyCode)) {
                        bName = m.value;
                        bList.add(m);
                        continue;
                    }
                    if (TextUtils.equals("proportion", m.keyCode)) {
                        ratio = m.value;
                        bList.add(m);
                        continue;
                    }
                    bList.add(m);
                }
                ValueListMap<String, ArrayList<DetailItemBean>> holderSerial = map.get(serial);
                if (holderSerial == null) {
                    holderSerial = new ValueListMap<String, ArrayList<DetailItemBean>>();
                    map.put(serial, holderSerial);
                }
                // The key is the display text from getBeneficiaryNameText, name plus truncated
                // percentage.
                holderSerial.put(getBeneficiaryNameText(bName, ratio), bList);

            }
        }
        return map;
    }

    String getBeneficiaryNameText(String name, String ratio) {
        // The ratio is parsed as a float and truncated to a whole percent. For example, "33.3"
        // gives "name 33%" and "50.0" gives "name 50%". Without a ratio only the name is shown.
        if (TextUtils.isEmpty(ratio)) {
            return name;
        }
        return name + " " + (int) Float.parseFloat(ratio) + "%";
    }


    /**
     * 其他信息
     */
    public void initOtherInformation() {
        // Flattens the dynamic modules into one section: a module's name becomes a row with no
        // value, acting as a sub-heading, followed by its name-value rows. Modules without a name
        // add only their rows; the section is left out when there are no modules.
        if (mInsureInfo.appDynamicModuleInfos != null && mInsureInfo.appDynamicModuleInfos.size() > 0) {
            InsureDetailItem mItem = new InsureDetailItem(mContext);
            ArrayList<DetailItemBean> list = new ArrayList<>();
            for (int i = 0; i < mInsureInfo.appDynamicModuleInfos.size(); i++) {
                AppDynamicModuleInfo mAppDynamicModuleInfo = new AppDynamicModuleInfo();
                mAppDynamicModuleInfo = mInsureInfo.appDynamicModuleInfos.get(i);
                if (mAppDynamicModuleInfo.moduleName != null) {
                    DetailItemBean beanOne = new DetailItemBean();
                    beanOne.cName = mAppDynamicModuleInfo.moduleName;
                    list.add(beanOne);
                }
                if (mAppDynamicModuleInfo.data != null && mAppDynamicModuleInfo.data.size() > 0) {
                    for (int j = 0; j < mAppDynamicModuleInfo.data.size(); j++) {
                        DetailItemBean beanTwo = new DetailItemBean();
                        beanTwo.cName = mAppDynamicModuleInfo.data.get(j).cName;
                        beanTwo.value = mAppDynamicModuleInfo.data.get(j).value;
                        list.add(beanTwo);
                    }
                }
            }
            mItem.showDetailItems(list, getString(R.string.insure_information_other));
            ll_insure_content.addView(mItem);
        }
    }

    /**
     * 保险利益　　保障项　保额
     */
    public void initRightsInformation() {
        // Lists only coverage items marked for display, each with its name and full premium text,
        // through showLegalItems; protectTrialItemList must be non-null, since it is iterated
        // directly.
        InsureDetailItem mItem = new InsureDetailItem(mContext);
        ArrayList<DetailItemBean> list = new ArrayList<>();
        for (int i = 0; i < mInsureInfo.protectTrialItemList.size(); i++) {
            DetailItemBean bean = new DetailItemBean();
            bean.cName = mInsureInfo.protectTrialItemList.get(i).getName();
            bean.value = mInsureInfo.protectTrialItemList.get(i).getFullPremium();
            if (mInsureInfo.protectTrialItemList.get(i).isDisplay()) {
                list.add(bean);
            }
        }
        mItem.showLegalItems(list, getString(R.string.insure_information_rights));
        ll_insure_content.addView(mItem);
    }


    public void getInsureDetail() {
        // Used at start and after a successful comment; the view is rebuilt only when the reply
        // parses to a non-null object.
        MainApi.getInstance(mContext).getInsureDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String method) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                mInsureInfo = JsonUtil.fromJson3(response.getData(), AppInsureInfoRps.class);
                if (mInsureInfo != null) {
                    initView();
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
            public void onAsyncParse(ResponseBean response) {

            }
        }, insureNum, userId);
    }

    @Override
    public void onClickConfirmButtonCallBack() {
        // Called by the rescue instruction dialog's button; it acts only while that dialog is
        // showing, closes it and places a direct call to rescuePhone. ACTION_CALL dials without
        // the dialer's confirmation and needs the CALL_PHONE permission.
        if (mInstructionDialog != null && mInstructionDialog.isShowing()) {
            mInstructionDialog.dismiss();
            Uri u = Uri.parse("tel:" + mInsureInfo.rescuePhone);
            Intent i = new Intent(Intent.ACTION_CALL, u);
            startActivity(i);
        }
    }

    InstructionDialog mInstructionDialog;

    public void showRescueDialog() {
        // The dialog is created once with this activity as its listener; title and message are set
        // again on every call.
        if (mInstructionDialog == null) {
            mInstructionDialog = new InstructionDialog(this);
            mInstructionDialog.setLeftButtonListener(this);
        }
        mInstructionDialog.setTitleText(getString(R.string.insure_detail_rescue_confirm));
        mInstructionDialog.setMessage(getString(R.string.insure_detail_rescue_information));
        if (mInstructionDialog != null && !mInstructionDialog.isShowing()) {
            mInstructionDialog.show();
        }
    }


    DialCounselorDialog mDialDialog;

    public void showDialDialog() {
        // Created once with this activity as its callback; the message is the rescue phone, which
        // onClickButtonCallBack dials.
        if (mDialDialog == null) {
            mDialDialog = new DialCounselorDialog(this);
            mDialDialog.setCallback(this);
        }

        mDialDialog.setTitle(getString(R.string.insure_detail_rescue_phone));
        mDialDialog.setMessage(mInsureInfo.rescuePhone);
        if (mDialDialog != null && !mDialDialog.isShowing()) {
            mDialDialog.show();
        }
    }

    @Override
    public void onClickButtonCallBack() {
        // Same pattern as the rescue instruction callback: acts only while the dial dialog is
        // showing, then closes it and calls rescuePhone directly.
        if (mDialDialog != null && mDialDialog.isShowing()) {
            mDialDialog.dismiss();
            Uri u = Uri.parse("tel:" + mInsureInfo.rescuePhone);
            Intent i = new Intent(Intent.ACTION_CALL, u);
            startActivity(i);
        }
    }


    /**
     * Null until the adviser request succeeds; toChat and the sold-out dialog treat null as no
     * adviser chat.
     */
    private MyAdviserSimple mAdviserSimple;
    private String mMobile;

    private void getMyAdviserSimple() {
        // Runs without a progress indicator, and failures are ignored, leaving mAdviserSimple
        // null.
        UserApi.getInstance(mContext).getMyAdviserSimple(new ResponseListener() {
            @Override
            public void onPreExecute(String method) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                mAdviserSimple = JsonUtil.fromJson3(response.getData(), MyAdviserSimple.class);
            }

            @Override
            public void onFailed(ResponseBean response) {

            }

            @Override
            public void onFinished(ResponseBean response) {

            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        });
    }

    private void toChat() {
        // Needs both the adviser summary and the order detail. The chat title is the bound
        // adviser's name, else a default label. The query appended to ChartUrl carries the plan
        // id, the URL-encoded product title, the URL-encoded product share link as referrer and
        // the category id; plan 12 gives &planId=12 first. Nothing opens when ChartUrl is empty.
        if (mAdviserSimple != null && mInsureInfo != null) {
            String serviceName = mAdviserSimple.IsBind ? mAdviserSimple.Name : "在线客服";

            if (!TextUtils.isEmpty(mAdviserSimple.ChartUrl)) {
                String referrer = getString(R.string.pro_detail_share_url, mInsureInfo.productId, mInsureInfo.planId);
                String urlPara = "&planId=" + mInsureInfo.planId + "&title=" + AppUtil.urlEncode(mInsureInfo.productName + mInsureInfo.planName)
                        + "&referrer=" + AppUtil.urlEncode(referrer) + "&productTypeId=" + mInsureInfo.categoryId;
                ACT_WebView.startHere(this, serviceName, mAdviserSimple.ChartUrl + urlPara, true);
            }
        }
    }


    private void toNoPayChange() {
        // Opens orderChangeUrl through the presenter once the detail has loaded.
        if (mInsureInfo != null) {
            mOrderActionHelper.openWebPage(mInsureInfo.orderChangeUrl);
        }
    }

    /**
     * Created with this activity when the screen is constructed and shared by the surrender,
     * change and web page actions.
     */
    AdviserPresenter mOrderActionHelper = AdviserPresenter.create(this);

    private void checkSurrenderInsurance() {
        // Needs the order number, the applicant phone and the loaded detail, and otherwise returns
        // without feedback; the presenter receives orderChangeUrl with the order and phone.
        if (TextUtils.isEmpty(insureNum) || TextUtils.isEmpty(mMobile) || mInsureInfo == null) {
            return;
        }
        mOrderActionHelper.checkSurrenderApply(insureNum, mMobile, mInsureInfo.orderChangeUrl);
    }
}
