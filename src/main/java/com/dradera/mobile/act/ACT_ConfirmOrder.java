/*
 * Builds the order confirmation screen for an insurance purchase. It loads a settlement by id,
 * shows the product, the policy delivery form, the shipping address and the red envelope, balance
 * and gold bean allowances, then posts an order and moves on to gateway payment or the success
 * page. Money is held as integer amounts in hundredths and divided by 100 for display. The inner
 * OrderPrice object is the shared price state: each update method writes one allowance into it and
 * reads the others, so updateForPriceChange runs them in a fixed order. Most handlers and update
 * methods read mCurSettlement and mCurCartItem directly, so they assume the settlement has already
 * loaded.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.pay.AccountBalance;
import com.dradera.mobile.bean.pay.AccountBalanceInfo;
import com.dradera.mobile.bean.pay.BankWitholdingPaymentItemInfo;
import com.dradera.mobile.bean.pay.CartItem;
import com.dradera.mobile.bean.pay.Currency;
import com.dradera.mobile.bean.pay.FrozenAccountBalance;
import com.dradera.mobile.bean.pay.GatewayPaymentCreate;
import com.dradera.mobile.bean.pay.GatewayPaymentItemInfo;
import com.dradera.mobile.bean.pay.GoldActivity;
import com.dradera.mobile.bean.pay.InsurancePaymentInfo;
import com.dradera.mobile.bean.pay.OrderCreate;
import com.dradera.mobile.bean.pay.OrderCreateResult;
import com.dradera.mobile.bean.pay.PaymentItemInfo;
import com.dradera.mobile.bean.pay.PaymentType;
import com.dradera.mobile.bean.pay.RedEnvelope;
import com.dradera.mobile.bean.pay.ScopeStatement;
import com.dradera.mobile.bean.pay.Settlement;
import com.dradera.mobile.bean.pay.ShipAddress;
import com.dradera.mobile.bean.pay.User;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.GeneBaseDialog;
import com.dradera.mobile.dialog.GoldBeanUnlockDialog;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.DraderaPayDialog;
import com.dradera.mobile.dialog.RedEnvelopeChoiceDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.dialog.SingleChoiceNewDialog;
import com.dradera.mobile.dialog.TextBaseDialog;
import com.dradera.mobile.marker.Marker;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.ValueListMap;
import com.dradera.mobile.widget.PriceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品 结算信息页
 */
public class ACT_ConfirmOrder extends BaseActivity implements View.OnClickListener, Marker {
    @ViewInject(R.id.tv_confirm_pro_name)
    TextView tv_confirm_pro_name;
    @ViewInject(R.id.price_view_insurance)
    PriceView price_view_insurance;
    @ViewInject(R.id.tv_confirm_order_insurance_person)
    TextView tv_confirm_order_insurance_person;
    @ViewInject(R.id.tv_confirm_order_insurance_count)
    TextView tv_confirm_order_insurance_count;
    @ViewInject(R.id.llayout_confirm_order_info)
    LinearLayout llayout_confirm_order_info;
    @ViewInject(R.id.flayout_confirm_order_ship_addr)
    FrameLayout flayout_confirm_order_ship_addr;
    @ViewInject(R.id.llayout_confirm_order_ship_addr)
    LinearLayout llayout_confirm_order_ship_addr;
    @ViewInject(R.id.tv_confirm_order_add_ship_addr)
    TextView tv_confirm_order_add_ship_addr;
    @ViewInject(R.id.tv_ship_addr_name)
    TextView tv_ship_addr_name;
    @ViewInject(R.id.tv_ship_addr_info)
    TextView tv_ship_addr_info;
    @ViewInject(R.id.tv_ship_addr_phone)
    TextView tv_ship_addr_phone;

    @ViewInject(R.id.llayout_confirm_order_form)
    LinearLayout llayout_confirm_order_form;
    @ViewInject(R.id.tv_confirm_order_form)
    TextView tv_confirm_order_form;
    @ViewInject(R.id.iv_confirm_order_form_arrow)
    ImageView iv_confirm_order_form_arrow;
    @ViewInject(R.id.iv_confirm_order_form_question)
    ImageView iv_confirm_order_form_question;

    @ViewInject(R.id.llayout_confirm_order_red)
    LinearLayout llayout_confirm_order_red;
    @ViewInject(R.id.tv_confirm_order_red_title)
    TextView tv_confirm_order_red_title;
    @ViewInject(R.id.tv_confirm_order_red_price)
    TextView tv_confirm_order_red_price;
    @ViewInject(R.id.line_confirm_order_red)
    View line_confirm_order_red;


    @ViewInject(R.id.llayout_confirm_order_gold)
    LinearLayout llayout_confirm_order_gold;
    @ViewInject(R.id.iv_confirm_order_gold_bean)
    ImageView iv_confirm_order_gold_bean;
    @ViewInject(R.id.iv_confirm_order_gold_bean_question)
    ImageView iv_confirm_order_gold_bean_question;
    @ViewInject(R.id.iv_confirm_order_gold_bean_unlock)
    ImageView iv_confirm_order_gold_bean_unlock;
    @ViewInject(R.id.tv_confirm_order_gold_bean_title)
    TextView tv_confirm_order_gold_bean_title;
    @ViewInject(R.id.tv_promotion_text)
    TextView tv_promotion_text;
    @ViewInject(R.id.ll_gold_bean_promotion)
    LinearLayout ll_gold_bean_promotion;
    @ViewInject(R.id.iv_gold_bean_promotion_instruction)
    ImageView iv_gold_bean_promotion_instruction;


    @ViewInject(R.id.llayout_confirm_order_balance)
    LinearLayout llayout_confirm_order_balance;
    @ViewInject(R.id.iv_confirm_order_balance)
    ImageView iv_confirm_order_balance;
    @ViewInject(R.id.iv_confirm_order_balance_unlock)
    ImageView iv_confirm_order_balance_unlock;
    @ViewInject(R.id.tv_confirm_order_balance_title)
    TextView tv_confirm_order_balance_title;
    @ViewInject(R.id.line_confirm_order_balance)
    View line_confirm_order_balance;
    @ViewInject(R.id.line_confirm_order_form)
    View line_confirm_order_form;
    @ViewInject(R.id.llayout_confirm_order_ship_addr_line)
    LinearLayout llayout_confirm_order_ship_addr_line;

    @ViewInject(R.id.tv_confirm_order_all_price)
    TextView tv_confirm_order_all_price;
    @ViewInject(R.id.price_view_all)
    PriceView price_view_all;
    @ViewInject(R.id.price_view_finally)
    PriceView price_view_finally;
    @ViewInject(R.id.tv_sure)
    TextView tv_sure;

    /**
     * Settlement id passed to getSettlement; init replaces it with the "intent_data" extra
     * whenever that extra is present.
     */
    String uuid = "a5e51abadfb44974912e0364e58f2a39";
    /**
     * Single price state for the screen; every view update reads and writes this one instance.
     */
    OrderPrice mOrderPrice = new OrderPrice();
    /**
     * Request code for the address screen; onActivityResult matches on it to take back the edited
     * ShipAddress.
     */
    private static final int ADD_ADDRESS_CODE = 2; //添加地址后返回标志

    /**
     * Holds the premium, shipping fee and the three allowances (gold bean, red envelope, balance),
     * and derives totals and per-allowance caps from them, so each cap depends on what the other
     * allowances currently take.
     */
    class OrderPrice {
        long premium; //保费
        int totalNum;//份数
        /**
         * Set by updateInsuranceType: 0 for the email form, the settlement's express fee
         * otherwise.
         */
        long mCurShipPrice = 0l; //邮费
        long mGoldBeanPrice = 0l; //金豆
        long mCurRedEnvelopePrice = 0l; //红包
        /**
         * Spending threshold of the chosen red envelope; it limits the gold bean cap even when it
         * is larger than the envelope amount.
         */
        long getmCurRedEnvelopeNeedPrice = 0l;
        long mCurBalancePrice = 0l; //余额

        /**
         * Starts at 0 and is subtracted from the premium in getAllPremium; it is also sent as the
         * order's total discount.
         */
        public long mCurTotalDiscount = 0;

        /**
         * 最终价格
         */
        public long getFinallyPrice() {
            // Example: premium 10000, shipping 1000, gold bean 2000, red envelope 2000, balance
            // 3000 gives 11000 - 2000 - 2000 - 3000 = 4000.
            return getTotalBuyPrice() - mGoldBeanPrice - mCurRedEnvelopePrice - mCurBalancePrice;
        }

        /**
         * 金豆最大使用量：保费 - max(红包使用门槛，红包金额) - 余额
         */
        public long getGlodBeanCanUseMax() {
            // Shipping is excluded, so gold beans only offset premium. Example: premium 10000,
            // envelope threshold 5000 and amount 2000, balance 3000 gives 10000 - 5000 - 3000 =
            // 2000. The result can be zero or negative, and the gold bean update then deselects
            // the option.
            return getAllPremium() - Math.max(getmCurRedEnvelopeNeedPrice, mCurRedEnvelopePrice) - mCurBalancePrice;
        }

        /**
         * 余额最大使用量: 买的总的费用 - 红包 - 金豆
         */
        public long getBalanceCanUseMax() {
            // Unlike the gold bean cap this includes shipping and uses the envelope amount, not
            // its threshold. Example: total 11000, envelope 2000, gold bean 0 gives 9000.
            return getTotalBuyPrice() - mCurRedEnvelopePrice - mGoldBeanPrice;
        }


        /**
         * 红包最大使用量：总保费
         */
        public long getRedEnvelopeCanUseMax() {
            // The red envelope can cover at most the discounted premium, never the shipping fee.
            return getAllPremium();
        }

        public void setCurShipPrice(long mCurShipPrice) {
            this.mCurShipPrice = mCurShipPrice;
        }

        /**
         * 设置当前选择的红包
         */
        public void setCurRedEnvelope(RedEnvelope mCurRedEnvelope) {
            // Stores the envelope object too, because submitOrder reads its serial number and
            // amount from it.
            this.mCurRedEnvelope = mCurRedEnvelope;
            if (mCurRedEnvelope != null) {
                // Caps the envelope at the premium: an amount of 12000 against a premium of 10000
                // counts as 10000.
                mCurRedEnvelopePrice = Math.min(getRedEnvelopeCanUseMax(), mCurRedEnvelope.getAmount());
                getmCurRedEnvelopeNeedPrice = mCurRedEnvelope.getThresholdAmount();
            } else {
                // Passing null clears both the amount and the threshold, so neither keeps limiting
                // the gold bean cap.
                getmCurRedEnvelopeNeedPrice = 0;
                mCurRedEnvelopePrice = 0l;
            }

        }

        /**
         * Currently chosen red envelope; null means none is applied and no envelope item is
         * submitted.
         */
        RedEnvelope mCurRedEnvelope;


        /**
         * 总计    总保费 + 总邮费
         */
        public long getTotalBuyPrice() {
            // Example: premium 10000 and paper delivery with fee 1000 gives 11000.
            return getAllPremium() + mCurShipPrice;
        }

        /**
         * 总的保费 = 保费 - 折扣
         */
        public long getAllPremium() {
            return premium - mCurTotalDiscount;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every view bound by the ViewInject fields above.
        return R.layout.act_confirm_order;
    }

    @Override
    public void init() {
        // Sets the system bar colour and the title text before the asynchronous settlement load
        // starts.
        initSystemBarThemeColor();
        addLeftTextView(getString(R.string.confirm_order));

        // A missing extra leaves the default id in uuid.
        String order_id = getIntent().getStringExtra("intent_data");
        uuid = order_id == null ? uuid : order_id;

        // The load is asynchronous; listeners are attached right after it starts, so a tap can
        // arrive before the settlement data exists.
        getSettleInfo();
        initListener();
    }


    void initListener() {
        // Every clickable view is routed to this activity's onClick, which switches on the view
        // id.
        llayout_confirm_order_info.setOnClickListener(this);
        llayout_confirm_order_ship_addr.setOnClickListener(this);
        tv_confirm_order_add_ship_addr.setOnClickListener(this);
        iv_confirm_order_gold_bean.setOnClickListener(this);
        iv_confirm_order_balance.setOnClickListener(this);
        iv_confirm_order_form_question.setOnClickListener(this);
        iv_confirm_order_gold_bean_question.setOnClickListener(this);
        iv_confirm_order_gold_bean_unlock.setOnClickListener(this);
        iv_confirm_order_balance_unlock.setOnClickListener(this);
        llayout_confirm_order_red.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        llayout_confirm_order_form.setOnClickListener(this);
    }

    void initCurField() {
        // Drops the cached dialogs so they are rebuilt from the freshly loaded settlement the next
        // time they open.
        mInsuranceFormDialog = null;
        new OrderPrice();
        mInsuranceFormDialog = null;
        mGoldBeanUnlockDialog = null;
        mRedEnvelopeChoiceDialog = null;
        questionDialog = null;
        mDraderaPayDialog = null;

    }

    /**
     * 获取结算信息
     */
    void getSettleInfo() {
        // Requests the settlement for uuid and shows a progress indicator until onFinished runs,
        // whether the call succeeds or fails.
        MainApi.getInstance(mContext).getSettlement(new ResponseListener() {
            @Override
            public void onPreExecute(String requestUrl) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                mCurSettlement = JsonUtil.fromJson3(response.getData(), Settlement.class);
                // Without a settlement or a first cart item none of the views are filled and the
                // submit button is left as the layout sets it.
                if (mCurSettlement != null && mCurSettlement.getFirstCartItem() != null) {
                    initCurField();
                    mCurCartItem = mCurSettlement.getFirstCartItem();
                    mCurGoldActivity = mCurSettlement.getGoldActivity();
                    // The balance is selected by default and the gold bean is not;
                    // updatePayBalanceView applies this selection on the first pass.
                    iv_confirm_order_balance.setSelected(true); //更新余额默认选择
                    //1.更新保险信息
                    updateProInfoView();
                    //2.更新保险格式
                    updateInsuranceForm();
                    //3. 支付与之前使用的优惠券
                    updateForPriceChange(true);
                    //4.更新提交按钮
                    showSubmitBtn(true);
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
        }, uuid);
    }


    /**
     * 显示提交按钮
     */
    void showSubmitBtn(boolean isVisibility) {
        // INVISIBLE rather than GONE keeps the button's space in the layout when it is hidden.
        if (isVisibility) {
            tv_sure.setVisibility(View.VISIBLE);
        } else {
            tv_sure.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 价格有变化的时候，需要更新相关的所有显示
     */
    void updateForPriceChange(boolean isFirst) {

        /*红包 */
        updatePayRedEnvelope(isFirst);

        /*余额信息*/
        updatePayBalanceView(false);

        /*金豆*/
        updatePayGoldBeanView(false);

        //所有保费
        updateAllPrice();

        //应付款
        updateFinallyPrice();
    }

    /**
     * 产品详细信息
     */
    CartItem mCurCartItem;
    /**
     * Gift activity from the settlement; when null the promotion row is hidden.
     */
    GoldActivity mCurGoldActivity;

    /**
     * Copies premium and share count into mOrderPrice; this has to run before any price update,
     * since every total starts from premium.
     */
    void updateProInfoView() {
        if (mCurCartItem != null) {
            mOrderPrice.premium = mCurCartItem.premium;
            mOrderPrice.totalNum = mCurCartItem.totalNum;
            tv_confirm_pro_name.setText(mCurCartItem.productName + " " + mCurCartItem.productPlanName);
            price_view_insurance.setPrice(mOrderPrice.premium);
            tv_confirm_order_insurance_person.setText(getString(R.string.insurance_person_1, mCurCartItem.getInsurantName(mContext)));
            tv_confirm_order_insurance_count.setText(getString(R.string.insurance_buy_count, mOrderPrice.totalNum));
        }

    }

    /**
     * 更新赠金活动视图
     */


    public void updateGoldActivityView() {
        // Works out which gift tier the current order reaches and shows either the gift earned or
        // the lowest threshold still to reach.
        if (mCurGoldActivity != null) {
            ll_gold_bean_promotion.setVisibility(View.VISIBLE);
            // Sorts the activity's own list in place by ascending minPrice, so the last qualifying
            // entry is the highest tier reached.
            scopeStatementList = getBubbleSort(mCurGoldActivity.scopeStatementList);
            String instructionTemp1;
            String str = "";
            // Equals discounted premium minus gold bean and red envelope; balance and shipping are
            // added back and removed. Example: premium 10000, gold bean 2000, envelope 2000,
            // balance 3000, fee 1000 gives 4000 + 3000 - 1000 = 6000.
            long currentPrice = mOrderPrice.getFinallyPrice() + mOrderPrice.mCurBalancePrice - mOrderPrice.mCurShipPrice;
            // Second price for the check: premium before any allowance, used to tell whether a
            // tier would be reached if fewer allowances were used.
            long currentPrice2 = mOrderPrice.getAllPremium();
            ArrayList<ScopeStatement> currentSetMetaList = new ArrayList<>();
            ArrayList<ScopeStatement> currentSetMetaList2 = new ArrayList<>();
            // Tiers are inclusive at minPrice, so a price of exactly 5000 reaches a 5000 tier.
            for (int i = 0; i < scopeStatementList.size(); i++) {
                if (canRangePresent(currentPrice, scopeStatementList.get(i))) {
                    currentSetMetaList.add(scopeStatementList.get(i));
                }
                if (canRangePresent(currentPrice2, scopeStatementList.get(i))) {
                    currentSetMetaList2.add(scopeStatementList.get(i));
                }
            }

            // No tier reached: shows the lowest tier's threshold with the percentage (type 0) or
            // fixed gold bean count (type 1). This branch reads the first entry, so it assumes the
            // list holds at least one tier.
            if (currentSetMetaList.size() <= 0) {
                instructionTemp1 = (scopeStatementList.get(0).minPrice / 100.0F) + "";
                String goldeBeanCountTemp = scopeStatementList.get(0).goldenCount + "";
                String proportionTemp = scopeStatementList.get(0).proportion + "%";
                if (mCurGoldActivity.presentType == 0) {
                    str = getString(R.string.confirm_order_gold_bean_instruction_1, instructionTemp1, proportionTemp) + getString(R.string.can_not_use);
                } else if (mCurGoldActivity.presentType == 1) {
                    str = getString(R.string.confirm_order_gold_bean_instruction_1, instructionTemp1, goldeBeanCountTemp) + getString(R.string.can_not_use);
                }
                tv_promotion_text.setText(str);
                // The explanation icon is shown only when the plain premium would reach a tier,
                // meaning the applied allowances pushed the order below it.
                if (currentSetMetaList2.size() > 0) {
                    iv_gold_bean_promotion_instruction.setVisibility(View.VISIBLE);
                    iv_gold_bean_promotion_instruction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showQuestionDialog("活动说明", getString(R.string.instruction_1));
                        }
                    });
                } else {
                    iv_gold_bean_promotion_instruction.setVisibility(View.GONE);
                }
            }

            if (currentSetMetaList.size() > 0) {
                // With ascending order the last qualifying tier has the highest threshold reached.
                ScopeStatement bestChioceStatement = currentSetMetaList.get(currentSetMetaList.size() - 1);
                if (mCurGoldActivity.presentType == 0) {
                    // Type 0 gives a percentage of the paid premium with integer division:
                    // proportion 5 on 6000 gives 300.
                    long goldeBeanCountTemp = bestChioceStatement.proportion * currentPrice / 100;
                    if (((bestChioceStatement.proportion * currentPrice) % 100) >= 0.5) {
                        goldeBeanCountTemp = (goldeBeanCountTemp + 1);
                    }
                    str = getString(R.string.confirm_order_gold_bean_instruction_2, goldeBeanCountTemp + "");
                } else if (mCurGoldActivity.presentType == 1) {
                    // Type 1 gives the tier's fixed gold bean count whatever the price.
                    str = getString(R.string.confirm_order_gold_bean_instruction_2, bestChioceStatement.goldenCount + "");

                }
                tv_promotion_text.setText(str);
                iv_gold_bean_promotion_instruction.setVisibility(View.VISIBLE);
                iv_gold_bean_promotion_instruction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showQuestionDialog("如保计算获得和积分数", getString(R.string.instruction_2));
                    }
                });
            }
        } else {
            ll_gold_bean_promotion.setVisibility(View.GONE);
        }
    }

    /**
     * True when price is at or above the tier's minPrice.
     */
    public boolean canRangePresent(long price, ScopeStatement statement) {
        boolean isCan = false;
        if (price >= statement.minPrice) {
            isCan = true;
        }
        return isCan;
    }

    /**
     * Bubble sort by ascending minPrice; it rewrites the given list and returns that same list.
     */
    public ArrayList<ScopeStatement> getBubbleSort(ArrayList<ScopeStatement> bubbleSort) {
        for (int i = 0; i < bubbleSort.size() - 1; i++) {
            for (int j = 0; j < bubbleSort.size() - 1 - i; j++) {
                if (bubbleSort.get(j + 1).minPrice < bubbleSort.get(j).minPrice) {
                    ScopeStatement t;
                    t = bubbleSort.get(j);
                    bubbleSort.set(j, bubbleSort.get(j + 1));
                    bubbleSort.set(j + 1, t);
                }
            }
        }
        return bubbleSort;
    }

    /**
     * 更新保险类型选择 （邮寄还是电子保单）
     */
    int curSelectFormIndex;

    /**
     * Shows the delivery form row only for products that support sending, and applies the first
     * form as the default selection.
     */
    void updateInsuranceForm() {
        if (mCurCartItem.isSupportSend()) {
            llayout_confirm_order_form.setVisibility(View.VISIBLE);
            line_confirm_order_form.setVisibility(View.VISIBLE);
            iv_confirm_order_form_arrow.setVisibility(View.INVISIBLE);

            ValueListMap<Byte, String> mInsureForms = mCurCartItem.getInsuranceFormNameList(mContext);
            if (mInsureForms != null) {
                // Reset to the first form on every load, so an earlier choice is not kept after a
                // reload.
                curSelectFormIndex = 0;
                List<Byte> list = mInsureForms.keyList();
                if (list != null && list.size() > curSelectFormIndex) {
                    updateInsuranceType(list.get(curSelectFormIndex));
                } else {
                    // With no form keys the email form is used, which means no shipping fee and no
                    // address section.
                    updateInsuranceType(CartItem.getEmailInsuranceValue());
                }

                List<String> values = mInsureForms.valueList();
                // Only with two or more forms does the row show an arrow and become clickable; the
                // map is kept in the tag for onClick to pass to the dialog.
                if (values != null && values.size() > 1) {
                    iv_confirm_order_form_arrow.setVisibility(View.VISIBLE);
                    llayout_confirm_order_form.setClickable(true);
                    llayout_confirm_order_form.setTag(mInsureForms);
                } else {
                    // With one form there is nothing to choose, so no choice dialog is kept.
                    mInsuranceFormDialog = null;
                    llayout_confirm_order_form.setClickable(false);
                }
            }

        } else {
            llayout_confirm_order_form.setVisibility(View.GONE);
            line_confirm_order_form.setVisibility(View.GONE);
        }
    }

    void updateInsuranceType(byte insuranceTypeId) {
        // Form names are fetched again here because this also runs from the choice dialog, after
        // updateInsuranceForm has returned.
        ValueListMap<Byte, String> mInsureForms = mCurCartItem.getInsuranceFormNameList(mContext);
        // The email form carries no fee and hides the address section; submitOrder later uses that
        // section's visibility to decide whether paper is needed.
        if (insuranceTypeId == CartItem.getEmailInsuranceValue()) {
            tv_confirm_order_form.setText(mInsureForms.get(insuranceTypeId));
            flayout_confirm_order_ship_addr.setVisibility(View.GONE);
            llayout_confirm_order_ship_addr_line.setVisibility(View.GONE);
            mOrderPrice.setCurShipPrice(0);
        } else {
            // Paper forms take the fee from the settlement; the label shows the form name with the
            // fee in two decimals, 1000 showing as 10.00.
            mOrderPrice.setCurShipPrice(mCurSettlement.getExpressFeeAmount());
            tv_confirm_order_form.setText(getString(R.string.insurance_form_paper_and_ship_price,
                    mInsureForms.get(insuranceTypeId), NumberUtil.formatTwoDecimals(mOrderPrice.mCurShipPrice / 100.0)));
            flayout_confirm_order_ship_addr.setVisibility(View.VISIBLE);
            llayout_confirm_order_ship_addr_line.setVisibility(View.VISIBLE);
            updateShipAddress();
        }

    }

    /**
     * 快递地址
     */

    void updateShipAddress() {
        // With no saved address only the add prompt is shown; once an address exists its name,
        // full address and mobile number replace the prompt.
        if (mCurSettlement.shipAddress == null) {
            tv_confirm_order_add_ship_addr.setVisibility(View.VISIBLE);
            llayout_confirm_order_ship_addr.setVisibility(View.GONE);
        } else {
            tv_confirm_order_add_ship_addr.setVisibility(View.GONE);
            llayout_confirm_order_ship_addr.setVisibility(View.VISIBLE);
            tv_ship_addr_name.setText(mCurSettlement.shipAddress.name);
            tv_ship_addr_info.setText(mCurSettlement.shipAddress.getFullAddress());
            tv_ship_addr_phone.setText(mCurSettlement.shipAddress.mobileNo);
        }
    }

    /**
     * 结算信息
     */
    Settlement mCurSettlement;


    /**
     * Formats the string resource with the arguments and parses the result as HTML, so markup
     * inside the resource is rendered.
     */
    CharSequence getHtmlString(@StringRes int id, Object... object) {
        return Html.fromHtml(getString(id, object));
    }

    /**
     * 红包
     */
    void updatePayRedEnvelope(boolean isFirst) {
        // Shows the red envelope row when the settlement allows envelopes; it is hidden again when
        // the account has zero usable envelopes.
        if (mCurSettlement.canPayByRedEnvelope()) {
            llayout_confirm_order_red.setVisibility(View.VISIBLE);
            line_confirm_order_red.setVisibility(View.VISIBLE);

            if (mCurSettlement.accountBalanceInfo != null) {
                if (mCurSettlement.accountBalanceInfo.getCanUseRedEnvelopeCount() == 0) {
                    llayout_confirm_order_red.setVisibility(View.GONE);
                } else {
                    tv_confirm_order_red_title.setText(
                            getHtmlString(R.string.use_red_envelope,
                                    mCurSettlement.accountBalanceInfo.getCanUseRedEnvelopeCount()));

                }


            } else {
                // Without account info the row stays visible, with a count of 0 and the amount
                // hidden.
                tv_confirm_order_red_title.setText(
                        getHtmlString(R.string.use_red_envelope, 0));
                tv_confirm_order_red_price.setVisibility(View.INVISIBLE);
            }

            // Only the first pass applies the server's best envelope; later passes keep whatever
            // the user picked in the dialog.
            if (mCurSettlement.paymentCombinationVerificationResult != null && isFirst) {
                updatePayRedEnvelopePriceText(mCurSettlement.paymentCombinationVerificationResult.bestRedEnvelope);
            }
        } else {
            llayout_confirm_order_red.setVisibility(View.GONE);
            line_confirm_order_red.setVisibility(View.GONE);
        }
    }


    void updatePayRedEnvelopePriceText(RedEnvelope redEnvelope) {
        // Stores the envelope and its capped amount first, then shows "-" and the amount, or hides
        // the text when nothing is deducted.
        mOrderPrice.setCurRedEnvelope(redEnvelope);
        if (mOrderPrice.mCurRedEnvelopePrice > 0) {
            tv_confirm_order_red_price.setVisibility(View.VISIBLE);
            tv_confirm_order_red_price.setText("-" + getString(R.string.pro_list_price_1,
                    NumberUtil.formatTwoDecimals(mOrderPrice.mCurRedEnvelopePrice / 100.0)));
        } else {
            tv_confirm_order_red_price.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 余额
     */
    void updatePayBalanceView(boolean isClick) {
        // Sets mCurBalancePrice from the toggle and the available balance and refreshes the title;
        // it is always 0 when balance payment is not allowed or none is available.
        if (mCurSettlement.canPayByBalance()) {
            llayout_confirm_order_balance.setVisibility(View.VISIBLE);
            line_confirm_order_balance.setVisibility(View.VISIBLE);
            AccountBalance balance = null;
            if (mCurSettlement.accountBalanceInfo != null) {
                balance = mCurSettlement.accountBalanceInfo.geBalanceInfo();
            }

            // Frozen balances are kept in the unlock icon's tag, and onClick hands them to the
            // unlock dialog.
            if (balance != null && balance.frozenAccountBalances != null && balance.frozenAccountBalances.size() > 0) {
                iv_confirm_order_balance_unlock.setTag(balance.frozenAccountBalances);
                iv_confirm_order_balance_unlock.setVisibility(View.VISIBLE);
            } else {
                iv_confirm_order_balance_unlock.setVisibility(View.GONE);
            }

            if (balance != null && balance.getCnyAmount() > 0) {
                iv_confirm_order_balance.setEnabled(true);
                // A tap flips the selection; non-click passes only re-apply the current selection
                // to the changed prices.
                if (isClick) {
                    iv_confirm_order_balance.setSelected(!iv_confirm_order_balance.isSelected());
                }
                if (iv_confirm_order_balance.isSelected()) {
                    // Uses the smaller of the cap and the available balance: cap 9000 and balance
                    // 3000 gives 3000.
                    mOrderPrice.mCurBalancePrice = Math.min(mOrderPrice.getBalanceCanUseMax(), balance.getCnyAmount());
                    // When the other allowances already cover the total, nothing can be applied,
                    // so the option is turned off, and a tap also shows the explanation dialog.
                    if (mOrderPrice.mCurBalancePrice <= 0) {
                        mOrderPrice.mCurBalancePrice = 0;
                        iv_confirm_order_balance.setSelected(false);
                        if (isClick) {
                            showNoClickDialog();
                        }
                    }
                } else {
                    mOrderPrice.mCurBalancePrice = 0;
                }

                // The title shows the available balance while nothing is used, and the applied
                // amount once something is.
                if (mOrderPrice.mCurBalancePrice == 0) {
                    tv_confirm_order_balance_title.setText(
                            getHtmlString(R.string.can_use_balance,
                                    NumberUtil.formatTwoDecimals(balance.getCnyAmount() / 100.0)));
                } else {
                    tv_confirm_order_balance_title.setText(
                            getHtmlString(R.string.has_used_balance,
                                    NumberUtil.formatTwoDecimals(mOrderPrice.mCurBalancePrice / 100.0)));
                }
            } else {
                // No balance: the toggle is disabled and deselected, and 0.00 is shown.
                mOrderPrice.mCurBalancePrice = 0;
                iv_confirm_order_balance.setSelected(false);
                iv_confirm_order_balance.setEnabled(false);
                tv_confirm_order_balance_title.setText(
                        getHtmlString(R.string.can_use_balance,
                                NumberUtil.formatTwoDecimals(0.0)));
            }

        } else {
            mOrderPrice.mCurBalancePrice = 0;
            llayout_confirm_order_balance.setVisibility(View.GONE);
            line_confirm_order_balance.setVisibility(View.GONE);
        }
    }

    /**
     * 金豆
     */
    void updatePayGoldBeanView(boolean isClick) {
        // Mirrors the balance logic for gold beans, capped by getGlodBeanCanUseMax, which leaves
        // out shipping and respects the envelope threshold.
        if (mCurSettlement.canPayByGoldBean()) {
            llayout_confirm_order_gold.setVisibility(View.VISIBLE);

            AccountBalance balance = null;
            if (mCurSettlement.accountBalanceInfo != null) {
                balance = mCurSettlement.accountBalanceInfo.getGoldBeanInfo();
            }

            // Frozen gold beans go into the gold unlock icon's tag, the same way the balance does.
            if (balance != null && balance.frozenAccountBalances != null && balance.frozenAccountBalances.size() > 0) {
                iv_confirm_order_gold_bean_unlock.setTag(balance.frozenAccountBalances);
                iv_confirm_order_gold_bean_unlock.setVisibility(View.VISIBLE);
            } else {
                iv_confirm_order_gold_bean_unlock.setVisibility(View.GONE);
            }

            if (balance != null && balance.getCnyAmount() > 0) {
                iv_confirm_order_gold_bean.setEnabled(true);
                if (isClick) {
                    iv_confirm_order_gold_bean.setSelected(!iv_confirm_order_gold_bean.isSelected());
                }
                if (iv_confirm_order_gold_bean.isSelected()) {
                    // Example: cap 10000 - 5000 - 3000 = 2000 against 5000 available applies 2000.
                    mOrderPrice.mGoldBeanPrice = Math.min(mOrderPrice.getGlodBeanCanUseMax(), balance.getCnyAmount());
                    // A cap of zero or less turns the option off; only a tap shows the explanation
                    // dialog.
                    if (mOrderPrice.mGoldBeanPrice <= 0) {
                        mOrderPrice.mGoldBeanPrice = 0;
                        iv_confirm_order_gold_bean.setSelected(false);
                        if (isClick) {
                            showNoClickDialog();
                        }
                    }


                } else {
                    mOrderPrice.mGoldBeanPrice = 0;
                }

                if (mOrderPrice.mGoldBeanPrice == 0) {
                    tv_confirm_order_gold_bean_title.setText(
                            getHtmlString(R.string.can_use_gold_bean,
                                    NumberUtil.formatTwoDecimals(balance.getCnyAmount() / 100.0)));
                } else {
                    tv_confirm_order_gold_bean_title.setText(
                            getHtmlString(R.string.has_used_gold_bean,
                                    NumberUtil.formatTwoDecimals(mOrderPrice.mGoldBeanPrice / 100.0)));
                }

            } else {
                // With no gold beans available the toggle is disabled, so later taps cannot select
                // it.
                mOrderPrice.mGoldBeanPrice = 0;
                iv_confirm_order_gold_bean.setSelected(false);
                iv_confirm_order_gold_bean.setEnabled(false);
                tv_confirm_order_gold_bean_title.setText(
                        getHtmlString(R.string.can_use_gold_bean,
                                NumberUtil.formatTwoDecimals(0.0)));
            }

        } else {
            // When the settlement forbids gold beans the amount is cleared, which keeps it out of
            // the totals and the order.
            mOrderPrice.mGoldBeanPrice = 0;
            llayout_confirm_order_gold.setVisibility(View.GONE);
        }
    }

    /**
     * 总的保费
     */
    void updateAllPrice() {
        // Shows the share count and the total including shipping, before any allowance.
        tv_confirm_order_all_price.setText(getString(R.string.confirm_order_all_price_text, mCurCartItem.totalNum + ""));
        price_view_all.setPrice(mOrderPrice.getTotalBuyPrice());
    }

    /**
     * 最终显示的价格
     */
    void updateFinallyPrice() {
        // The gift promotion is refreshed here because its tier depends on the final amounts.
        price_view_finally.setPrice(mOrderPrice.getFinallyPrice());
        updateGoldActivityView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_confirm_order_info:
                // Guards against a tap before the settlement has loaded, since the detail page
                // needs the cart item's insure number.
                if (mCurCartItem == null) {
                    showToast("获取结算信息异常，请稍后重试");
                    return;
                }
                ClickEvent("QRDDY_CKTBXQ");
                putExtra("insure_num", mCurCartItem.insureNum);
                putExtra("confirm_order", true);
                startActivity(ACT_InsureDetailV2.class, AnimDirection.RIGHT_IN);
                break;
            case R.id.tv_sure:
                // The click event is logged even when submitOrder returns early for a missing
                // address.
                submitOrder();
                ClickEvent("QRDDY_TJDD");
                break;
            case R.id.llayout_confirm_order_form:
                // The tag holds the form map only when there are two or more forms; otherwise it
                // is null and the dialog returns at once.
                showInsuranceFormDialog((ValueListMap<Byte, String>) v.getTag());
                break;
            case R.id.llayout_confirm_order_ship_addr:  //修改地址
            case R.id.tv_confirm_order_add_ship_addr:   //添加地址
                // Passes the current address, possibly null, so the same screen handles both
                // editing and adding.
                putExtra("intent_data", mCurSettlement.shipAddress);
                startActivityForResult(ACT_AddShipAddress.class, ADD_ADDRESS_CODE, AnimDirection.RIGHT_IN);
                break;
            case R.id.iv_confirm_order_form_question:
                showQuestionDialog(getString(R.string.ship_price_desc_title), getString(R.string.ship_price_desc));
                break;
            case R.id.iv_confirm_order_gold_bean_question:
                showQuestionDialog(getString(R.string.gold_price_desc_title), getString(R.string.gold_price_desc));
                break;
            case R.id.iv_confirm_order_balance:
                // A toggle recomputes only the tapped allowance and the final price; the other
                // allowances keep their amounts until the next full update.
                updatePayBalanceView(true);
                updateFinallyPrice();
                break;
            case R.id.iv_confirm_order_gold_bean:
                updatePayGoldBeanView(true);
                updateFinallyPrice();
                break;
            case R.id.iv_confirm_order_gold_bean_unlock:
            case R.id.iv_confirm_order_balance_unlock:
                // Both unlock icons carry their own frozen-balance list in the tag, so one dialog
                // serves both.
                showUnlockGoldOrBalance((List<FrozenAccountBalance>) v.getTag());
                break;
            case R.id.llayout_confirm_order_red:
                // Envelopes are listed only when account info exists; otherwise the tap does
                // nothing.
                if (mCurSettlement.accountBalanceInfo != null) {
                    showRedEnvelopeChoice(mCurSettlement.accountBalanceInfo.getAllRedEnvelope());
                }
                break;
        }

    }


    SingleChoiceNewDialog mInsuranceFormDialog;

    /**
     * A null map means there is no choice to make.
     */
    void showInsuranceFormDialog(final ValueListMap<Byte, String> insureForms) {
        if (insureForms == null) {
            return;
        }

        // The dialog and its items are built once; initCurField clears it on reload so the next
        // open uses the new forms.
        if (mInsuranceFormDialog == null) {
            mInsuranceFormDialog = new SingleChoiceNewDialog(mContext);
            mInsuranceFormDialog.setTitleName(getString(R.string.insurance_form));
            mInsuranceFormDialog.setItems(insureForms.valueList(), null);
            mInsuranceFormDialog.setOnOKClickListener(new GeneBaseDialog.OkClickListener<Integer>() {
                @Override
                public void onOkClickListener(Integer integer) {
                    mInsuranceFormDialog.dismiss();
                    curSelectFormIndex = integer;
                    // Maps the chosen index back to its form key, updates fee and address, then
                    // recomputes all amounts without reapplying the best envelope.
                    updateInsuranceType(insureForms.keyList().get(curSelectFormIndex));
                    updateForPriceChange(false);
                }
            });
        }
        // Restores the current choice each time the dialog opens.
        mInsuranceFormDialog.setSelectedIndex(curSelectFormIndex);
        if (!mInsuranceFormDialog.isShowing()) {
            mInsuranceFormDialog.show();
        }
    }


    GoldBeanUnlockDialog mGoldBeanUnlockDialog;
    RedEnvelopeChoiceDialog mRedEnvelopeChoiceDialog;

    //选择红包
    public void showRedEnvelopeChoice(List<RedEnvelope> list) {
        // Built once; selecting an envelope re-prices everything, and a balance change inside the
        // dialog reloads account info.
        if (mRedEnvelopeChoiceDialog == null) {
            mRedEnvelopeChoiceDialog = new RedEnvelopeChoiceDialog(mContext);
            mRedEnvelopeChoiceDialog.setTabClickListener(new RedEnvelopeChoiceDialog.OnRedEnvelopeSelectListener() {
                @Override
                public void onRedEnvelopeSelect(RedEnvelope redEnvelope) {
                    updatePayRedEnvelopePriceText(redEnvelope);
                    updateForPriceChange(false);
                }
            });

            mRedEnvelopeChoiceDialog.setBalanceChangeListener(new GoldBeanUnlockDialog.AccountBalanceChangeListener() {//监听账户余额的变化
                @Override
                public void onAccountBalanceChanger(boolean isTab) {
                    getAccountBalanceInfo();
                }
            });

        }

        // The dialog gets the discounted premium, the same value that caps the envelope amount.
        mRedEnvelopeChoiceDialog.setBalance(mOrderPrice.getAllPremium());
        // The current envelope is passed along so the dialog can show what is already chosen.
        mRedEnvelopeChoiceDialog.showEnvelopes(list, mOrderPrice.mCurRedEnvelope);
        if (!mRedEnvelopeChoiceDialog.isShowing()) {
            mRedEnvelopeChoiceDialog.show();
        }
    }

    //解冻金豆或者余额
    public void showUnlockGoldOrBalance(List<FrozenAccountBalance> frozenAccountBalances) {
        // Built once; any account change after unlocking reloads the balance info and re-prices
        // the order.
        if (mGoldBeanUnlockDialog == null) {
            mGoldBeanUnlockDialog = new GoldBeanUnlockDialog(mContext);
            mGoldBeanUnlockDialog.setTabClickListener(new GoldBeanUnlockDialog.AccountBalanceChangeListener() {
                @Override
                public void onAccountBalanceChanger(boolean isTab) {
                    getAccountBalanceInfo();
                }
            });
        }

        // The list is replaced on every open because balance and gold bean each pass their own
        // frozen entries.
        mGoldBeanUnlockDialog.setBalanceList(frozenAccountBalances);
        if (!mGoldBeanUnlockDialog.isShowing()) {
            mGoldBeanUnlockDialog.show();
        }
    }

    /**
     * 介绍dialog
     */
    TextBaseDialog questionDialog;

    /**
     * One reusable dialog; the title and text are replaced on each call before showing.
     */
    private void showQuestionDialog(String title, String message) {
        if (questionDialog == null) {
            questionDialog = new TextBaseDialog(mContext);
        }

        questionDialog.setTitleText(title);
        questionDialog.setContentText(message);
        if (!questionDialog.isShowing()) {
            questionDialog.show();
        }
    }


    /**
     * 提交订单
     */
    public void submitOrder() {
        // Builds the order from the current mOrderPrice; every amount is read at the moment of
        // submission.
        OrderCreate orderCreate = new OrderCreate();

        //设置总购买价格和优惠价格

        orderCreate.setTotalBuyPrice(mOrderPrice.getAllPremium());
        orderCreate.setTotalDiscount(mOrderPrice.mCurTotalDiscount);
        // Payable is the final amount after gold bean, envelope and balance, shipping included.
        orderCreate.setTotalPayable(mOrderPrice.getFinallyPrice());

        // Bank withholding always carries a payment item, even for a zero amount; otherwise a
        // gateway item is added only when something is left to pay.
        if (PaymentType.BANK_WITHHOLDING.getValue() == mCurSettlement.getPaymentType()) { //个人银行卡代扣
            orderCreate.bankWitholdingPaymentInfo = new BankWitholdingPaymentItemInfo();
            orderCreate.bankWitholdingPaymentInfo.setAmount(mOrderPrice.getFinallyPrice());
        } else if (mOrderPrice.getFinallyPrice() > 0) { //网关支付

            orderCreate.gatewayPaymentItemInfo = new GatewayPaymentItemInfo();
            orderCreate.gatewayPaymentItemInfo.paymentGatewayId = Currency.GATEWAY_PAYMENT.getVaule();
            orderCreate.gatewayPaymentItemInfo.setAmount(mOrderPrice.getFinallyPrice());

        }

        //设置保费信息
        InsurancePaymentInfo insurancePaymentInfo = new InsurancePaymentInfo();
        insurancePaymentInfo.premium = mOrderPrice.getAllPremium();
        insurancePaymentInfo.insuranceNum = mCurCartItem.insureNum;

        // The address section is visible only for paper forms, so its visibility decides the fee
        // and needPaper.
        if (flayout_confirm_order_ship_addr.getVisibility() == View.VISIBLE) {//注意这里是FrameLayout
            orderCreate.setExpressFee(mOrderPrice.mCurShipPrice);
            // Returns before any request is sent, so no order is created without an address.
            if (mCurSettlement.shipAddress == null) {
                showToast("请添加寄送地址");
                return;
            } else {
                orderCreate.shipAddress = mCurSettlement.shipAddress;
                insurancePaymentInfo.needPaper = true;
            }
        } else {
            orderCreate.setExpressFee(0);
            insurancePaymentInfo.needPaper = false;
        }
        // Exactly one insurance payment entry is sent, for the single cart item.
        orderCreate.insurancePaymentInfos = new ArrayList<>();
        orderCreate.insurancePaymentInfos.add(insurancePaymentInfo);

        //设置优惠信息
        orderCreate.paymentItemInfos = new ArrayList<>();
        // Gold bean and balance items are added only when their amounts are above zero.
        if (mOrderPrice.mGoldBeanPrice > 0) { //金豆
            PaymentItemInfo goldBeanPayInfo = new PaymentItemInfo();
            goldBeanPayInfo.setAmount(mOrderPrice.mGoldBeanPrice);
            goldBeanPayInfo.currencyId = Currency.GOLDEN_BEAN.getVaule();
            orderCreate.paymentItemInfos.add(goldBeanPayInfo);
        }
        if (mOrderPrice.mCurBalancePrice > 0) { //余额
            PaymentItemInfo balancePayInfo = new PaymentItemInfo();
            balancePayInfo.setAmount(mOrderPrice.mCurBalancePrice);
            balancePayInfo.currencyId = Currency.BALANCE.getVaule();
            orderCreate.paymentItemInfos.add(balancePayInfo);
        }
        // The envelope item is added whenever one is chosen, with its serial number and its own
        // amount.
        if (mOrderPrice.mCurRedEnvelope != null) { //红包
            PaymentItemInfo balanceRedInfo = new PaymentItemInfo();
            balanceRedInfo.voucherNum = mOrderPrice.mCurRedEnvelope.voucherSerialNo;
            balanceRedInfo.currencyId = Currency.RED_ENVELOPE.getVaule();
            balanceRedInfo.setAmount(mOrderPrice.mCurRedEnvelope.getAmount());
            orderCreate.paymentItemInfos.add(balanceRedInfo);
        }

        // A fresh User is built from the context for each submission.
        orderCreate.user = getUser_2();
        MainApi.getInstance(mContext).createPayment(new ResponseListener() {
            @Override
            public void onPreExecute(String requestUrl) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                OrderCreateResult createResult = JsonUtil.fromJson3(response.getData(), OrderCreateResult.class);
                // A missing or unsuccessful result shows the server's error text, or a generic
                // message when nothing could be parsed.
                if (createResult == null || !createResult.isSuccess()) {
                    String msg = "提交失败";
                    if (createResult != null) {
                        msg = createResult.getErrorMsg();
                    }
                    showToast(msg);
                } else {
                    // Orders still needing gateway payment open the pay dialog; all others go
                    // straight to the success page.
                    if (PaymentType.isToGatewayPay(createResult.paymentType)) {
                        showDraderaPayDialog(createResult.orderNum, createResult.paymentType);
                    } else {
                        toPaySuccessPage(createResult.orderNum, createResult.paymentType);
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
        }, orderCreate);
    }

    /**
     * Passes the order number and payment type as extras to the success screen.
     */
    void toPaySuccessPage(String orderId, int paymentType) {
        putExtra("intent_data", orderId);
        putExtra("intent_data2", paymentType);
        startActivity(ACT_PaySuccess.class, AnimDirection.RIGHT_IN);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay dialog sees every activity result first, since it may have launched a payment
        // screen from here.
        if (mDraderaPayDialog != null) {
            mDraderaPayDialog.handleActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case ADD_ADDRESS_CODE:
                if (resultCode == RESULT_OK) {
                    // Only a confirmed result replaces the address; the change is shown but not
                    // sent until submit.
                    mCurSettlement.shipAddress = (ShipAddress) data.getSerializableExtra("intent_data");
                    updateShipAddress();
                }
                break;
        }
    }

    public User getUser_2() {
        return new User(mContext);
    }


    DraderaPayDialog mDraderaPayDialog = null;

    /**
     * Builds a gateway request from the order number and current prices, and shows the reusable
     * pay dialog.
     */
    void showDraderaPayDialog(final String orderNum, final int paymentType) {
        // The order-detail listener is attached only when the dialog is first built; it clears
        // back to the main tab and then opens the order detail.
        if (mDraderaPayDialog == null) {
            mDraderaPayDialog = new DraderaPayDialog(mContext);
            mDraderaPayDialog.setOnOrderDetailClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ACT_DraderaMainTabNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    putExtra("order_num", orderNum);
                    startActivity(ACT_OrderDetail.class);
                }
            });
        }
        // The payment request is rebuilt on every call, so the dialog always gets the latest
        // totals.
        GatewayPaymentCreate gatewayPaymentCreate = new GatewayPaymentCreate();
        gatewayPaymentCreate.orderNum = orderNum;
        gatewayPaymentCreate.paymentType = paymentType;
        gatewayPaymentCreate.user = getUser_2();
        gatewayPaymentCreate.setTotalBuyPrice(mOrderPrice.getAllPremium());
        gatewayPaymentCreate.setTotalDiscount(mOrderPrice.mCurTotalDiscount);
        gatewayPaymentCreate.setTotalPayable(mOrderPrice.getFinallyPrice());
        mDraderaPayDialog.setGatewayPaymentCreate(gatewayPaymentCreate);
        if (!mDraderaPayDialog.isShowing()) {
            mDraderaPayDialog.show();
        }
    }

    SimpleDialog mNotUseDialog = null;

    /**
     * Explains that an allowance cannot be applied because the remaining amount is already
     * covered; built once and reused.
     */
    void showNoClickDialog() {
        if (mNotUseDialog == null) {
            mNotUseDialog = SimpleDialog.createOptionalButtonDialog(mContext, getString(R.string.instrution), getString(R.string.pay_amount_is_bigger), getString(R.string.i_know), new HzBaseDialog.OnSingleButtonClickListener() {
                @Override
                public void onClick(HzBaseDialog dialog) {
                    mNotUseDialog.dismiss();
                }
            });
        }
        if (!mNotUseDialog.isShowing()) {
            mNotUseDialog.show();
        }

    }

    /**
     * Tiers of the gift activity after sorting; updateGoldActivityView replaces it on each
     * refresh.
     */
    ArrayList<ScopeStatement> scopeStatementList = new ArrayList<>();

    /**
     * Reloads the account balance for this product plan after an unlock or an envelope change,
     * then re-prices without reapplying the best envelope.
     */
    void getAccountBalanceInfo() {
        List<Integer> productPlanIds = new ArrayList<>();
        // The plan id is cast to int to fit the list the API expects.
        productPlanIds.add((int) mCurCartItem.productPlanId);
        MainApi.getInstance(mContext).getDetailedAccountBalance(new ResponseListener() {
            @Override
            public void onPreExecute(String requestUrl) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                AccountBalanceInfo mCurAccountBalanceInfo = JsonUtil.fromJson3(response.getData(), AccountBalanceInfo.class);
                if (mCurAccountBalanceInfo != null) {
                    // Only the account info is replaced; the rest of the settlement, including
                    // address and fee, stays as it is.
                    mCurSettlement.accountBalanceInfo = mCurAccountBalanceInfo;
                    updateForPriceChange(false);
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

        }, PreferenceStore.getInstance(mContext).getUserId(), productPlanIds);
    }

    /**
     * Asks before leaving; only the right-hand button closes the screen.
     */
    public void close() {
        SimpleDialog.createConfirmDialog(mContext, "是否退出支付？", "取消", "确定", new HzBaseDialog.OnButtonClickListener() {
            @Override
            public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide side) {
                dialog.dismiss();
                if (side == HzBaseDialog.ButtonSide.RIGHT) {
                    finish(AnimDirection.RIGHT_OUT);
                }
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the exit prompt only when no dialog is showing; otherwise the default
        // handling runs, so an open dialog is closed first.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isDialogShowing()) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
