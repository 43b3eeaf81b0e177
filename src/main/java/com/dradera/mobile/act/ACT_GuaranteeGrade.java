/*
 * Shows a family member's latest guarantee evaluation report and lets the user share it, open the
 * full report, or start a new evaluation. The member arrives in the launching Intent, and the
 * report detail is fetched again on every resume. When the fetch succeeds, the first returned
 * report is stored in eveDetail and updateView renders it: the score ring, the test time, the beat
 * ratio and a grid of coverage categories. Most click handlers do nothing until eveDetail is set,
 * so actions made before the first fetch completes are ignored or answered with a toast.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.ShareInfo;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.EvaluationRptDetail;
import com.dradera.mobile.response.FamilyMemberBean;
import com.dradera.mobile.response.InsureProposals;
import com.dradera.mobile.utils.DateUtils;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.FullGridView;
import com.dradera.mobile.widget.HoloCircularProgressBar;
import com.dradera.mobile.widget.ShareDialog;
import com.dradera.mobile.widget.wave.WaveView;

import java.util.List;

/**
 * [Guarantee Grade]
 *
 */
public class ACT_GuaranteeGrade extends BaseActivity implements View.OnClickListener {

    @ViewInject(value = R.id.hcprogress_grade)
    HoloCircularProgressBar hcprogress_grade;
    @ViewInject(value = R.id.tv_grade_circular)
    TextView tv_grade_circular;
    @ViewInject(value = R.id.tv_grade_circular_text)
    TextView tv_grade_circular_text;
    @ViewInject(value = R.id.tv_grade_time)
    TextView tv_grade_time;
    @ViewInject(value = R.id.tv_grade_name)
    TextView tv_grade_name;
    @ViewInject(value = R.id.btn_evaluate_again)
    Button btn_evaluate_again;
    @ViewInject(value = R.id.tv_grade_test_time)
    TextView tv_grade_test_time;
    @ViewInject(value = R.id.iv_grade_time_toast)
    ImageView iv_grade_time_toast;
    @ViewInject(value = R.id.fgv_grade)
    FullGridView fgv_grade;
    @ViewInject(value = R.id.llayout_grade_report)
    LinearLayout llayout_grade_report;
    @ViewInject(value = R.id.llayout_grade_read_more_result)
    LinearLayout llayout_grade_read_more_result;

    /**
     * Null until the first successful fetch, and replaced by each later one; click handlers check
     * it before acting.
     */
    private EvaluationRptDetail eveDetail;
    public FamilyMemberBean mPersonRps = null;
    public String rptIndentity = null;
    /**
     * Created lazily on the first share tap and then reused, so its content comes from the report
     * that was loaded at that moment.
     */
    private ShareDialog mShareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_guarantee_grade;
    }

    @Override
    public void init() {
        // The member to report on; without it the screen shows a toast and closes before any
        // listeners are attached.
        mPersonRps = (FamilyMemberBean) getIntent().getSerializableExtra("intent_data");
        showBackBtn(AnimDirection.RIGHT_OUT);
        if (mPersonRps == null) {
            showToast("数据错误");
            finish();
            return;
        }
        addLeftTextView(getString(R.string.whoes_evaluation, mPersonRps.CName), null);
        addRightImageView(R.drawable.ic_share, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs a loaded report that has a ShareUrl; until then the tap only shows
                // a toast.
                if (eveDetail != null && eveDetail.ShareUrl != null) {
                    if (mShareDialog == null) {
                        ShareInfo s = new ShareInfo();
                        s.setTitle(getString(R.string.guarantee_test));
                        // The share text takes its score from the member bean, not from the
                        // fetched report.
                        s.setContent(getString(R.string.share_guarantee_grade_content, mPersonRps.EvaluateScore));
                        s.setImageUrl(getString(R.string.evaluate_share_image_url));
                        s.setClickLink(eveDetail.ShareUrl);
                        mShareDialog = new ShareDialog(mContext, s);
                    }
                    if (!mShareDialog.isShowing()) {
                        mShareDialog.show();
                    }
                } else {
                    showToast("数据加载中，请稍后……");
                }
            }
        });

        iv_grade_time_toast.setOnClickListener(this);
        btn_evaluate_again.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means that coming back from a re-evaluation shows the newer
        // result.
        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();

        // The request is keyed by the member's CName plus rptIndentity, which stays null unless
        // something assigns this public field first.
        UserApi.getInstance(mContext).getEvaluationReportDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // Only the first report in the parsed list is used.
                List<EvaluationRptDetail> detailList = JsonUtil.fromJson2(response.getData(), new TypeToken<List<EvaluationRptDetail>>() {
                });
                if (detailList != null && detailList.size() > 0) {
                    eveDetail = detailList.get(0);
                    updateView();
                } else {
                    showToast("数据错误");
                    // An empty list and a failed request both close the screen, so it never stays
                    // open without data.
                    finish();
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
                finish();
            }

            // Left empty because parsing happens in onSuccess instead.
            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, mPersonRps.CName, rptIndentity);
    }

    /**
     * Fills the views from eveDetail. Each refresh rebuilds the grid adapter, and the two report
     * rows get their click listeners only here, so they do nothing before data loads.
     */
    private void updateView() {
        if (eveDetail == null) {
            return;
        }
        String timeS = getString(R.string.test_time, DateUtils.formatDate(eveDetail.CreateTime));
        tv_grade_time.setText(timeS);
        tv_grade_test_time.setText(timeS);
        iv_grade_time_toast.setVisibility(View.VISIBLE);

        // The text view is linked before animating so the ring can update the score label as it
        // moves.
        hcprogress_grade.setProgressTextView(tv_grade_circular);
        // The score is scaled to a fraction for the ring; for example, 75 becomes 0.75.
        hcprogress_grade.setProgressWithAnimate(eveDetail.AntiRiskAbilityScores / 100.0F);
        // The ratio is cut to a whole number before formatting, so 82.9 shows as 82.
        tv_grade_circular_text.setText(Html.fromHtml(getString(R.string.beat_the_ratio, (int) eveDetail.BeatTheRatio)));

        tv_grade_name.setText(mPersonRps.CName);

        llayout_grade_report.setOnClickListener(this);
        llayout_grade_read_more_result.setOnClickListener(this);

        // One grid cell for each entry in the report's InsureProposals list.
        fgv_grade.setAdapter(new CommonAdapter<InsureProposals>(mContext, R.layout.item_guarantee_wave_widget, eveDetail.InsureProposals) {
            @Override
            protected void convert(ViewHolder helper, final InsureProposals item) {
                WaveView waveView = (WaveView) helper.getView(R.id.wave_test_recommend);
                // The wave fill is the percentage of demanded coverage already held; 30 held of 60
                // demanded gives 50, and the int cast drops any fraction.
                waveView.setProgress((int) (item.HaveCoverage / item.DemandCoverage * 100.0));
                // The text shows held coverage against NeedCoverage, while the wave above uses
                // DemandCoverage.
                helper.setText(R.id.tv_test_recommend_content, getString(R.string.test_result_recommend, (int) item.HaveCoverage, (int) item.NeedCoverage));
                helper.setRating(R.id.rating_bar_test_recommend, (float) item.DegreeOfDemand);
                helper.setText(R.id.tv_test_recommend_name, item.CategoryTypeName);
                helper.setOnClickListener(R.id.flayout_test_recommend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each category opens its own recommendation page in a web view.
                        ACT_WebView.startHere(ACT_GuaranteeGrade.this, getString(R.string.guarantee_recommend), item.ViewUrl, true);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_grade_report:
                if (eveDetail != null) {
                    // The report URL combines the report's ViewUrl with the URL-encoded session,
                    // so the web page can identify the user.
                    String url = getString(R.string.guarantee_report_url, eveDetail.ViewUrl, AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession()));
                    ACT_EvaluateWebView.startHere(this, getString(R.string.whoes_test_report, mPersonRps.CName), url, true);
                }
                break;
            case R.id.llayout_grade_read_more_result:
                // Only the member's name is passed on, not the whole bean.
                putExtra("intent_data", mPersonRps.CName);
                startActivity(ACT_MyEvaluationResult.class);
                break;
            case R.id.btn_evaluate_again:
                if (eveDetail != null) {
                    // Re-evaluation is keyed by the member's Id rather than the name.
                    toEvaluationPage(mPersonRps.Id, getString(R.string.guarantee_test));
                }
                break;
            case R.id.iv_grade_time_toast:
                if (eveDetail != null) {
                    // The message embeds the raw CreateTime string, unlike the formatted time
                    // shown in the header views.
                    HzBaseDialog dialog = SimpleDialog.createSingleButtonDialog(mContext, "本结果基于" + eveDetail.CreateTime + "时的评测，若保障发生变化，请您重新评测", getString(R.string.i_know),
                            R.color.app_yellow_new, new HzBaseDialog.OnSingleButtonClickListener() {
                                @Override
                                public void onClick(HzBaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
                break;
        }
    }


    /**
     * Requires eveDetail to be non-null because its EvaluateUrl builds the link; the only caller
     * here checks that first.
     */
    public void toEvaluationPage(int id, String title) {
        // The local broadcast goes out before launching, so any receivers registered for this
        // action hear it first.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
        ACT_EvaluateWebView.startHere(this, title, getString(R.string.guarantee_test_url, eveDetail.EvaluateUrl, AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession()), id), true);
    }
}
