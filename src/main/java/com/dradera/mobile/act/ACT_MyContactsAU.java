/*
 * Backs an abstract form screen for adding or editing one contact: name, gender, birthday,
 * relationship, mobile, email, province and city, address, postcode and identity card. init binds
 * the views, wires the listeners, and fills the form when the launching intent carries a
 * ContactDetailRpsV2 under "intent_data". Gender, relationship, card type, province and city are
 * all chosen through one shared DialogList, and the TYPE of each XItem decides which field a tap
 * writes to. Chosen ids are kept as String view tags, which checkData reads back while it
 * validates. save sends the checked bean through UserApi.addContact, then sends a local broadcast
 * and closes the screen.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.XItem;
import com.dradera.mobile.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.enums.ProfileField;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.request.AddContactRqsV2;
import com.dradera.mobile.response.ContactDetailRpsV2;
import com.dradera.mobile.response.PCItemRps;
import com.dradera.mobile.utils.DateUtils;
import com.dradera.mobile.utils.FieldUtil;
import com.dradera.mobile.utils.IdCardInfo;
import com.dradera.mobile.utils.IdCardParser;
import com.dradera.mobile.utils.IdCardValidator;
import com.dradera.mobile.utils.ScreenUtils;
import com.dradera.mobile.utils.Validator;
import com.dradera.mobile.widget.ClearableEditText;
import com.dradera.mobile.widget.DatePickerDialog;
import com.dradera.mobile.widget.DialogList;
import com.dradera.mobile.widget.LinearLayoutWithError;
import com.dradera.mobile.widget.WithEmailHintEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply the title text and the endpoint used when an existing contact is updated.
 */
public abstract class ACT_MyContactsAU extends BaseActivity implements View.OnClickListener {

    ClearableEditText et_name;
    ClearableEditText et_e_name;
    TextView tv_gender;
    LinearLayout ll_gender;
    TextView tv_birthday;
    TextView tv_guanxi;
    ClearableEditText et_mobile;

    WithEmailHintEditText et_email;

    TextView tv_province;
    ImageView iv_province;

    TextView tv_city;
    ImageView iv_city;

    ClearableEditText et_detail_address;
    ClearableEditText et_postcode;
    LinearLayout ll_card_type;
    TextView tv_card_type;
    ClearableEditText et_card_number;
    Button btn_save;
    /**
     * Error wrappers that checkData writes messages to; llwe_contact_info covers province, city,
     * address and postcode, and llwe_card_info covers card type and number.
     */
    LinearLayoutWithError llwe_cname;
    LinearLayoutWithError llwe_ename;
    LinearLayoutWithError llwe_gender;
    LinearLayoutWithError llwe_birthday;
    LinearLayoutWithError llwe_guanxi;
    LinearLayoutWithError llwe_mobile;
    LinearLayoutWithError llwe_email;
    LinearLayoutWithError llwe_contact_info;
    LinearLayoutWithError llwe_card_info;

    /**
     * Set only in init from the intent extra; when present its id decides in save whether the
     * update endpoint is used and whether the screen returns a result.
     */
    private ContactDetailRpsV2 contactDetail;

    /**
     * Genders are built locally on first use, while guanxis and cardTypes are fetched from the
     * server once and then cached for later taps.
     */
    private List<XItem> genders;
    List<XItem> guanxis;
    List<XItem> cardTypes;

    private final int PROVINCE_ID = 1;
    private final int CITY_ID = 2;

    /**
     * Cached area tree: each province XItem carries its cities in XItems, so a second province tap
     * needs no new request.
     */
    private List<XItem> provinces;
    private DialogList mDialogList;
    /**
     * Set by onClick before an area load starts and read by initProvinceCityData when the
     * asynchronous response arrives.
     */
    private boolean isClickProvince;
    /**
     * Created together with mDialogList on the first showDialog call; later calls only swap the
     * item list.
     */
    private CommonAdapter<XItem> mDialogAdapter;
    /**
     * Numeric card type id, set by fillData or the card type picker; it drives the ID-card
     * auto-fill and the card number check in checkData.
     */
    private int mCardType;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_contacts_au;
    }

    /**
     * Text shown beside the back button as the screen title.
     */
    protected abstract String getTitleName();

    /**
     * initView must run before initListener and fillData, because both use the view fields it
     * assigns.
     */
    @Override
    public void init() {

        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(getTitleName(), null);

        initView();

        initListener();

        // Get item to Fill data
        final Intent intent = this.getIntent();
        // Prefill happens only when the extra exists and really is a ContactDetailRpsV2; otherwise
        // the form starts empty as an add screen.
        if (intent.hasExtra("intent_data")) {
            final Serializable serializableExtra = intent
                    .getSerializableExtra("intent_data");
            if (serializableExtra != null
                    && serializableExtra instanceof ContactDetailRpsV2) {
                contactDetail = (ContactDetailRpsV2) serializableExtra;
                if (contactDetail != null) {
                    this.fillData();
                }
            }
        }
    }

    /**
     * Formats the date with DateUtils, computes the age from it and puts both into the
     * contact_brithday string resource, which is then rendered as HTML. Any exception along the
     * way leaves the result null.
     */
    private String getBrithDay(final String mBirthdate) {
        String finalDate = null;
        try {
            final String bir = DateUtils.formatDate(mBirthdate);
            final int age = DateUtils.getAge(bir);
            final String str = getString(R.string.contact_brithday, age, bir);
            finalDate = str;
        } catch (final Exception e) {
        }
        return finalDate;
    }

    /**
     * Copies the loaded contact into the views. Ids go into tags as Strings, because checkData
     * casts those tags to String and parses them.
     */
    private void fillData() {
        et_name.setText(contactDetail.cName);
        et_e_name.setText(contactDetail.eName);
        tv_gender.setText(contactDetail.sex ? "男" : "女");
        // The "1"/"0" tag follows the same convention as initGenders, so checkData turns "1" back
        // into sex == true.
        tv_gender.setTag(contactDetail.sex ? "1" : "0");
        final String bir = contactDetail.birthdate;
        if (bir != null && !TextUtils.isEmpty(bir)) {
            // curBirthday is set as well as the text, because checkData and the date picker both
            // read curBirthday rather than the view.
            curBirthday = DateUtils.formatDate(bir);
            tv_birthday.setText(Html.fromHtml(getBrithDay(curBirthday)));
        }
        // Relationship is restored only when its id is positive, since checkData rejects ids of
        // zero or less.
        if (contactDetail.relationshipText != null
                && contactDetail.relationship > 0) {
            tv_guanxi.setText(contactDetail.relationshipText);
            tv_guanxi.setTag(String.valueOf(contactDetail.relationship));
        }

        et_mobile.setText(contactDetail.mobile);
        et_email.setText(contactDetail.email);
        // provCityText and provCityId are each split on "-": for example ids "11-1101" give a
        // province tag "11" and a city tag "1101". The province's city-list tag (key -1) is not
        // set here, so the first city tap after a prefill goes through the area load in getCity.
        final String province = contactDetail.provCityText;
        if (province != null && !TextUtils.isEmpty(province)
                && province.contains("-")) {
            final String[] provs = province.split("-");
            tv_province.setText(provs[0]);
            tv_city.setText(provs[1]);
            final String provId = contactDetail.provCityId;
            if (!TextUtils.isEmpty(provId) && provId.contains("-")) {
                final String[] ids = provId.split("-");
                tv_province.setTag(ids[0]);
                tv_city.setTag(ids[1]);
            }

        }

        if (contactDetail.contactAddress != null) {
            et_detail_address.setText(contactDetail.contactAddress);

        }
        if (contactDetail.contactPost != null) {
            et_postcode.setText(contactDetail.contactPost);

        }
        if (contactDetail.cardTypeName != null) {
            tv_card_type.setText(contactDetail.cardTypeName);
            // mCardType is set before the card number text, and the TextWatcher is already
            // attached, so a loaded 15- or 18-character ID-card number runs linkageIdCard and may
            // overwrite the birthday and gender set above.
            mCardType = contactDetail.cardTypeId;
            tv_card_type.setTag(String.valueOf(contactDetail.cardTypeId));
        }
        if (contactDetail.cardNumber != null) {
            et_card_number.setText(contactDetail.cardNumber);
        }
    }

    /**
     * Every clickable row sends its taps to onClick, which dispatches on the view id.
     */
    private void initListener() {
        btn_save.setOnClickListener(this);
        ll_gender.setOnClickListener(this);
        llwe_birthday.setOnClickListener(this);
        llwe_guanxi.setOnClickListener(this);
        iv_province.setOnClickListener(this);
        iv_city.setOnClickListener(this);
        ll_card_type.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        et_card_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {

            }

            // Auto-fill starts only at exactly 15 or 18 characters with an ID-card type: typing
            // the 17th character does nothing, and the 18th triggers linkageIdCard.
            @Override
            public void afterTextChanged(final Editable s) {
                if (s != null) {
                    final String text = s.toString();
                    if (FieldUtil.isIDCard(mCardType)
                            && (text.length() == 15 || text.length() == 18)) {
                        linkageIdCard(text);
                    }

                }

            }
        });
    }

    /**
     * Each cast must match the widget class used for that id in act_my_contacts_au, or
     * findViewById's result fails the cast here.
     */
    private void initView() {
        et_name = (ClearableEditText) findViewById(R.id.et_name);
        et_e_name = (ClearableEditText) findViewById(R.id.et_e_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_guanxi = (TextView) findViewById(R.id.tv_guanxi);
        et_mobile = (ClearableEditText) findViewById(R.id.et_mobile);
        et_email = (WithEmailHintEditText) findViewById(R.id.et_email);
        et_email.setShowEmailHint(true);

        tv_province = (TextView) findViewById(R.id.tv_province);
        iv_province = (ImageView) findViewById(R.id.iv_province);

        tv_city = (TextView) findViewById(R.id.tv_city);
        iv_city = (ImageView) findViewById(R.id.iv_city);

        et_detail_address = (ClearableEditText) findViewById(R.id.et_detail_address);
        et_postcode = (ClearableEditText) findViewById(R.id.et_postcode);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        ll_card_type = (LinearLayout) findViewById(R.id.ll_card_type);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_card_number = (ClearableEditText) findViewById(R.id.et_card_number);

        ll_gender = (LinearLayout) findViewById(R.id.ll_gender);

        llwe_cname = (LinearLayoutWithError) findViewById(R.id.llwe_cname);
        llwe_ename = (LinearLayoutWithError) findViewById(R.id.llwe_ename);
        llwe_gender = (LinearLayoutWithError) findViewById(R.id.llwe_gender);
        llwe_birthday = (LinearLayoutWithError) findViewById(R.id.llwe_birthday);
        llwe_guanxi = (LinearLayoutWithError) findViewById(R.id.llwe_guanxi);
        llwe_mobile = (LinearLayoutWithError) findViewById(R.id.llwe_mobile);
        llwe_email = (LinearLayoutWithError) findViewById(R.id.llwe_email);
        llwe_contact_info = (LinearLayoutWithError) findViewById(R.id.llwe_contact_info);
        llwe_card_info = (LinearLayoutWithError) findViewById(R.id.llwe_card_info);

        // The hint is set through the widget's own sethintText, alongside setShowEmailHint above.
        et_email.sethintText(getString(R.string.email));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                save();
                break;

            // The city path clears isClickProvince first, so if getCity has to load the areas,
            // initProvinceCityData shows that province's cities instead of the province list.
            case R.id.iv_city:
            case R.id.tv_city:
                isClickProvince = false;
                getCity();
                break;
            case R.id.iv_province:
            case R.id.tv_province:
                isClickProvince = true;
                getProvinceOrCity();
                break;
            case R.id.ll_card_type:
                getCardType();
                break;
            case R.id.llwe_guanxi:
                getGuanxi();
                break;
            // The two gender items are built on the first tap and then reused.
            case R.id.ll_gender:
                if (genders == null) {
                    initGenders();
                }
                showDialog(genders);
                break;
            // The picker is created on the first tap and seeded with the curBirthday value it
            // holds at that moment.
            case R.id.llwe_birthday:
                if (mDatePickerDialog == null) {
                    initDatePicker();
                }
                mDatePickerDialog.show();
                break;
        }
    }

    /**
     * checkData has already shown the error for the first failing field when it returns null, so
     * nothing is sent.
     */
    private void save() {

        final AddContactRqsV2 checkedBean = checkData();
        if (checkedBean != null) {

            // A positive id from the loaded contact makes the request go to the subclass's
            // getActionMethod(); otherwise the bean's id is left as the constructor set it, and a
            // non-positive id selects the save endpoint.
            if (contactDetail != null) {
                if (contactDetail.id > 0) {
                    checkedBean.id = contactDetail.id;
                }
            }

            final UserApi uApi = UserApi.getInstance(this);
            uApi.addContact(new ResponseListener() {
                                @Override
                                public void onPreExecute(final String method) {
                                    toShowProgressMsg();
                                }

                                @Override
                                public void onSuccess(final ResponseBean response) {
                                    // finish is true only for a prefilled contact whose id is not
                                    // positive. That case, or an "add_person" extra equal to the
                                    // literal "add_person", sends the add broadcast; every other
                                    // success sends the refresh broadcast. The screen closes after
                                    // every success.
                                    showToast(response.getMsg());
                                    boolean finish = false;
                                    if (contactDetail != null) {
                                        if (contactDetail.id <= 0) {
                                            finish = true;
                                        }
                                    }
                                    final String resource = getIntent()
                                            .getStringExtra("add_person");
                                    final Intent intent = new Intent();
                                    if ("add_person"
                                            .equals(resource) || finish) {
                                        intent.setAction("action_contact_add");
                                        if (response.getData() != null) {
                                            // The response data is read as a map, and its "Id"
                                            // entry, when present, is attached to the broadcast
                                            // under "intent_data".
                                            final HashMap<String, Integer> mData = JsonUtil
                                                    .fromJson2(response.getData(),
                                                            new TypeToken<HashMap<String, Integer>>() {
                                                            });
                                            if (mData != null) {
                                                if (mData.containsKey("Id")) {
                                                    final Integer id = mData.get("Id");
                                                    intent.putExtra("intent_data", (Serializable) id);
                                                }
                                            }
                                        }

                                        LocalBroadcastManager
                                                .getInstance(mContext).sendBroadcast(
                                                intent);
                                        if (finish) {

                                            // Only the finish case also returns RESULT_OK with the
                                            // same intent; the "add_person" case reports only
                                            // through the broadcast.
                                            setResult(RESULT_OK, intent);
                                        }
                                    } else {
                                        // The refresh broadcast carries no extras.
                                        intent.setAction("action_contact_refresh");
                                        LocalBroadcastManager
                                                .getInstance(mContext).sendBroadcast(
                                                intent);
                                    }

                                    finish(AnimDirection.RIGHT_OUT);
                                }

                                @Override
                                public void onFailed(final ResponseBean response) {
                                    showToast(response.getMsg());
                                }

                                @Override
                                public void onFinished(final ResponseBean response) {
                                    toCloseProgressMsg();
                                }

                                @Override
                                public void onAsyncParse(final ResponseBean response) {

                                }
                            }, checkedBean,
                    checkedBean.id > 0 ? getActionMethod()
                            : "api/my/contact/save");
        }
    }

    /**
     * Endpoint used by save when the request has a positive id.
     */
    protected abstract String getActionMethod();

    /**
     * Cities come from the list stored on the province view under tag key -1. If no province text
     * is shown, the user is asked to pick one first; if no list is stored, as after a prefill, the
     * areas are loaded and initProvinceCityData shows the cities.
     */
    private void getCity() {
        if (TextUtils.isEmpty(ScreenUtils.getText(tv_province))) {
            showToast(R.string.please_select_province);
        } else {
            final List<XItem> cities = (List<XItem>) tv_province
                    .getTag(-1);
            if (cities == null) {
                getProvinceOrCity();
            } else {
                showDialog(cities);
            }
        }
    }

    /**
     * Card types are fetched once. Each item's TYPE is set to CARD_TYPE so the shared dialog
     * routes the tap to the card type field. An empty or unparsable response shows nothing and
     * leaves cardTypes null, so the next tap tries again.
     */
    private void getCardType() {

        if (cardTypes == null) {
            final UserApi userApi = UserApi.getInstance(this);

            userApi.getIdentityTypes(new ResponseListener() {
                @Override
                public void onPreExecute(final String method) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(final ResponseBean response) {
                    final List<XItem> items = JsonUtil.fromJson2(
                            response.getData(), new TypeToken<List<XItem>>() {
                            });
                    if (items != null && items.size() > 0) {
                        for (final XItem xItem : items) {
                            xItem.TYPE = ProfileField.CARD_TYPE;
                        }
                        cardTypes = items;
                        showDialog(items);
                    }
                }

                @Override
                public void onFailed(final ResponseBean response) {
                    showToast(response.getMsg());
                }

                @Override
                public void onFinished(final ResponseBean response) {
                    toCloseProgressMsg();
                }

                @Override
                public void onAsyncParse(final ResponseBean response) {

                }
            });
        } else {
            showDialog(cardTypes);
        }
    }

    /**
     * Same fetch-once pattern as getCardType, with items marked GUANXI so a tap fills the
     * relationship field and its id tag.
     */
    private void getGuanxi() {

        if (guanxis == null) {
            final UserApi userApi = UserApi.getInstance(this);
            userApi.getRelationshipList(new ResponseListener() {
                @Override
                public void onPreExecute(final String method) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(final ResponseBean response) {
                    final List<XItem> items = JsonUtil.fromJson2(
                            response.getData(), new TypeToken<List<XItem>>() {
                            });
                    if (items != null && items.size() > 0) {
                        for (final XItem item : items) {
                            item.TYPE = ProfileField.GUANXI;
                        }
                        guanxis = items;
                        showDialog(items);
                    }
                }

                @Override
                public void onFailed(final ResponseBean response) {
                    showToast(response.getMsg());
                }

                @Override
                public void onFinished(final ResponseBean response) {
                    toCloseProgressMsg();
                }

                @Override
                public void onAsyncParse(final ResponseBean response) {

                }
            }, 0);
        } else {
            showDialog(guanxis);
        }

    }

    // selected date
    private String curBirthday = null;
    private DatePickerDialog mDatePickerDialog;

    /**
     * The maximum date is the current time, so no future birthday can be picked.
     */
    public void initDatePicker() {
        mDatePickerDialog = new DatePickerDialog(mContext);

        mDatePickerDialog.setMaxDate(System.currentTimeMillis());
        mDatePickerDialog.initWithString(curBirthday,
                new DatePickerDialog.OkClickListener() {
                    @Override
                    public void onOkClickListener(final String dateStr) {
                        updateBirthday(dateStr);

                    }
                });
    }

    /**
     * Stores the new date and redisplays it with the age; the stored string, not the view text, is
     * what gets submitted.
     */
    private void updateBirthday(final String dateStr) {
        curBirthday = dateStr;
        tv_birthday.setText(Html.fromHtml(getBrithDay(dateStr)));
    }

    /**
     * Values "1" and "0" are the tag convention that checkData and linkageIdCard also use.
     */
    private void initGenders() {
        genders = new ArrayList<>(2);
        genders.add(new XItem(ProfileField.GENDER, "1", "男"));
        genders.add(new XItem(ProfileField.GENDER, "0", "女"));
    }

    /**
     * Loads the full area tree on the first call. When the load succeeds, initProvinceCityData
     * decides whether the province list or one province's cities is shown; later calls show the
     * cached provinces.
     */
    private void getProvinceOrCity() {
        if (provinces == null) {
            final UserApi userApi = UserApi.getInstance(this);
            userApi.getAllAreas(new ResponseListener() {

                @Override
                public void onPreExecute(final String method) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(final ResponseBean response) {
                    final List<PCItemRps> items = JsonUtil.fromJson2(
                            response.getData(),
                            new TypeToken<List<PCItemRps>>() {
                            });
                    if (items != null && items.size() > 0) {
                        initProvinceCityData(items);
                    }
                }

                @Override
                public void onFailed(final ResponseBean response) {
                    showToast(response.getMsg());
                }

                @Override
                public void onFinished(final ResponseBean response) {
                    toCloseProgressMsg();
                }

                @Override
                public void onAsyncParse(final ResponseBean response) {

                }
            });
        } else {
            showDialog(provinces);

        }
    }

    /**
     * Turns the area tree into PROVINCE items, each holding CITY children, and caches the result
     * in provinces.
     */
    private void initProvinceCityData(final List<PCItemRps> items) {
        final List<XItem> prs = new ArrayList<>(items.size());
        for (final PCItemRps pcItem : items) {
            final XItem pItem = new XItem();
            pItem.Name = pcItem.text;
            pItem.Value = pcItem.id;
            pItem.TYPE = ProfileField.PROVINCE;

            final List<PCItemRps> child = pcItem.children;
            List<XItem> cities = null;
            // When a province has no children, only the four names checked below get a one-item
            // city list made of the province itself. Any other childless province keeps null
            // cities, and choosing it clears the city field in showDialog.
            if (child == null) {
                // Municipalities come without children: use the city itself
                final String text = pcItem.text;
                final String id = pcItem.id;
                if ("北京市".equals(text)) {
                    cities = getItems("北京市", id);
                } else if ("上海市".equals(text)) {
                    cities = getItems("上海市", id);
                } else if ("天津市".equals(text)) {
                    cities = getItems("天津市", id);
                } else if ("重庆市".equals(text)) {
                    cities = getItems("重庆市", id);
                }

            } else {
                cities = new ArrayList<>();
                for (final PCItemRps crItem : child) {
                    final XItem cItem = new XItem();
                    cItem.Name = crItem.text;
                    cItem.Value = crItem.id;
                    cItem.TYPE = ProfileField.CITY;
                    cities.add(cItem);
                }
            }
            pItem.XItems = cities;

            prs.add(pItem);
        }
        provinces = prs;
        // Reached from the city picker: show the cities of the current province
        final String currentName = ScreenUtils.getText(tv_province);
        // isClickProvince is set by a province tap and cleared by a city tap. A
        // false value therefore means the load was started from getCity.
        if (!isClickProvince) {
            // The current province is matched by its displayed name; its id and city list are
            // stored on the view before the cities are shown. If no name matches, no dialog opens.
            for (final XItem provItem : prs) {
                if (currentName.equals(provItem.Name)) {
                    tv_province.setTag(provItem.Value);
                    tv_province.setTag(-1, provItem.XItems);
                    showDialog(provItem.XItems);
                    break;
                }
            }

            return;
        }

        // On the province path, the currently shown province has its id and cities re-synced
        // before the full list is shown.
        if (!TextUtils.isEmpty(currentName)) {
            // Keep the current province's id and cities

            for (final XItem provItem : prs) {
                if (currentName.equals(provItem.Name)) {
                    tv_province.setTag(provItem.Value);
                    tv_province.setTag(-1, provItem.XItems);
                    break;
                }
            }
        }
        showDialog(prs);

    }

    /**
     * Builds the one-element CITY list that the childless municipalities use.
     */
    private List<XItem> getItems(final String text, final String id) {
        final List<XItem> items = new ArrayList<XItem>();
        final XItem citem = new XItem();
        citem.Name = text;
        citem.Value = id;
        citem.TYPE = ProfileField.CITY;
        items.add(citem);
        return items;
    }

    /**
     * The adapter and dialog are built once, and the click handler switches on the tapped item's
     * TYPE, so a single dialog serves every picker. Each call replaces the items and shows the
     * dialog again.
     */
    private void showDialog(final List<XItem> items) {
        if (mDialogAdapter == null) {
            this.mDialogAdapter = new CommonAdapter<XItem>(this,
                    R.layout.item_dialog_listview) {
                @Override
                protected void convert(final ViewHolder helper, final XItem item) {
                    helper.setText(R.id.tv_dialog_list, item.Name);
                }
            };
            this.mDialogList = new DialogList(this);
            this.mDialogList.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent,
                                        final View view, final int position, final long id) {
                    mDialogList.dismiss();
                    final XItem item = (XItem) mDialogAdapter.getItem(position);
                    final String name = item.Name;
                    final String value = item.Value;
                    final ProfileField type = item.TYPE;
                    switch (type) {
                        case GENDER:
                            tv_gender.setText(name);
                            // The gender tag is derived from the chosen label, giving "1" or "0"
                            // as in initGenders.
                            tv_gender.setTag("男".equals(name) ? "1" : "0");
                            break;
                        case GUANXI:
                            tv_guanxi.setText(name);
                            tv_guanxi.setTag(value);
                            break;
                        case PROVINCE:
                            tv_province.setText(name);
                            tv_province.setTag(value);
                            // Choosing a province also selects its first city, so the province and
                            // city tags always form a matching pair. If the province has no
                            // cities, the city text and tag are cleared.
                            tv_province.setTag(-1, item.XItems);
                            final List<XItem> cities = item.XItems;
                            if (cities != null && cities.size() > 0) {
                                final XItem frist = item.XItems.get(0);
                                tv_city.setText(frist.Name);
                                tv_city.setTag(frist.Value);
                            } else {
                                tv_city.setText("");
                                tv_city.setTag(null);
                            }
                            break;
                        case CITY:
                            tv_city.setText(name);
                            tv_city.setTag(value);
                            break;
                        // Switching to an ID-card type with a number already typed runs
                        // linkageIdCard on that number, which applies its own 15/18-length and
                        // verify checks.
                        case CARD_TYPE:
                            mCardType = Integer.valueOf(value);
                            tv_card_type.setText(name);
                            tv_card_type.setTag(value);
                            final String number = et_card_number.getText()
                                    .toString();
                            // 反填充
                            if (FieldUtil.isIDCard(mCardType)
                                    && !TextUtils.isEmpty(number.trim())) {
                                linkageIdCard(number);
                            }

                            break;

                        default:
                            break;
                    }
                }
            });
        }
        mDialogAdapter.set(items);
        mDialogList.setAdapter(mDialogAdapter);
        mDialogList.show();
    }

    /**
     * Runs only for a non-blank 15- or 18-character number that passes the verifier. The birthday
     * is built without zero padding, for example year 1990, month 5, day 7 gives "1990-5-7". An
     * even gender code gives tag "0" and an odd one gives "1"; for example 7 gives "1".
     */
    private void linkageIdCard(final String text) {
        if (!TextUtils.isEmpty(text.trim())
                && (text.length() == 15 || text.length() == 18)) {
            final boolean verify = IdCardValidator.getInstance().verify(text);
            if (verify) {
                final IdCardInfo idCardInfo = IdCardParser.parse(text);
                if (idCardInfo != null) {
                    updateBirthday(String.format("%d-%d-%d", idCardInfo.getYear(),
                            idCardInfo.getMonth(), idCardInfo.getDay()));
                    tv_gender.setText(idCardInfo.getGenderCode() % 2 == 0 ? "女" : "男");
                    tv_gender.setTag(idCardInfo.getGenderCode() % 2 == 0 ? "0" : "1");

                }
            }

        }

    }

    /**
     * Checks fields in screen order and copies each one into the request only after it passes. The
     * first failure shows its message on that field's wrapper and returns null.
     */
    private AddContactRqsV2 checkData() {
        final AddContactRqsV2 rqs = new AddContactRqsV2(this);
        String text = null;

        // Name
        text = ScreenUtils.getText(et_name);
        if (TextUtils.isEmpty(text)) {
            llwe_cname.showError(getString(R.string.reg_exp_isNotNull_error_text, et_name.getHint()));
            return null;
        }
        if (!Validator.isName(ScreenUtils.getText(et_name))) {
            llwe_cname.showError("姓名只能为2位以上汉字或英文字母！");
            return null;
        }
        rqs.cName = text;

        text = ScreenUtils.getText(et_e_name);
        if (TextUtils.isEmpty(text)) {
            llwe_ename.showError(getString(R.string.reg_exp_isNotNull_error_text, et_e_name.getHint()));
            return null;
        }
        if (!Validator.isEnglishName(ScreenUtils.getText(et_e_name))) {
            llwe_ename.showError("请输入2-38位英文字母！");
            return null;
        }
        rqs.eName = text;

        // Gender

        if (TextUtils.isEmpty(ScreenUtils.getText(tv_gender))) {
            llwe_gender.showError(getString(R.string.reg_exp_isNotNull_error_text, tv_gender.getHint()));
            return null;
        }
        LogUtil2.logDebug(this, tv_gender.getTag().toString());
        // The gender tag was set by fillData, the picker or linkageIdCard; "1" becomes true.
        rqs.sex = Integer.parseInt((String) tv_gender.getTag()) == 1;

        // birthday
        if (TextUtils.isEmpty(curBirthday)) {
            llwe_birthday.showError(getString(R.string.reg_exp_isNotNull_error_text, tv_birthday.getHint()));
            return null;
        }

        rqs.birthdate = curBirthday;

        // relationship
        if (TextUtils.isEmpty(ScreenUtils.getText(tv_guanxi))) {
            llwe_guanxi.showError(getString(R.string.reg_exp_isNotNull_error_text, tv_guanxi.getHint()));
            return null;
        }
        // The relationship id comes from the tag set by fillData or the picker, and it must also
        // be positive.
        rqs.relationship = Integer.parseInt((String) tv_guanxi.getTag());
        if (rqs.relationship <= 0) {
            llwe_guanxi.showError(getString(R.string.reg_exp_isNotNull_error_text, tv_guanxi.getHint()));
            return null;
        }

        // mobile
        if (TextUtils.isEmpty(ScreenUtils.getText(et_mobile))) {
            llwe_mobile.showError("请输入手机号码！");
            return null;
        }
        if (!Validator.isMobile(ScreenUtils.getText(et_mobile))) {
            llwe_mobile.showError("请输入正确的手机号码！");
            return null;
        }
        rqs.mobile = ScreenUtils.getText(et_mobile);

        // Email
        text = et_email.getTextWithHint();
        if (TextUtils.isEmpty(text)) {
            llwe_email.showError(getString(R.string.reg_exp_isNotNull_error_text, et_email.getHint()));
            return null;
        }
        if (!Validator.isEmail(text)) {
            llwe_email.showError("请输入正确的电子邮箱（例***@***）！");
            return null;
        }
        rqs.email = text;

        // Province
        if (TextUtils.isEmpty(ScreenUtils.getText(tv_province))) {
            llwe_contact_info.showError(getString(R.string.reg_exp_isNotNull_error_text, tv_province.getHint()));
            return null;
        }
        if (TextUtils.isEmpty(ScreenUtils.getText(tv_city))) {
            llwe_contact_info.showError(getString(R.string.reg_exp_isNotNull_error_text, tv_city.getHint()));
            return null;
        }
        // The two tags are joined with "-", the same form fillData splits: for example "11" and
        // "1101" give "11-1101".
        rqs.provCityId = (String) tv_province.getTag() + "-"
                + (String) tv_city.getTag();

        // Address
        if (TextUtils.isEmpty(ScreenUtils.getText(et_detail_address))) {
            llwe_contact_info.showError(getString(R.string.reg_exp_isNotNull_error_text, et_detail_address.getHint()));
            return null;
        }
        // The address must be 5 to 50 characters long by Validator.isLengthBetween.
        if (!Validator.isLengthBetween(ScreenUtils.getText(et_detail_address), 5, 50)) {
            llwe_contact_info.showError("详细地址应为5-50字！");
            return null;
        }
        rqs.contactAddress = ScreenUtils.getText(et_detail_address);


        // Post code
        if (TextUtils.isEmpty(ScreenUtils.getText(et_postcode))) {
            llwe_contact_info.showError(getString(R.string.reg_exp_isNotNull_error_text, et_postcode.getHint()));
            return null;
        }
        if (!Validator.isPostcode(ScreenUtils.getText(et_postcode))) {
            llwe_contact_info.showError("邮政编码只能为6位数字！");
            return null;
        }
        rqs.contactPost = ScreenUtils.getText(et_postcode);

        // Card type
        if (TextUtils.isEmpty(ScreenUtils.getText(tv_card_type))) {
            llwe_card_info.showError(getString(R.string.reg_exp_isNotNull_error_text, tv_card_type.getHint()));
            return null;
        }
        // cardTypeId is parsed from the tag, while the number check below uses mCardType; fillData
        // and the picker always set the two together.
        rqs.cardTypeId = Integer.parseInt((String) tv_card_type.getTag());

        // Card number
        text = ScreenUtils.getText(et_card_number);
        if (TextUtils.isEmpty(text)) {
            llwe_card_info.showError(getString(R.string.reg_exp_isNotNull_error_text, et_card_number.getHint()));
            return null;
        }

        // The verdict comes from the returned bean: when isCheckOK is false, its mCheckMsg is
        // shown unchanged on the card wrapper.
        final CheckAttrReqBean checkOk = FieldUtil.VerifyText(
                4, 5, text, mCardType);
        if (!checkOk.isCheckOK) {
            llwe_card_info.showError(checkOk.mCheckMsg);
            return null;
        }
        rqs.cardNumber = text;

        return rqs;
    }
}
