/*
 * Shows a pull-to-refresh list whose only content is a header with the user's avatar, a name field
 * and an open button, and hands the chosen name to the listener set through
 * setOnOpenClickListener. A button tap checks the typed name and passes the button, with the name
 * as its tag, to that listener. A pull down sends a default session to login, or else asks UserApi
 * to enable the family assistant and on success passes the first returned member's CName the same
 * way. A failure with state 5001 instead fills the name field with the name the server returns,
 * and a broadcast receiver reloads the avatar after the user's info is updated.
 */
package com.dradera.mobile.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.pull.PullToRefreshBase;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.FamilyMemberBean;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.Validator;
import com.dradera.mobile.widget.EditTextWithDel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FMT_FamilyGuaranteeAssistant extends BaseFragment {

    /**
     * The list is dereferenced in onActivityCreated without a null check, so the injection must
     * have set it by then.
     */
    @ViewInject(R.id.pull_listview)
    PullToRefreshListView pull_listview;

    ImageView ImageView_headphoto;
    EditTextWithDel EditText_Name;
    Button Button_OpenNow;
    View view_ll_openLayout;
    /**
     * Receives the open button with the chosen name in its tag; while it is null, opens are
     * dropped after the name check.
     */
    View.OnClickListener mOnClickListener;
    @Override
    protected int getLayoutId() {
        return R.layout.fmt_guarantee_assistant_open;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params from the XML are not applied.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The open form is added as a list header rather than placed in the fragment layout, so it
        // scrolls inside the pull-to-refresh list.
        view_ll_openLayout = mInflater.inflate(R.layout.item_guarantee_open, null);

        ImageView_headphoto = (ImageView) view_ll_openLayout.findViewById(R.id.ImageView_headphoto);
        EditText_Name = (EditTextWithDel) view_ll_openLayout.findViewById(R.id.et_open_name);

        Button_OpenNow = (Button) view_ll_openLayout.findViewById(R.id.btn_OpenNow);

        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A default session counts as not logged in and goes to login instead of calling
                // the server.
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                } else {
                    // Passes an empty default name, so the request does not carry the text typed
                    // in the field.
                    enableFamilyAssistant("");
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });
        ((ListView) pull_listview.getRefreshableView()).addHeaderView(view_ll_openLayout);
        ((ListView) pull_listview.getRefreshableView()).setAdapter(null);

        // Arguments are required here: a fragment created without a bundle fails on
        // getArguments(). Text under "intent_data" prefills the name field when it is not empty.
        String defaultText = getArguments().getString("intent_data");
        if (!TextUtils.isEmpty(defaultText)){

            EditText_Name.setContentText(defaultText);
        }


        // The stored avatar is loaded with the default user icon as both placeholder and error
        // image.
        String avatar = PreferenceStore.getInstance(mContext).getUserAvatar();
        ImageLoader.getInstance().display(ImageView_headphoto,avatar,R.drawable.user_icon_hp_normal2x, R.drawable.user_icon_hp_normal2x);

        Button_OpenNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = EditText_Name.getValidText(false);
                // A name that passes Validator.isName reaches the listener as the clicked view's
                // tag, the same channel enableFamilyAssistant uses for a server-supplied name;
                // otherwise the toast states the allowed form of two or more Chinese characters or
                // English letters.
                if (Validator.isName(name)){
                    v.setTag(name);
                    if (null!=mOnClickListener)
                    mOnClickListener.onClick(v);
                } else {
                    showToast("姓名只能为2位以上汉字或英文字母！");
                }

            }
        });

        IntentFilter loginFilter = new IntentFilter("action_login_is_success");
        loginFilter.addAction("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS");
    }

    /**
     * Reloads the header avatar when the update-user-info action arrives; other actions change
     * nothing.
     */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The isAdded check keeps the receiver from touching views and mContext once the
            // fragment has left its activity.
            if (null ==intent||!isAdded())return;

            String action = intent.getAction();
            boolean equals = TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS", action);

            if (equals){
                String avatar = PreferenceStore.getInstance(mContext).getUserAvatar();
                ImageLoader.getInstance().display(ImageView_headphoto,avatar,R.drawable.user_icon_hp_normal2x, R.drawable.user_icon_hp_normal2x);

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver through the application's local-receiver helper when the fragment
        // is destroyed.
        if (null!=loginSuccessReceiver)
        DraderaApplication.unregisterLocalReceiver(loginSuccessReceiver);
    }

    /**
     * Must be set before the user taps open or a pull down succeeds; events that come earlier
     * reach no listener.
     */
    public void setOnOpenClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }


    /**
     * Sends defaultCName as the last argument of the request; the progress message opens in
     * onPreExecute and closes in onFinished.
     */
    private void enableFamilyAssistant(String defaultCName) {
        UserApi.getInstance(mContext).enableFamilyAssistant(new ResponseListener() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onPreExecute(String hint) {
                toShowProgressMsg();

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                String data = responseBean.getData();

                // The data is parsed as a list of FamilyMemberBean, and only the first member's
                // CName is used, set as the button tag so the listener sees the same shape as a
                // manual tap; a null or empty list does nothing.
                ArrayList<FamilyMemberBean> arrayList = JsonUtil.fromJson2(data, new TypeToken<ArrayList<FamilyMemberBean>>(){});
                if (null != arrayList && arrayList.size()>0){
                    Button_OpenNow.setTag(arrayList.get(0).CName);
                    if (null!=mOnClickListener)
                    mOnClickListener.onClick(Button_OpenNow);

                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // state 5001 returns the already registered name
                if (5001 == responseBean.getState())
                {

                    // cname starts empty and becomes null when CName is missing or not a string,
                    // e.g. {"CName":5}; unparsable data leaves it empty, and both cases skip the
                    // prefill below.
                    String cname = "";
                    try {
                        JSONObject jsonObject = new JSONObject(responseBean.getData());

                        Object value = jsonObject.opt("CName");
                        cname = value instanceof String ? (String) value : null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(cname))
                    {
                        EditText_Name.setContentText(cname);
                    }
                }else {
                    // Any other failure state only shows the server message.
                    showToast(responseBean.getMsg());
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }
        }, defaultCName);
    }
}
