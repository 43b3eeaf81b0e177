/*
 * Shows the user's contacts with their evaluation status in a pull-to-refresh list, and routes
 * taps into an evaluation web view. requestNetData fetches an EvaluationItem: its EvaluateUrl
 * enables the toolbar button, and its Contacts fill the adapter, with a placeholder shown when
 * Contacts is null. onResume builds the two-layout adapter once and triggers a refresh only while
 * isPass and isInitData are both true. Each call to toEvaluationPage sets isInitData again and
 * broadcasts action_contact_refresh, so the list reloads when the user comes back from the web
 * view.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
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
import com.dradera.mobile.widget.Custom_View;

public class ACT_MyEvaluation extends GenericPullListActivity implements Marker, Custom_View.ButtonClickListener {
    /**
     * Entry URL for a new evaluation, taken from the latest response. It stays null until a
     * successful load, and while it is empty both the toolbar button and the no-report rows do
     * nothing.
     */
    String mEvaluationUrl = null;

    TextView toEvaluationTV;

    @ViewInject(id = R.id.ll_no_Evalution)
    Custom_View ll_no_Evalution;

    @Override
    public void initView() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.evaluation, null);
        // The right-hand button starts a fresh evaluation with contact id 0. It is hidden at
        // creation and is made visible only by requestNetData, once a non-empty URL arrives.
        toEvaluationTV = addRightTextView(R.string.pingce, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mEvaluationUrl))
                    toEvaluationPage(0, getString(R.string.guarantee_test), mEvaluationUrl);
            }
        });
        toEvaluationTV.setVisibility(View.GONE);
    }

    @Override
    protected void refresh() {
        super.refresh();
        autoRefresh();
    }

    /**
     * Builds the start address by formatting guarantee_test_url with the given URL, the
     * URL-encoded session and contactId, then opens it in ACT_EvaluateWebView.
     */
    public void toEvaluationPage(int contactId, String title, String url) {
        // Setting the flag makes the next onResume reload the list, so progress made in the web
        // view shows up on return.
        isInitData = true;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
        ACT_EvaluateWebView.startHere(ACT_MyEvaluation.this, title,
                getString(R.string.guarantee_test_url, url, AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession()), contactId), true);
    }

    /**
     * Variant for resuming an unfinished evaluation: it formats guarantee_report_url with the URL
     * and the encoded session only, with no contact id.
     */
    public void toEvaluationPage(String title, String url) {
        isInitData = true;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
        ACT_EvaluateWebView.startHere(ACT_MyEvaluation.this, title,
                getString(R.string.guarantee_report_url, url, AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession())), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags must be true. Clearing isInitData here means later plain resumes skip the
        // reload until a navigation sets it again.
        if (isPass && isInitData) {
            isInitData = false;
            // The adapter is created only once and then reused, so returning to the screen does
            // not build a second one.
            if (mAdapter == null) {
                mAdapter = new CommonAdapter<EvaluationItemOption>(this, null, multiItemTypeSupport) {
                    @Override
                    protected void convert(ViewHolder holder, final EvaluationItemOption item) {
                        // The layout chosen by multiItemTypeSupport decides how the row is bound:
                        // contacts with a report get a status, a time and actions, while the
                        // others get only a name and a start link.
                        switch (holder.layoutId) {
                            case R.layout.adatper_item_evaluation:
                                holder.setText(R.id.tv_eva_name, (CharSequence) item.CName);
                                holder.setText(R.id.tv_eva_time, (CharSequence) DateUtils.formatDate(item.LastRptTime));
                                holder.setVisible(R.id.llayout_eva_read_more, item.HasMoreRpt);
                                // An incomplete last evaluation hides the done mark and shows the
                                // continue marker; a completed one does the reverse.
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
                                        // A completed report opens read-only, with the contact's
                                        // name in the title. An incomplete one resumes through
                                        // toEvaluationPage, which also marks the list for reload;
                                        // nothing happens if the report URL is empty.
                                        if (item.IsLastCompleted) {
                                            String url = getString(R.string.guarantee_report_url, item.LastRptViewUrl,
                                                    AppUtil.urlEncode(PreferenceStore.getInstance(ACT_MyEvaluation.this.mContext).getSession()));
                                            ACT_EvaluateWebView.startHere(ACT_MyEvaluation.this, getString(R.string.whoes_test_report, item.CName), url, true);
                                        } else {
                                            if (!TextUtils.isEmpty(item.LastRptViewUrl))
                                                toEvaluationPage(getString(R.string.guarantee_test), item.LastRptViewUrl);
                                        }
                                    }
                                });
                                holder.getView(R.id.llayout_eva_read_more).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The contact name goes out as intent_data, which
                                        // ACT_MyEvaluationResult reads for its title and its
                                        // request; that screen finishes itself when the extra is
                                        // missing.
                                        putExtra("intent_data", item.CName);
                                        startActivity(ACT_MyEvaluationResult.class);
                                    }
                                });
                                break;
                            case R.layout.adatper_item_no_evaluaion:
                                holder.setText(R.id.tv_eva_name, (CharSequence) item.CName);
                                holder.getView(R.id.llayout_no_evaluation).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(mEvaluationUrl)) {
                                            // Starts an evaluation for this specific contact by
                                            // passing item.Id, where the toolbar button passes 0.
                                            toEvaluationPage(item.Id, getString(R.string.guarantee_test), mEvaluationUrl);
                                        }
                                    }
                                });
                                break;
                        }
                    }
                };
                setAdapter(mAdapter);
            }
            autoRefresh();
        }
    }

    CommonAdapter<EvaluationItemOption> mAdapter;

    /**
     * Picks the row layout from HasRpt. For example, a contact with HasRpt true gets
     * adatper_item_evaluation and view type 1, while one with HasRpt false gets
     * adatper_item_no_evaluaion and view type 2.
     */
    MultiItemTypeSupport<EvaluationItemOption> multiItemTypeSupport = new MultiItemTypeSupport<EvaluationItemOption>() {
        @Override
        public int getLayoutId(int itemType, EvaluationItemOption myContactData) {
            return myContactData.HasRpt ? R.layout.adatper_item_evaluation : R.layout.adatper_item_no_evaluaion;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int postion, EvaluationItemOption item) {
            return item.HasRpt ? 1 : 2;
        }
    };

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void requestNetData() {
        // The null second argument is the request's extra; ACT_MyEvaluationResult passes a contact
        // name there instead.
        UserApi.getInstance(mContext).getContactEvaluationStatus(new ResponseListener() {
            @Override
            public void onPreExecute(String extra) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                EvaluationItem item = JsonUtil.fromJson3(response.getData(), EvaluationItem.class);
                // A null parse result changes neither the list nor the placeholder.
                if (item != null) {
                    mEvaluationUrl = item.EvaluateUrl;
                    // The button is only ever hidden in initView, so once shown here it stays
                    // visible for the life of the screen.
                    if (!TextUtils.isEmpty(mEvaluationUrl))
                        toEvaluationTV.setVisibility(View.VISIBLE);
                    // A non-null but empty Contacts list still hides the placeholder and shows an
                    // empty list, with a count of 0.
                    if (item.Contacts != null) {
                        hideNoDataView();
                        notifyDataSetChanged(item.Contacts, item.Contacts != null ? item.Contacts.size() : 0);
                    } else {
                        showNoDataView();
                    }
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
        }, null);
    }

    @Override
    public void showNoDataView() {
        // The list is made INVISIBLE rather than GONE, so it keeps its space in the layout while
        // the placeholder is showing.
        getPullListView().setVisibility(View.INVISIBLE);
        // Configures the placeholder for this screen: image and text on, button off.
        ll_no_Evalution.setVisibility(View.VISIBLE);
        ll_no_Evalution.setImageVisible(true);
        ll_no_Evalution.setTextViewVisible(true);
        ll_no_Evalution.setButtonVisible(false);
        ll_no_Evalution.setImage(R.drawable.prompt_img_aberrant_normal_no_evalution2x);
        ll_no_Evalution.setTextViewText(R.string.text_evalution);
    }

    @Override
    public void hideNoDataView() {
        getPullListView().setVisibility(View.VISIBLE);

        ll_no_Evalution.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_evaluation;
    }

    @Override
    public void onClickButtonCallBack() {

    }
}
