/*
 * Shows one contact's details read-only and offers an Edit action that opens ACT_MyContactsU with
 * the current contact. The contact comes from the "intent_data" extra, where a full
 * ContactDetailRpsV2 is shown at once and a FamilyMemberBean supplies only an id to fetch, or else
 * from a "user_id" extra. Fetched data flows from getContactDetail into updateView, which also
 * stores it as the current contact. Reloads happen on an "action_contact_refresh" local broadcast
 * (registered in init, removed in onDestroy), on refresh(), and when the edit screen returns
 * RESULT_OK with a positive id.
 */
package com.dradera.mobile.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.ContactDetailRpsV2;
import com.dradera.mobile.response.FamilyMemberBean;
import com.dradera.mobile.response.PersonRps;
import com.dradera.mobile.utils.DateUtils;
import com.dradera.mobile.utils.PreferenceStore;

import java.io.Serializable;

/**
 * 联系人详情
 */
public class ACT_MyContactsDetail extends BaseActivity {

    public static final String ID = "id";

    /**
     * Request code that ties the edit screen's result to onActivityResult.
     */
    private static final int REQUEST_CODE_MODIFY = 100;

    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_ename)
    TextView tv_ename;
    @ViewInject(R.id.tv_lable)
    TextView tv_lable;
    @ViewInject(R.id.tv_gender)
    TextView tv_gender;
    @ViewInject(R.id.tv_birthday)
    TextView tv_birthday;
    @ViewInject(R.id.tv_mobile)
    TextView tv_mobile;
    @ViewInject(R.id.tv_email)
    TextView tv_email;
    @ViewInject(R.id.tv_province_city)
    TextView tv_province_city;
    @ViewInject(R.id.tv_postcode)
    TextView tv_postcode;
    @ViewInject(R.id.tv_card_type)
    TextView tv_card_type;
    @ViewInject(R.id.sv)
    View sv;
    TextView middleTextView;


    /**
     * Starts as an empty object so that a FamilyMemberBean extra can set just its id before the
     * detail is fetched.
     */
    ContactDetailRpsV2 contactDetail = new ContactDetailRpsV2();
    /**
     * Id used for refetching; it stays 0 until init sets it, and refresh skips fetching while it
     * is not positive.
     */
    int contactId;

    /**
     * Refetches with contactId whenever a screen broadcasts a contact refresh, as the add/edit
     * form does after a successful save.
     */
    BroadcastReceiver refreshDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil2.logDebug(this,"联系人详情，刷新界面数据");
            getContactDetail(contactId);
        }
    };

    @Override
    protected void refresh() {
        super.refresh();
        if (contactId > 0) {
            getContactDetail(contactId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_contacts_detail;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        Serializable contact = intent.getSerializableExtra("intent_data");
        // The three type checks run in order; PersonRps only supplies relationship text, which
        // goes onto whatever contactDetail holds at that point.
        if (contact != null && contact instanceof FamilyMemberBean) {
            contactDetail.id = ((FamilyMemberBean) contact).Id;
        }
        if (contact != null && contact instanceof ContactDetailRpsV2) {
            contactDetail = (ContactDetailRpsV2) contact;
        }
        if (contact != null && contact instanceof PersonRps) {
            contactDetail.relationshipText = ((PersonRps) contact).RelationShipStr;
        }

        showBackBtn(AnimDirection.RIGHT_OUT);
        middleTextView = addLeftTextView("", null);
        addRightTextView(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the latest loaded contact, because updateView replaces contactDetail
                // after each fetch.
                putExtra("intent_data", contactDetail);
                startActivityForResult(ACT_MyContactsU.class, REQUEST_CODE_MODIFY, AnimDirection.RIGHT_IN);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshDataReceiver,new IntentFilter("action_contact_refresh"));
        if (contact != null) {
            contactId = contactDetail.id;
            // A FamilyMemberBean carries only an id, so it needs a fetch; the other types are
            // displayed as given.
            if (contact instanceof FamilyMemberBean) {
                getContactDetail(contactId);
            } else {
                updateView(contactDetail);
            }
        } else {
            if (intent.hasExtra("user_id")) {
                // The -1 default applies only if the extra is not an int.
                contactId = intent.getIntExtra("user_id", -1);
                getContactDetail(contactId);
            } else {
                // With neither extra present, the screen closes after an error toast.
                showToast("数据错误");
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(refreshDataReceiver!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshDataReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_MODIFY:
                if (resultCode == RESULT_OK && data != null) {
                    // Reads the id the edit screen put under "intent_data"; the default 0 means no
                    // reload.
                    int contactId = data.getIntExtra("intent_data", 0);
                    if (contactId > 0) {
                        getContactDetail(contactId);
                    }
                }
                break;
        }
    }

    /**
     * Fetches by contact id plus the logged-in user id from PreferenceStore; unparseable data
     * (null) is ignored and failures show the server message. contactId itself is not changed
     * here.
     */
    private void getContactDetail(int id) {
        int userId = PreferenceStore.getInstance(mContext).getUserId();
        UserApi.getInstance(mContext).getContactDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String s) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ContactDetailRpsV2 contact = JsonUtil.fromJson3(responseBean.getData(), ContactDetailRpsV2.class);
                if (contact != null) {
                    updateView(contact);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, id, userId);
    }

    private void updateView(ContactDetailRpsV2 contactDetail) {
        this.contactDetail = contactDetail;
        middleTextView.setText(contactDetail.cName);
        tv_name.setText(contactDetail.cName);
        tv_ename.setText(contactDetail.eName);
        if (TextUtils.isEmpty(contactDetail.relationshipText)) {
            tv_lable.setVisibility(View.GONE);
        } else {
            tv_lable.setVisibility(View.VISIBLE);
            tv_lable.setText(contactDetail.relationshipText);
        }

        // sex true shows "男" (male) and false shows "女" (female).
        tv_gender.setText(contactDetail.sex ? "男" : "女");
        if (contactDetail.birthdate != null) {
            // getBrithDay returns null on any parse failure, and then the previous birthday text
            // stays.
            String brithDay = getBrithDay(contactDetail.birthdate);
            if (brithDay != null) {
                tv_birthday.setText(Html.fromHtml(brithDay));
            }
        }
        tv_mobile.setText(contactDetail.mobile);
        tv_email.setText(contactDetail.email);

        // Joins region and street with two spaces; for example "Beijing" and "Road 1" give
        // "Beijing  Road 1", and either part may be absent.
        StringBuilder sb = new StringBuilder();
        if (contactDetail.provCityText != null) {
            sb.append(contactDetail.provCityText).append("  ");
        }
        if (contactDetail.contactAddress != null) {
            sb.append(contactDetail.contactAddress);
        }
        tv_province_city.setText(sb.toString());
        tv_postcode.setText(contactDetail.contactPost);

        // The card line is set only when both the type name and the number exist, for example "ID
        // (123)"; otherwise the previous text stays.
        if (contactDetail.cardTypeName != null && !TextUtils.isEmpty(contactDetail.cardNumber)) {
            tv_card_type.setText(contactDetail.cardTypeName + "  (" + contactDetail.cardNumber + ")");
        }

        // Reveals the content container once the fields are filled.
        sv.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the birthdate with DateUtils, computes the age from the formatted date, and fills
     * the contact_brithday string with the age and date; any exception yields null. The caller
     * renders the result as HTML.
     */
    private String getBrithDay(String birthdate) {
        String cardTypeID = null;
        try {
            String birthDay = DateUtils.formatDate(birthdate);
            int age = DateUtils.getAge(birthDay);
            cardTypeID = getString(R.string.contact_brithday, age, birthDay);
        } catch (Exception e) {
        }
        return cardTypeID;
    }
}
