/*
 * Pull-to-refresh list of featured topics loaded through InsuranceApi.getTopics. initView builds
 * the row adapter and calls autoRefresh. The response listener parses the JSON list, hands it to
 * the list base along with its size, and ends the pull state whether the request succeeds or
 * fails. Tapping a topic opens its link in the web view with the current user's parameters
 * appended, and logs a click event with the topic name and id. The no-data view either shows its
 * image and text with the button hidden, or hides everything.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.MessageToaster;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.ChoiceSubjectBean;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.Custom_View;

import java.util.HashMap;
import java.util.List;

/**
 * 精选专题
 */
public class ACT_Topic extends GenericPullListActivity<ChoiceSubjectBean> {

    @ViewInject(R.id.layout_no_data)
    Custom_View layout_no_data;
    /**
     * Row adapter set on the list in initView; each row shows a title, description, image and a
     * newest tag.
     */
    public CommonAdapter<ChoiceSubjectBean> mAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_topic;
    }

    @Override
    public int getPullListViewId() {
        // Uses the platform list id, so the layout's list view must carry android:id/list.
        return android.R.id.list;
    }

    /**
     * Hides the whole placeholder together with its image, text and button.
     */
    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
    }

    @Override
    public void initView() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(getString(R.string.title_topic));
        mAdapter = new CommonAdapter<ChoiceSubjectBean>(getApplicationContext(),
                R.layout.item_choice_subject) {
            @Override
            protected void convert(ViewHolder holder,
                                   ChoiceSubjectBean item) {
                holder.setText(R.id.tv_title, item.AdName);
                holder.setText(R.id.tv_summary, item.Description);
                // The newest tag is visible only for topics flagged IsNew.
                holder.setVisible(R.id.tv_newest, item.IsNew);
                holder.setImageUrl(R.id.iv_image, item.ImgUrl);
            }
        };

        setAdapter(mAdapter);
        autoRefresh();
        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the list's own adapter, and the instanceof check skips
                // any row that is not a topic.
                Object ob = parent.getAdapter().getItem(position);
                if (ob instanceof ChoiceSubjectBean) {
                    ChoiceSubjectBean bean = (ChoiceSubjectBean) ob;
                    // Topics without a link do nothing and log no event.
                    if (bean.LinkUrl != null) {
                        String url = bean.LinkUrl;
                        // The user parameters are joined with & when the link already has a query
                        // and with ? otherwise; for example, a?x=1 becomes a?x=1& plus the
                        // parameters, and a becomes a? plus them.
                        if (url.contains("?")) {
                            url = url + "&" + MessageToaster.buildUrlParams(PreferenceStore.getInstance(mContext).getUserInfo());
                        } else {
                            url = url + "?" + MessageToaster.buildUrlParams(PreferenceStore.getInstance(mContext).getUserInfo());
                        }
                        // The web view title is SpTitle, while the event records AdName.
                        ACT_WebView.startHere(ACT_Topic.this, bean.SpTitle, url, true);
                        HashMap<String, String> map = new HashMap();
                        map.put("specialSubject", bean.AdName);
                        map.put("ID", bean.Id + "");
                        DraderaClickEvent("SY_JXZT", map);
                        mobClickEvent("SY_JXZT", map);
                    }
                }
            }
        });
    }

    @Override
    public void requestNetData() {
        InsuranceApi.getInstance(getApplicationContext()).getTopics(mNetListener);
    }

    @Override
    public void showNoDataView() {
        // Shows the image and text but keeps the button hidden.
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);
        layout_no_data.setImage(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        layout_no_data.setTextViewText(R.string.no_data_product);
    }

    //回调监听.精选专题
    ResponseListener mNetListener = new ResponseListener() {
        @Override
        public void onPreExecute(String url) {
        }

        // Parses the data as a JSON list of topics; a null result leaves the list untouched, while
        // an empty list is still passed on with size 0.
        @Override
        public void onSuccess(ResponseBean response) {
            List<ChoiceSubjectBean> beans = (List<ChoiceSubjectBean>) JsonUtil.fromJson(
                    response.getData(), new TypeToken<List<ChoiceSubjectBean>>() {
                    }
            );
            if (beans != null) {
                notifyDataSetChanged(beans, beans.size());
            }
        }

        @Override
        public void onAsyncParse(ResponseBean response) {
        }

        // Failures show nothing, and onFinished still ends the pull.
        @Override
        public void onFailed(ResponseBean response) {
        }

        @Override
        public void onFinished(ResponseBean response) {
            // Runs after both success and failure, so the pull indicator stops either way.
            setPullOver();
        }
    };
}
