/*
 * Shared screen for adding or editing a contact; subclasses supply the title and the server
 * action, and the view getters and per-widget lookups override ACT_ContactBase hooks by handing it
 * the concrete widgets. init binds the views, wires both save triggers, then passes an optional
 * ContactDetailRpsV2 extra to fillData. save builds a request with checkData, attaches the
 * existing id when it is positive, and submits it through UserApi. On success it broadcasts
 * refresh or add events and closes. When the action is "api/my/contact/save", a duplicate-name
 * check runs on the name field and the ID-card type is preset.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.bean.insure.ModelLite;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.request.AddContactRqsV2;
import com.dradera.mobile.response.ContactDetailRpsV2;
import com.dradera.mobile.widget.ClearableEditText;
import com.dradera.mobile.widget.LinearLayoutWithError;
import com.dradera.mobile.widget.TextViewWithStar;
import com.dradera.mobile.widget.WithEmailHintEditText;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 新增、编辑联系人父类
 */
public abstract class ACT_MyContactsAU_New extends ACT_ContactBase {

    /**
     * Asks the server whether a contact with this name exists; only a data string of "true" marks
     * the name field with a duplicate error, and failures are silent. The trailing 0 is passed
     * through unchanged.
     */
    private void checkContactNameExists(String text) {
        UserApi.getInstance(mContext).checkContactNameExists(new ResponseListener() {
            @Override
            public void onPreExecute(String payCode) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                String data = responseBean.getData();
                // "true".equals also copes with null data, which leaves the field untouched.
                if ("true".equals(data))
                    llwe_name.showError("此联系人已存在！");
            }

            @Override
            public void onFailed(ResponseBean responseBean) {

            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, text, 0);
    }


    @Override
    EditText getNameView() {
        return et_name;
    }

    @Override
    EditText getENameView() {
        return et_ename;
    }

    @Override
    WithEmailHintEditText getEmailView() {
        return et_email;
    }

    @Override
    EditText getMobileView() {
        return et_mobile;
    }

    @Override
    EditText getAddressView() {
        return et_address_more;
    }

    @Override
    EditText getPostcodeView() {
        return et_address_postcode;
    }

    @Override
    TextView getAreaTextView() {
        return tv_address;
    }


    @Override
    TextView getBirthdayView() {
        return tv_birthday;
    }

    @Override
    EditText getIDCardNumView() {
        return et_id_card_number;
    }

    @Override
    TextView getIDCardTypeView() {
        return tv_id_card_type;
    }

    @Override
    RadioButton getSexManView() {
        return rbtn_man;
    }

    @Override
    RadioButton getSexWomanView() {
        return rbtn_woman;
    }

    @Override
    TextView getRelationView() {
        return tv_relation;
    }


    /**
     * Maps a form widget to the layout that shows its error; both ID-card widgets share
     * llwe_id_card and both sex buttons share llwe_sex, while a null view or an unlisted id gives
     * null.
     */
    @Override
    LinearLayoutWithError getErrorView(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.et_name:
                    return llwe_name;
                case R.id.tv_birthday:
                    return llwe_birthday;
                case R.id.tv_id_card_type:
                case R.id.et_id_card_number:
                    return llwe_id_card;
                case R.id.rbtn_man:
                case R.id.rbtn_woman:
                    return llwe_sex;
                case R.id.et_ename:
                    return llwe_ename;
                case R.id.tv_address:
                    return llwe_address;
                case R.id.et_address_more:
                    return llwe_address_more;
                case R.id.et_address_postcode:
                    return llwe_address_postcode;
                case R.id.et_email:
                    return llwe_email;
                case R.id.tv_relation:
                    return llwe_relation;
                case R.id.et_mobile:
                    return llwe_mobile;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Marks which widgets are treated as required: name, birthday, ID-card type, ID-card number
     * and rbtn_man only; rbtn_woman, a null view or any other id returns false.
     */
    @Override
    boolean isNotNullWidget(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.et_name:
                case R.id.tv_birthday:
                case R.id.tv_id_card_type:
                case R.id.et_id_card_number:
                case R.id.rbtn_man:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    @ViewInject(R.id.llwe_name)
    LinearLayoutWithError llwe_name;
    @ViewInject(R.id.llwe_id_card)
    LinearLayoutWithError llwe_id_card;
    @ViewInject(R.id.llwe_birthday)
    LinearLayoutWithError llwe_birthday;
    @ViewInject(R.id.llwe_sex)
    LinearLayoutWithError llwe_sex;
    @ViewInject(R.id.llwe_ename)
    LinearLayoutWithError llwe_ename;
    @ViewInject(R.id.llwe_address)
    LinearLayoutWithError llwe_address;
    @ViewInject(R.id.llwe_address_more)
    LinearLayoutWithError llwe_address_more;
    @ViewInject(R.id.llwe_address_postcode)
    LinearLayoutWithError llwe_address_postcode;
    @ViewInject(R.id.llwe_email)
    LinearLayoutWithError llwe_email;
    @ViewInject(R.id.llwe_relation)
    LinearLayoutWithError llwe_relation;
    @ViewInject(R.id.llwe_mobile)
    LinearLayoutWithError llwe_mobile;

    @ViewInject(R.id.et_name)
    ClearableEditText et_name;
    @ViewInject(R.id.et_id_card_number)
    ClearableEditText et_id_card_number;
    @ViewInject(R.id.et_ename)
    ClearableEditText et_ename;
    @ViewInject(R.id.et_address_more)
    ClearableEditText et_address_more;
    @ViewInject(R.id.et_address_postcode)
    ClearableEditText et_address_postcode;
    @ViewInject(R.id.et_mobile)
    ClearableEditText et_mobile;

    @ViewInject(R.id.et_email)
    WithEmailHintEditText et_email;

    @ViewInject(R.id.tv_id_card_type)
    TextViewWithStar tv_id_card_type;


    @ViewInject(R.id.tv_birthday)
    TextView tv_birthday;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_relation)
    TextView tv_relation;

    @ViewInject(R.id.rbtn_man)
    RadioButton rbtn_man;
    @ViewInject(R.id.rbtn_woman)
    RadioButton rbtn_woman;

    @ViewInject(R.id.btn_save)
    Button btn_save;

    /**
     * Contact being edited, set only when the launching intent carries a ContactDetailRpsV2; it
     * stays null otherwise, and save reads its id.
     */
    private ContactDetailRpsV2 contactDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_contact_au_new;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(getTitleName(), null);
        addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();

            }
        });
        // Views must be looked up before initListener, which attaches listeners to btn_save and
        // et_name.
        initView();
        initListener();

        // An "intent_data" extra of any other type is ignored, leaving the form empty.
        Intent intent = getIntent();
        if(intent.hasExtra("intent_data")){
            Serializable contact = intent.getSerializableExtra("intent_data");
            if (contact != null && contact instanceof ContactDetailRpsV2) {
                contactDetail = (ContactDetailRpsV2) contact;
                if(contactDetail!=null){
                    fillData(contactDetail);
                }
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Runs only when the subclass action equals "api/my/contact/save"; the edit subclass
        // returns the modify action, so its form gets neither the duplicate-name check nor the
        // preset card type.
        if(getActionMethod()== "api/my/contact/save"){
            //编辑联系人可以输入同名联系人，但是新增不可以
            et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The check fires when focus leaves the name field, and only for names that
                    // pass checkCName.
                    if (!hasFocus) {
                        final String name = et_name.getText().toString();
                        if (checkCName(name)) {
                            checkContactNameExists(name);
                        }
                    }
                }
            });
            // Presets the ID-card type: the model is stored as the view's tag, and its Value "1"
            // is parsed to 1 for updateCardTypeView.
            ModelLite model = new ModelLite(0, "身份证", "1");
            if (getIDCardTypeView() != null) {
                getIDCardTypeView().setTag(model);
                setText(getIDCardTypeView(), "身份证");
                updateCardTypeView(Integer.parseInt(model.Value));
            }
        }
    }

    /**
     * Looks up every form view by id and turns on the email hint; the getters, getErrorView and
     * the listeners all read these fields.
     */
    public void initView() {
        llwe_name = (LinearLayoutWithError) findViewById(R.id.llwe_name);
        llwe_id_card = (LinearLayoutWithError) findViewById(R.id.llwe_id_card);
        llwe_birthday = (LinearLayoutWithError) findViewById(R.id.llwe_birthday);
        llwe_sex = (LinearLayoutWithError) findViewById(R.id.llwe_sex);
        llwe_ename = (LinearLayoutWithError) findViewById(R.id.llwe_ename);
        llwe_address = (LinearLayoutWithError) findViewById(R.id.llwe_address);
        llwe_address_more = (LinearLayoutWithError) findViewById(R.id.llwe_address_more);
        llwe_address_postcode = (LinearLayoutWithError) findViewById(R.id.llwe_address_postcode);
        llwe_email = (LinearLayoutWithError) findViewById(R.id.llwe_email);
        llwe_relation = (LinearLayoutWithError) findViewById(R.id.llwe_relation);
        llwe_mobile = (LinearLayoutWithError) findViewById(R.id.llwe_mobile);
        et_name = (ClearableEditText) findViewById(R.id.et_name);
        et_id_card_number = (ClearableEditText) findViewById(R.id.et_id_card_number);
        et_ename = (ClearableEditText) findViewById(R.id.et_ename);
        et_address_more = (ClearableEditText) findViewById(R.id.et_address_more);
        et_address_postcode = (ClearableEditText) findViewById(R.id.et_address_postcode);
        et_mobile = (ClearableEditText) findViewById(R.id.et_mobile);
        et_email = (WithEmailHintEditText) findViewById(R.id.et_email);
        et_email.setShowEmailHint(true);
        tv_id_card_type = (TextViewWithStar) findViewById(R.id.tv_id_card_type);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_relation = (TextView) findViewById(R.id.tv_relation);
        rbtn_man = (RadioButton) findViewById(R.id.rbtn_man);
        rbtn_woman = (RadioButton) findViewById(R.id.rbtn_woman);
        btn_save = (Button) findViewById(R.id.btn_save);

    }

    /**
     * A null from checkData ends the save without sending any request.
     */
    private void save() {
        AddContactRqsV2 rqs = checkData();
        if (rqs != null) {
            // A positive id from the loaded contact makes this an update; for example id 42 sets
            // rqs.id to 42 and selects getActionMethod() as the endpoint, while id 0 keeps the
            // save action.
            if(contactDetail!=null && contactDetail.id>0){
                rqs.id = contactDetail.id;
            }
            UserApi.getInstance(this).addContact(new ResponseListener() {
                @Override
                public void onPreExecute(String s) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());

                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
                    // isAdd is true only when a contact was passed in but has no positive id; when
                    // no contact was passed in, contactDetail is null and isAdd is false.
                    boolean isAdd = contactDetail != null && contactDetail.id<=0;
                    // The add branch also runs when the launcher sets the "add_person" extra to
                    // "add_person".
                    if ("add_person".equals(getIntent().getStringExtra("add_person")) || isAdd) {
                        Intent addIntent = new Intent("action_contact_add");
                        if (responseBean.getData() != null) {
                            // Reads the new contact's "Id" from the response JSON; if it is
                            // absent, the add broadcast goes out without an "intent_data" extra.
                            HashMap<String, Integer> hashMap = JsonUtil.fromJson2(responseBean.getData(), new TypeToken<HashMap<String, Integer>>() {
                            });

                            if (hashMap != null && hashMap.containsKey("Id"))
                                addIntent.putExtra("intent_data", hashMap.get("Id"));
                        }
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(addIntent);
                        // Only the isAdd case hands RESULT_OK and the add intent back to the
                        // caller.
                        if(isAdd){
                            setResult(RESULT_OK,addIntent);
                        }

                    } else {
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
                    }
                    // Every success closes the screen, while a failure keeps it open and shows the
                    // server message.
                    finish(AnimDirection.RIGHT_OUT);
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
            }, rqs, rqs != null && rqs.id > 0 ? getActionMethod() : "api/my/contact/save");
        }
    }

    /**
     * Server action for this screen; it decides whether initListener adds the duplicate-name check
     * and is the endpoint for requests with a positive id.
     */
    protected abstract String getActionMethod();

    /**
     * Text placed in the left title slot of the top bar by init.
     */
    protected abstract String getTitleName();
}
