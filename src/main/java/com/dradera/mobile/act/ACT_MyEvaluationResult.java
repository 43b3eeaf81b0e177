/*
 * Lists the evaluation reports for one contact, whose name arrives as the intent_data extra from
 * ACT_MyEvaluation. initView reads the name and finishes the screen when it is missing. onResume
 * builds the single-layout adapter once and refreshes while isPass and isInitData are set, and
 * requestNetData sends the name with the status request and feeds Contacts to the list. Tapping a
 * row either opens a finished report or resumes an unfinished one through toEvaluationPage, which
 * marks the list for reload on return.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.marker.Marker;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.EvaluationItem;
import com.dradera.mobile.response.EvaluationItemOption;
import com.dradera.mobile.utils.DateUtils;
import com.dradera.mobile.utils.PreferenceStore;

public class ACT_MyEvaluationResult extends GenericPullListActivity implements Marker {

    String cName;

    @Override
    public void initView() {
        // The name serves as both the title argument and the request extra, so everything later
        // depends on it being present.
        cName = getIntent().getStringExtra("intent_data");
        if (cName != null) {
            showBackBtn(AnimDirection.RIGHT_OUT);
            addLeftTextView(getString(R.string.whoes_test_report, cName), null);
        } else {
            // Without a contact name the screen has nothing to load, so it closes at once.
            showToast("");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same reload gate as the list screen: clearing isInitData here means only a later
        // toEvaluationPage call causes another refresh on resume.
        if (isPass && isInitData) {
            isInitData = false;
            if (mAdapter == null) {
                mAdapter = new CommonAdapter<EvaluationItemOption>(this, R.layout.adatper_item_evaluation_result) {
                    @Override
                    protected void convert(ViewHolder holder, final EvaluationItemOption item) {
                        holder.setText(R.id.tv_eva_name, (CharSequence) item.CName);
                        holder.setText(R.id.tv_eva_time, (CharSequence) DateUtils.formatDate(item.LastRptTime));
                        // An incomplete evaluation shows the continue marker instead of the done
                        // mark.
                        if (!item.IsLastCompleted) {
                            holder.setVisible(R.id.iv_evaluation_ok, false);
                            holder.setVisible(R.id.flayout_continue_evaluation, true);
                        } else {
                            holder.setVisible(R.id.iv_evaluation_ok, true);
                            holder.setVisible(R.id.flayout_continue_evaluation, false);
                        }
                        holder.getView(R.id.rlayout_eva_to_report).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A completed report is opened read-only, using
                                // guarantee_report_url formatted with the report URL and the
                                // URL-encoded session. An incomplete one with a non-empty URL
                                // resumes through toEvaluationPage.
                                if (item.IsLastCompleted) {
                                    String url = getString(R.string.guarantee_report_url, item.LastRptViewUrl,
                                            AppUtil.urlEncode(PreferenceStore.getInstance(ACT_MyEvaluationResult.this.mContext).getSession()));
                                    ACT_EvaluateWebView.startHere(ACT_MyEvaluationResult.this, getString(R.string.whoes_test_report, item.CName), url, true);
                                } else {
                                    if (!TextUtils.isEmpty(item.LastRptViewUrl))
                                        toEvaluationPage(getString(R.string.guarantee_test), item.LastRptViewUrl);
                                }

                            }
                        });
                    }
                };
                setAdapter(mAdapter);
            }
            autoRefresh();
        }
    }


    CommonAdapter<EvaluationItemOption> mAdapter;


    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void requestNetData() {
        UserApi.getInstance(mContext).getContactEvaluationStatus(new ResponseListener() {
            @Override
            public void onPreExecute(String extra) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                EvaluationItem item = JsonUtil.fromJson3(response.getData(), EvaluationItem.class);
                if (item != null) {
                    // Unlike the list screen, a null Contacts list is passed on with a count of 0
                    // instead of switching to a placeholder.
                    notifyDataSetChanged(item.Contacts, item.Contacts != null ? item.Contacts.size() : 0);
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                setPullFailed(response);
            }

            @Override
            public void onFinished(ResponseBean response) {
                setPullOver();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }
        }, cName);
    }

    @Override
    public void showNoDataView() {
    }

    @Override
    public void hideNoDataView() {
    }

    @Override
    protected int getLayoutId() {
        // Reuses the list screen's layout, which supplies the pulllist view returned by
        // getPullListViewId.
        return R.layout.act_my_evaluation;
    }

    /**
     * Sets isInitData and broadcasts action_contact_refresh to local receivers before opening the
     * web view, so this list reloads once the resumed evaluation is left.
     */
    public void toEvaluationPage(String title, String url) {
        isInitData = true;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
        ACT_EvaluateWebView.startHere(ACT_MyEvaluationResult.this, title,
                getString(R.string.guarantee_report_url, url, AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession())), true);
    }

}
