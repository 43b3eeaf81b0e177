/*
 * Collects user feedback through a multi-select grid of category flags loaded from the server,
 * free text with a live length counter, and an optional contact field. It also offers shortcuts to
 * phone support and an online service page. init wires the listeners and starts getFeedbackFlags,
 * whose response fills the grid and stores the online service URL in mFeedbackData. submitData
 * joins the selected flag names into the type, checks that a type and content exist, and posts a
 * UserFeedback, closing the screen on success.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.FeedbackData;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.DialCounselorDialog;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.request.UserFeedback;
import com.dradera.mobile.utils.ScreenUtils;
import com.dradera.mobile.widget.EditTextWithDel;
import com.dradera.mobile.widget.FullGridView;

import java.util.ArrayList;
import java.util.List;

public class ACT_MyFeedBack extends BaseActivity implements
        TextWatcher, View.OnClickListener {


    /**
     * Upper bound on content length: past it the counter stops updating and a warning toast is
     * shown instead.
     */
    private static final int MAX_TEXT_COUNT = 500;
    @ViewInject(id = R.id.et_content_count)
    TextView et_content_count;
    @ViewInject(id = R.id.tv_submit)
    TextView tv_submit;
    @ViewInject(id = R.id.et_content)
    EditText et_content;
    @ViewInject(id = R.id.etwd_contact_method)
    EditTextWithDel etwd_contact_method;
    @ViewInject(id = R.id.btn_call)
    View btn_call;
    @ViewInject(id = R.id.btn_online_service)
    View btn_online_service;
    @ViewInject(id = R.id.list_type)
    FullGridView mFullGridView;

    /**
     * Set only by a successful getFeedbackFlags; until then the online service button shows a
     * toast instead of opening a page.
     */
    FeedbackData mFeedbackData;
    CommonAdapter<FlagItem> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_feed_back;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.feedback2, null);
        et_content.addTextChangedListener(this);
        tv_submit.setOnClickListener(this);
        btn_online_service.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        // Rows are built with the application context, and each FlagItem's isSelected drives the
        // selected state of its text view.
        mAdapter = new CommonAdapter<FlagItem>(getApplicationContext(), R.layout.fb_type_item) {
            @Override
            protected void convert(ViewHolder holder, FlagItem item) {
                holder.setText(android.R.id.text1, (CharSequence) item.name);
                holder.setSelected(android.R.id.text1, item.isSelected);
            }
        };
        mFullGridView.setNumColumns(3);
        mFullGridView.setAdapter(mAdapter);
        mFullGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlagItem item = mAdapter.getItem(position);
                item.isSelected = !item.isSelected;
                mAdapter.notifyDataSetChanged();
            }
        });
        getFeedbackFlags();
    }

    private void getFeedbackFlags() {
        UserApi.getInstance(getApplicationContext()).getFeedbackInfos(new ResponseListener() {
            @Override
            public void onPreExecute(String extra) {
                // A progress message covers the flags request and is closed in onFinished.
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                if (response != null && response.getData() != null) {
                    mFeedbackData = JsonUtil.fromJson3(response.getData(), FeedbackData.class);
                    // Each flag string becomes an unselected FlagItem, added in the order the
                    // server returns them.
                    if (mFeedbackData != null && mFeedbackData.getFlags() != null) {
                        List<FlagItem> list = new ArrayList<>();
                        for (String s : mFeedbackData.getFlags()) {
                            list.add(new FlagItem(s));
                        }
                        mAdapter.addAll(list);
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
        });
    }

    DialCounselorDialog mDialDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                // The dialog is created once and reused, and its callback dismisses it before
                // placing the call.
                if (mDialDialog == null) {
                    mDialDialog = new DialCounselorDialog(this);
                    mDialDialog.setCallback(new DialCounselorDialog.DialCounselorCallback() {
                        @Override
                        public void onClickButtonCallBack() {
                            if (mDialDialog != null && mDialDialog.isShowing()) {
                                mDialDialog.dismiss();
                            }
                            AppUtil.callPhone(getActivity(), "");
                        }
                    });
                }
                mDialDialog.setTitle(getString(R.string.insure_detail_rescue_phone));
                // mDialDialog is non-null by this point, and the isShowing check keeps a repeated
                // tap from showing it twice.
                if (mDialDialog != null && !mDialDialog.isShowing()) {
                    mDialDialog.show();
                }
                break;
            case R.id.btn_online_service:
                // Requires a loaded mFeedbackData with a non-empty online service URL; otherwise
                // only a toast is shown.
                if (mFeedbackData == null || TextUtils.isEmpty(mFeedbackData.getOnlineService())) {
                    showToast("");
                } else {
                    ACT_WebView.startHere(this, "", mFeedbackData.getOnlineService(), true);
                }
                break;
            case R.id.tv_submit:
                submitData();
                break;
        }
    }

    private void submitData() {
        StringBuilder builder = new StringBuilder();
        // Builds the type from the selected flags in grid order: with three flags where the first
        // and third are selected, those two names are appended in that order. If none are selected
        // the type is empty, and the method returns after a toast without ever checking the
        // content.
        if (mAdapter.getData() != null)
            for (FlagItem item : mAdapter.getData()) {
                if (item.isSelected) {
                    builder.append(item.name).append("");
                }
            }
        String type = builder.toString();
        if (TextUtils.isEmpty(type)) {
            showToast("");
            return;
        } else {

            String content = ScreenUtils.getText(et_content);
            if (TextUtils.isEmpty(content)) {
                showToast(R.string.feedback_content_is_not_null);
            } else {
                // The contact way is trimmed and may be empty; only the type and the content are
                // required.
                String contactWay = etwd_contact_method.getText().toString().trim();
                UserFeedback feedback = new UserFeedback(getApplicationContext());
                feedback.setContent(content);
                feedback.setContactWay(contactWay);
                feedback.setFeedbackType(type);
                UserApi.getInstance(this).saveFeedback(new ResponseListener() {


                    @Override
                    public void onPreExecute(String extra) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        showToast(response.getMsg());
                        // On success the server message is shown and the screen closes. On failure
                        // it stays open with the typed text still in place.
                        ACT_MyFeedBack.this.finish(AnimDirection.RIGHT_OUT);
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
                }, feedback);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing the 501st character shows the length warning and leaves the counter at
        // its last value, 500. Deleting back to 500 or fewer updates it again, and this method
        // never cuts the text itself.
        int leng = s.length();
        if (leng > MAX_TEXT_COUNT) {
            showToast(R.string.feedback_outmax_length);
        } else {
            et_content_count.setText(leng + "");
        }
    }


    /**
     * One selectable feedback category: name comes from the server's flag list, and isSelected
     * from the user's taps.
     */
    private final class FlagItem {
        private String name;
        private boolean isSelected;

        public FlagItem(String name) {
            this.name = name;
        }
    }

}
