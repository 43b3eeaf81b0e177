/*
 * Shows the details of a policy surrender request identified by an insure number. `start` puts
 * that number in the intent. `init` sets up a RecyclerView in which an `ExpandableAdapter` is
 * wrapped by a `HeaderFooterAdapter` carrying a tip header, then requests the details through
 * `UserApi`. On success the JSON payload is parsed and `render` rebuilds `mDatas` as rows of
 * `ExpandableEntity`: a status row, an application section and, for cash refunds, a refund
 * breakdown section. `render` then hands the rows to the adapter and attaches the wrapper to the
 * list.
 */
package com.dradera.mobile.act;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.adapter.ExpandableAdapter;
import com.dradera.mobile.adapter.recycler.base.ItemViewDelegate;
import com.dradera.mobile.adapter.recycler.base.ViewHolder;
import com.dradera.mobile.adapter.header.HeaderFooterAdapter;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.ExpandableEntity;
import com.dradera.mobile.bean.SurrenderDetailInfo;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.enums.RefundMethod;
import com.dradera.mobile.enums.RefundReason;
import com.dradera.mobile.enums.RefundTarget;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;

import java.util.ArrayList;

/**
 * 申请退保之后的申请详情
 */
public class ACT_SurrenderDetail extends BaseActivity {
    /**
     * Not injected: `init` assigns it from the inflated header view, so `render` must not run
     * before `init` has done so.
     */
    TextView top_tip;
    @ViewInject(id = android.R.id.list)
    RecyclerView mListView;
    private ExpandableAdapter mExpandableAdapter;
    private HeaderFooterAdapter mHeaderAndFooterWrapper;
    private String mInsureNum;

    /**
     * Reused across renders; `render` clears and refills it, then passes it to the adapter.
     */
    ArrayList<ExpandableEntity> mDatas = new ArrayList<ExpandableEntity>();

    /**
     * Stores the insure number under "intent_data" on the calling activity before starting, and
     * `init` reads it back from that same key.
     */
    public static void start(com.dradera.mobile.base.BaseActivity activity, String insureNum) {
        activity.putExtra("intent_data", insureNum);
        activity.startActivity(ACT_SurrenderDetail.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_surrender_result;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(getString(R.string.title_surrender_detail));
        // Must be read before `getSurrenderDetail` at the end of `init`, which passes it to the
        // request.
        mInsureNum = getIntent().getStringExtra("intent_data");

        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mExpandableAdapter = new ExpandableAdapter(getApplicationContext());
        // Binds entities of type 2; `render` gives that type only to the status row, filling its
        // state text, original policy number and submit time.
        mExpandableAdapter.addItemViewDelegate(new ItemViewDelegate<ExpandableEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.surrender_state;
            }

            @Override
            public boolean isForViewType(ExpandableEntity item, int position) {
                return item.getType() == 2;
            }

            @Override
            public void convert(ViewHolder holder, ExpandableEntity entity, int position) {
                // Exceptions from binding are logged, not rethrown, so one bad row does not abort
                // the list's layout pass.
                try {
                    holder.setText(R.id.state, entity.getTitle());
                    holder.setText(android.R.id.text1, entity.getMessage());
                    holder.setText(android.R.id.text2, entity.getSummary());

                } catch (Exception e) {
                    Log.d("AAA", "convert: " + e.toString(), e);
                }

            }
        });

        // The header is inflated with no parent and its text1 view is kept as `top_tip`, so
        // `render` can later set the tip or hide the header.
        mHeaderAndFooterWrapper = new HeaderFooterAdapter(mExpandableAdapter);
        View headView = View.inflate(getApplicationContext(), R.layout.surrent_detail_tip, null);
        top_tip = ((TextView) headView.findViewById(android.R.id.text1));
        mHeaderAndFooterWrapper.addHeaderView(headView);
        // Called last, so `top_tip` and the wrapper exist before the response can reach `render`.
        getSurrenderDetail();
    }

    /**
     * 退保详情
     */
    private void getSurrenderDetail() {
        // The progress dialog opens in `onPreExecute` and closes in `onFinished`, which keeps the
        // two paired around `onSuccess` or `onFailed`; `mInsureNum` is passed as the request
        // argument.
        UserApi.getInstance(getApplicationContext()).getSurrenderInfo(new ResponseListener() {
            @Override
            public void onPreExecute(String command) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // If parsing yields null, `render` does nothing and the list is never given an
                // adapter.
                SurrenderDetailInfo result = JsonUtil.fromJson3(responseBean.getData(), SurrenderDetailInfo.class);
                render(result);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // On failure only a toast is shown; no adapter is set, so the list stays empty.
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, mInsureNum);
    }

    /**
     * 绑定结果数据
     *
     * @param result 退保详情数据
     */
    private void render(SurrenderDetailInfo result) {
        if (result != null) {

            // Cleared first so a second render does not append duplicate rows.
            mDatas.clear();

            // Default label; statuses 10, 9 and 8 set both the label and the tip, while any other
            // value, e.g. 7, keeps this label and hides the header.
            String stateStr = "退保申请中";
            switch (result.getSurrenderStatus()) {
                case 10:
                    stateStr = "已退保";
                    top_tip.setText(getString(R.string.surrender_finish));
                    break;
                case 9:
                    stateStr = "退保处理中";
                    top_tip.setText(R.string.surrender_execute);
                    break;
                case 8:
                    stateStr = "退保申请中";
                    top_tip.setText(R.string.surrender_execute);
                    break;
                default:
                    mHeaderAndFooterWrapper.setHeadersHidden(true);
                    break;
            }

            // Status row: title is the state label and message is the original insure number; its
            // summary is filled below only if application info exists.
            ExpandableEntity stateEntity = new ExpandableEntity(stateStr, "原投保单号：" + result.getInsureNum());
            stateEntity.setType(2);
            mDatas.add(stateEntity);

            SurrenderDetailInfo.RetreatApplyInfo applyInfo = result.getApplyInfo();
            if (applyInfo != null) {
                // Only retreat type 2 keeps the header, so status 10 with type 1 still ends with
                // the header hidden; nothing shown here un-hides it.
                if (applyInfo.getRetreatType() != 2) {
                    mHeaderAndFooterWrapper.setHeadersHidden(true);
                }
                stateEntity.setSummary("提交时期: " + applyInfo.getCreateTime());
                // A one-argument entity serves as the section title, here "退保资料".
                mDatas.add(new ExpandableEntity("退保资料"));
                mDatas.add(new ExpandableEntity("退保申请人", applyInfo.getApplicantName()));
                mDatas.add(new ExpandableEntity("退保原因", RefundReason.getNameByValue(applyInfo.getRetreatReason())));
                // Type 2 is a cash refund showing the refund target, type 1 a reissue showing the
                // new insure number, and any other value a reissue into balance.
                if (applyInfo.getRetreatType() == 2) {
                    mDatas.add(new ExpandableEntity("退款类型", "退保退款"));
                    ExpandableEntity eEntity = new ExpandableEntity("退款方式", RefundTarget.getNameByValue(applyInfo.getRefundWay()));
                    mDatas.add(eEntity);
                } else if (applyInfo.getRetreatType() == 1) {
                    mDatas.add(new ExpandableEntity("退款类型", "退保重出(新投保单号:" + applyInfo.getNewInsureNum() + ")"));
                } else {
                    mDatas.add(new ExpandableEntity("退款类型", "退保重出(退余额)"));
                }
                // Flags the last row added in this section as the end of the first level.
                mDatas.get(mDatas.size() - 1).setItemEnd(true);//一级最后一个
            }
            //退款信息
            if (applyInfo != null &&
                    applyInfo.getRetreatType() == 2 && result.getRefund() != null) {
                SurrenderDetailInfo.RetreatRefund refund = result.getRefund();
                if (refund.getRefundGold() > 0 || refund.getRefundBalance() > 0 || refund.getRefundMoney() > 0 || refund.getRefundRedPacket() > 0) {
                    mDatas.add(new ExpandableEntity("退款明细"));
                    if ((refund.getRefundGold() > 0)) {
                        mDatas.add(new ExpandableEntity("退回积分", refund.getRefundGold() + ""));
                    }
                    if ((refund.getRefundBalance() > 0)) {
                        // Amounts are in hundredths: a balance of 12345 becomes 123.45 before
                        // formatting with `money_2_zh`.
                        mDatas.add(new ExpandableEntity("退回余额", getString(R.string.money_2_zh, refund.getRefundBalance() / 100d)));
                    }
                    if (refund.getRefundRedPacket() > 0) {
                        // Red packet row uses type 1. Its message includes the spend threshold
                        // only when that is positive, and its validity summary appears only when
                        // both the start and end times are non-empty.
                        ExpandableEntity hbEntity = new ExpandableEntity("退回红包");
                        hbEntity.setType(1);
                        if (refund.getRedCostThresholdAmount() > 0) {
                            // Float division here: 500 and 10000 give 5.0 and 100.0 for the string
                            // format.
                            hbEntity.setMessage(getString(R.string.red_packet_tip, refund.getRefundRedPacket() / 100f, refund.getRedCostThresholdAmount() / 100f));
                        } else {
                            hbEntity.setMessage(getString(R.string.red_packet_tip_yuan, refund.getRefundRedPacket() / 100f));
                        }
                        if (!TextUtils.isEmpty(refund.getRedEffectiveTime()) && !TextUtils.isEmpty(refund.getRedExpiryTime())) {
                            hbEntity.setSummary(getString(R.string.red_packet_limit, refund.getRedEffectiveTime(), refund.getRedExpiryTime()));
                        }
                        mDatas.add(hbEntity);
                    }
                    if ((refund.getRefundMoney() > 0)) {
                        // The row title is the refund method name looked up from the retreat
                        // gateway of the application.
                        mDatas.add(new ExpandableEntity(RefundMethod.getNameByValue(applyInfo.getRetreatGateway()), getString(R.string.money_2_zh, refund.getRefundMoney() / 100d)));
                    }
                    // At least one amount row was added after the section title, so this marks the
                    // last refund row as the section end.
                    mDatas.get(mDatas.size() - 1).setItemEnd(true);
                }
            }

            // Data is set before the wrapper is attached, and the wrapper is reattached on each
            // render.
            mExpandableAdapter.setData(mDatas);
            mListView.setAdapter(mHeaderAndFooterWrapper);

        }

    }
}
