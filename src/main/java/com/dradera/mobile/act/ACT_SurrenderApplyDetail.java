/*
 * Shows the policy being surrendered and collects a reason and an agreement before submitting the
 * surrender. init builds a RecyclerView whose adapter is wrapped with a reason header and an
 * agreement footer, sets up the reason picker, then calls getApplyDetail. On success, render fills
 * the rows and the reason choices and only then attaches the adapter. submitSurrender requires a
 * chosen reason and the checked agreement before sending, and moves to ACT_SurrenderResult when
 * the result parses. Backing out goes through a quit dialog whose confirmation also broadcasts
 * quit_surrender_apply, so the SMS verification page closes too.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.adapter.ExpandableAdapter;
import com.dradera.mobile.adapter.recycler.base.ItemViewDelegate;
import com.dradera.mobile.adapter.recycler.base.ViewHolder;
import com.dradera.mobile.adapter.header.HeaderFooterAdapter;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.ExpandableEntity;
import com.dradera.mobile.bean.InsuranceInfoState;
import com.dradera.mobile.bean.SurrenderApplyDetail;
import com.dradera.mobile.bean.SurrenderResult;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.dialog.GeneBaseDialog;
import com.dradera.mobile.dialog.GeneCommonListBaseDialog;
import com.dradera.mobile.dialog.QuitDialog;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @描述: 退保申请信息提交页
 */
public class ACT_SurrenderApplyDetail extends BaseActivity implements
		View.OnClickListener, QuitDialog.OnButtonClickListener {
	@ViewInject(value = R.id.listview)
	RecyclerView mListView;
	@ViewInject(value = R.id.btn_apply)
	Button mBtnApply;

	private ExpandableAdapter mExpandableAdapter;
	private HeaderFooterAdapter mHeaderAndFooterWrapper;
	private View chk_agree;
	private TextView tv_reason;

	QuitDialog mQuitDialog;

	/**
	 * Row list shown by mExpandableAdapter; render appends to it in display order.
	 */
	ArrayList<ExpandableEntity> mDatas = new ArrayList<ExpandableEntity>();

	// 退保原因type
    private int mReasonType = 0;

    // 退保原因选择对话框
    private GeneCommonListBaseDialog<Pair<String, String>> mReasonDialog;

    private String mInsureNum;

	/**
	 * The value is passed on as the insure number for both the detail request and the submission.
	 */
	public static void start(BaseActivity context, String insureNum) {
		context.putExtra("intent_data", insureNum);
		context.startActivity(ACT_SurrenderApplyDetail.class);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.act_surrender_apply_detail;
	}

	@Override
	public void init() {
		addLeftImageView(R.drawable.ic_title_back, true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		addLeftTextView(getString(R.string.title_submit_surrender_detail));

		mInsureNum = getIntent().getStringExtra("intent_data");

		mBtnApply.setOnClickListener(this);
		mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

		mExpandableAdapter = new ExpandableAdapter(getApplicationContext());

        // Rows whose type is 2 use the product layout: title, message, and the logo URL stored in
        // summary, loaded with the same placeholder for loading and for errors.
        mExpandableAdapter.addItemViewDelegate(new ItemViewDelegate<ExpandableEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.surrender_pro;
            }

            @Override
            public boolean isForViewType(ExpandableEntity item, int position) {
                return item.getType() == 2;
            }

            @Override
            public void convert(ViewHolder holder, ExpandableEntity expandableEntity, int position) {
                holder.setText(android.R.id.text1, expandableEntity.getTitle());
                holder.setText(android.R.id.text2, expandableEntity.getMessage());
                ImageLoader.getInstance().load((ImageView) holder.getView(android.R.id.icon), expandableEntity.getSummary(), R.drawable.ins_non2x, R.drawable.ins_non2x);
            }
        });

		mHeaderAndFooterWrapper = new HeaderFooterAdapter(mExpandableAdapter);


        // 设置头部
        View header = View.inflate(getApplicationContext(), R.layout.h_surrender_cause, null);
		// This listener is replaced further down, so a header tap opens the reason dialog rather
		// than reaching onClick.
		header.setOnClickListener(this);
		tv_reason = (TextView) header.findViewById(android.R.id.text2);
        mHeaderAndFooterWrapper.addHeaderView(header);

        // 设置底部
        View footer = View.inflate(getApplicationContext(), R.layout.f_surrender_explain, null);
        // The footer's chk_agree view uses its selected state as the agreement flag, which onClick
        // toggles.
        chk_agree = footer.findViewById(R.id.chk_agree);
        chk_agree.setOnClickListener(this);
        footer.findViewById(R.id.btn_show_agree).setOnClickListener(this);
        mHeaderAndFooterWrapper.addFooterView(footer);


        // 退保原因选择对话框
		mReasonDialog = new GeneCommonListBaseDialog<Pair<String, String>>(this) {

            @Override
            protected String getPickerViewText(Pair<String, String> pair) {
                // Each pair holds a key and a label; the picker shows only the label.
                return pair.second;
            }

        };

		mReasonDialog.setOnOKClickListener(new GeneBaseDialog.OkClickListener<Pair<String, String>>() {

			@Override
			public void onOkClickListener(Pair<String, String> options) {
				try {
					// The key must be numeric; if parsing throws, the exception is only logged and
					// both mReasonType and the shown reason keep their previous values.
					mReasonType = Integer.valueOf(options.first);
					tv_reason.setText(options.second);
				} catch (Exception e) {
					LogUtil2.logDebug(getActivity(), e.toString());
				}
			}
		});


        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mReasonDialog.show();
            }
        });

		getApplyDetail();
	}

	@Override
	public void onBackPressed() {
		showQuitDialog();
	}

	public void showQuitDialog() {
		// The dialog is built once and reused; its message is set on every call, and show is
		// skipped while it is already visible.
		if (mQuitDialog == null) {
			mQuitDialog = new QuitDialog(this);
			mQuitDialog.setOnButtonClickListener(this);
		}
		mQuitDialog.setMessage(getString(R.string.quit_surrender));
		if (mQuitDialog != null && !mQuitDialog.isShowing()) {
			mQuitDialog.show();
		}
	}

	@Override
	public void onClickButtonCallBack() {
		finish();
		Intent quitIntent = new Intent("quit_surrender_apply");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(quitIntent);
	}


	/**
	 * 退保申请详情
	 */
	private void getApplyDetail() {
		UserApi.getInstance(getApplicationContext()).getSurrenderInsureInfo(
				new ResponseListener() {

					@Override
					public void onPreExecute(String urlPath) {
						toShowProgressMsg();
					}

					@Override
					public void onSuccess(ResponseBean response) {

						// A null parse result is reported as a data format error and nothing is
						// rendered, so the list never gets its adapter.
						SurrenderApplyDetail surrenderInfo = JsonUtil
                                .<SurrenderApplyDetail> fromJson3(response.getData(),
										SurrenderApplyDetail.class);
                        if (surrenderInfo == null) {
                            showToast("数据格式化错误");
                        } else {
                            render(surrenderInfo);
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
				}, mInsureNum);
	}

	/**
	 * Builds the rows in order: a section title, the product row (type 2), then time, applicant,
	 * insured persons, premium and state, with the last row marked as the item end.
	 */
	private void render(SurrenderApplyDetail surrenderApplyDetail) {
		mDatas.add(new ExpandableEntity(getString(R.string.insurance_detail)));
        ExpandableEntity pro = new ExpandableEntity(surrenderApplyDetail.getProductName(), getString(R.string.insure_number_V2, "" + surrenderApplyDetail.getInsureNum()));
        pro.setType(2);
        pro.setSummary(surrenderApplyDetail.getCompanyLogoUrl());
        mDatas.add(pro);

		mDatas.add(new ExpandableEntity("投保时间", surrenderApplyDetail
				.getCreateTime()));
		mDatas.add(new ExpandableEntity("投保人", surrenderApplyDetail
				.getApplicantName()));
		// One insured person shows the name alone; with three, the first name gets 等3人 appended.
		int personSum = surrenderApplyDetail.getInsuredPersonNameList().size();
		String insuredPerson = surrenderApplyDetail.getInsuredPersonNameList()
				.get(0);
		if (personSum > 1) {
			insuredPerson += "等" + personSum + "人";
		}
		mDatas.add(new ExpandableEntity("被保人", insuredPerson));
        // The amount is divided by 100, so 12345 is shown as ￥123.45.
        mDatas.add(new ExpandableEntity("保费", String.format("￥%.2f", surrenderApplyDetail
                .getPayAmount() / 100d)));
        ExpandableEntity state = new ExpandableEntity("投保状态",
				InsuranceInfoState.getNameByValue(surrenderApplyDetail
						.getState()));
        state.setItemEnd(true);
        mDatas.add(state);

		mExpandableAdapter.setDatas(mDatas);

		// The reason map becomes key/label pairs for the picker; without a map, setDataList is not
		// called.
		if (surrenderApplyDetail.getSurrenderReason() != null) {
            List<Pair<String, String>> pairList = new ArrayList<>();
            for (Map.Entry<String, String> entry : surrenderApplyDetail.getSurrenderReason().entrySet()) {
                pairList.add(new Pair<String, String>(entry.getKey(), entry.getValue()));
            }
			mReasonDialog.setDataList(pairList);
		}

        // The adapter is attached only here, so the header and footer appear once the detail has
        // loaded.
        mListView.setAdapter(mHeaderAndFooterWrapper);

	}

	/**
	 * 提交退保申请
	 */
	private void submitSurrender() {
		// Both checks must pass before any request: a reason must have been picked and the
		// agreement toggled on.
		if (mReasonType ==0) {
			showToast("请选择退保原因");
			return;
		}

        if (!chk_agree.isSelected()) {
            showToast("请同意退保声明");
            return;
        }

        UserApi.getInstance(getApplicationContext()).submitSurrender(
                new ResponseListener() {

                    @Override
                    public void onPreExecute(String urlPath) {
                        toShowNetProgressMsg("退保申请中");
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {

                        SurrenderResult surrenderResult = JsonUtil.fromJson3(response.getData(),
                                SurrenderResult.class);

                        // Only a parsed result opens the result page and closes this one; the
                        // click event is logged either way.
                        if (surrenderResult != null) {
                            ACT_SurrenderResult.start(ACT_SurrenderApplyDetail.this,
                                    mInsureNum, surrenderResult);
                            finish();
                        }

                        ClickEvent("XSTB_TJTBXX");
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
                }, mInsureNum, mReasonType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply:
			submitSurrender();
			break;
        case R.id.chk_agree:
            // Each tap flips the selected state, which submitSurrender reads as agreement.
            v.setSelected(!v.isSelected());
            break;
		case R.id.btn_show_agree:
			ACT_WebView
					.startHere(this, "退款声明",
							"https://m.insure-app.example/insure/surrender/laws", true);
			break;
		default:
			break;
		}

	}


}
