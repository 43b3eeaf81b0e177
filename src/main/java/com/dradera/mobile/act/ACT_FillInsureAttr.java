/*
 * Builds an editable form of insured-person fields from a list of ModelItem extras, validates it,
 * and returns the collected results to the caller as a ToFillInsureAttrBean through setResult.
 * init reads the intent extras and creates one ModelItemWidget per field, except the
 * forced-renewal-introduction field, whose value becomes declaration text. When an auto-renewal
 * field exists, it also adds an agreement panel whose visibility follows a local broadcast.
 * setDefaultData reapplies previously saved results, and checkAllItemResult gathers results from
 * visible widgets into mResultList, which save and finish hand back. For insure types 10, 20 and
 * 30 up to three saved contacts are offered, and picking one loads its details into the widgets.
 */
package com.dradera.mobile.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.bean.insure.ModelItem;
import com.dradera.mobile.bean.insure.ModelLite;
import com.dradera.mobile.bean.insure.ToFillInsureAttrBean;
import com.dradera.mobile.bean.insure.VerifySameBean;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.dialog.AutoRenewalDialog;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.ContactDetailRps;
import com.dradera.mobile.response.ContactListItemRps;
import com.dradera.mobile.response.ContactListRps;
import com.dradera.mobile.utils.Field2Json;
import com.dradera.mobile.utils.FieldUtil;
import com.dradera.mobile.utils.Validator;
import com.dradera.mobile.utils.InsureDataCache;
import com.dradera.mobile.widget.ModelItemWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 投保属性/字段
 */
public class ACT_FillInsureAttr extends BaseActivity {

    /**
     * Field definitions from the "intent_data" extra; an entry that FieldUtil reports as the
     * forced renewal introduction is read for its Value but never becomes a widget.
     */
    private List<ModelItem> mModelItemList;
    /**
     * Filled by init in list order and walked by setDefaultData, checkAllItemResult, the renewal
     * receiver and fillContactData; cleared and nulled in onDestroy.
     */
    private List<ModelItemWidget> mAllItemWidget; // 所有的控件
    /**
     * Bean handed back in finish; a saved one (isSave true) presets the agreement checkbox and
     * supplies default values through setDefaultData.
     */
    private ToFillInsureAttrBean mAttrBean;
    /**
     * Set only by save; finish reads it so that results already stored by a successful save are
     * not collected again.
     */
    private boolean mIsSaveAllItemOK = false;

    /**
     * Rebuilt from scratch on every checkAllItemResult call, holding one result per widget that
     * was shown at that moment.
     */
    private ArrayList<CheckAttrReqBean> mResultList;
    private int haveDestinationCountry; // 目的地国家选择状态
    private int insureType; // 投保类型
    private boolean isOnlyCountry = false; // 是否只有国家控制
    private boolean isMyselfRelation = false; // 出单关系是否是本人
    /**
     * Value of the hidden introduction field, shown later in tv_renewal_declare; stays null when
     * no such field exists.
     */
    private String forceRenewalIntroduc = null; // 强制续保说明
    private View autoRenewalLayout = null;
    private LinearLayout llayout_auto_renewal_intro = null;

    /**
     * True when any field passes FieldUtil.isAutoRenewal; it decides whether the agreement panel
     * is built and whether onDestroy unregisters the renewal receiver.
     */
    private boolean isAutoRenewal = false; // 是否有自动续保
    /**
     * While false, the next renewal broadcast flips it to true and, if renewal is shown,
     * preselects the agreement checkbox; setDefaultData sets its real value at the end of init.
     */
    private boolean isInitAutoRenewalState = false; // 是否被初始化
    private String mInsurantName = null; // 被保人姓名
    /**
     * 我的联系人
     */
    @ViewInject(R.id.tv_select_contact_1)
    private TextView tv_select_contact_1;
    @ViewInject(R.id.tv_select_contact_2)
    private TextView tv_select_contact_2;
    @ViewInject(R.id.tv_select_contact_3)
    private TextView tv_select_contact_3;
    @ViewInject(R.id.tv_select_contact_all)
    private TextView tv_select_contact_all;

    @ViewInject(R.id.llayout_select_contact_1)
    private LinearLayout llayout_select_contact_1;
    @ViewInject(R.id.llayout_select_contact_2)
    private LinearLayout llayout_select_contact_2;
    @ViewInject(R.id.llayout_select_contact_3)
    private LinearLayout llayout_select_contact_3;

    @ViewInject(R.id.llayout_contact)
    private LinearLayout llayout_contact;
    /**
     * 保存
     */
    @ViewInject(R.id.tv_insrue_save)
    private TextView tv_insrue_save;
    /**
     * 字段
     */
    @ViewInject(R.id.llayout_insrue_attr)
    private LinearLayout llayout_insrue_attr;
    /**
     * Extra "verify_data", passed only to name, identity-number and proportion widgets via
     * setVerifySame.
     */
    private ArrayList<VerifySameBean> verifyArray;

    @Override
    protected int getLayoutId() {
        return R.layout.act_fill_insure_attr;
    }

    @Override
    public void init() {
        String title = getIntent().getStringExtra("title");
        mModelItemList = (List<ModelItem>) getIntent().getSerializableExtra("intent_data");
        mAttrBean = (ToFillInsureAttrBean) getIntent().getSerializableExtra("data");
        // A missing "insure_type" extra defaults to 10, which is one of the types that triggers
        // loading the contact list.
        insureType = getIntent().getIntExtra("insure_type", 10);
        haveDestinationCountry = getIntent().getIntExtra("have_destination_country", 0);
        isMyselfRelation = getIntent().getBooleanExtra("relation", false);
        isOnlyCountry = getIntent().getBooleanExtra("is_only_country", false);
        mInsurantName = getIntent().getStringExtra("insurant_name");
        Validator.isName(mInsurantName);
        verifyArray = (ArrayList<VerifySameBean>) getIntent().getSerializableExtra("verify_data");
        // 投保年龄控制
        String insBirthday = getIntent().getStringExtra("insBirthday");
        // Temporary value; setDefaultData, called at the end of init, overwrites it.
        isInitAutoRenewalState = false;
        showBackBtn(BaseActivity.AnimDirection.RIGHT_OUT);
        addLeftTextView(title, null);
        // The title-bar button and the bottom save button both run the same save path.
        addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        tv_insrue_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                save();
            }
        });

        // 控件属性
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        layoutParamsLine.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        layoutParams2.bottomMargin = layoutParamsLine.leftMargin;

        mAllItemWidget = new ArrayList<>();
        ModelItemWidget cardTypeWidget = null; // 证件类型
        ModelItemWidget renewalTypeWidget = null; // 是否续保
        // i counts only widgets actually placed, so it lines up with widgetCount for finding the
        // last one.
        int i = 0;
        int widgetCount = 0;
        // First pass counts the fields that will become widgets, so the second pass can spot the
        // last one; for example, 5 items including one introduction field give widgetCount 4, and
        // the widget at i == 3 gets layoutParams2 and no divider.
        for (ModelItem item : mModelItemList) {
            if (!FieldUtil.isForceRenewalIntroduc(item.Model.FieldName)) {
                widgetCount++;
            }
        }
        for (ModelItem modelItem : mModelItemList) {
            if (FieldUtil.isForceRenewalIntroduc(modelItem.Model.FieldName)) {
                forceRenewalIntroduc = modelItem.Model.Value;
                continue; // 不在UI展现
            }
            ModelItemWidget itemWidget = new ModelItemWidget(mContext);
            itemWidget.setIsMyselfRelation(isMyselfRelation);
            itemWidget.setDestinationMode(haveDestinationCountry, isOnlyCountry);
            itemWidget.setInsureType(insureType);
            mAllItemWidget.add(itemWidget);
            // The checks below test itemWidget.fieldValue and fieldName, not the model item, so
            // they depend on setData running first.
            itemWidget.setData(modelItem); // 这个要先于后面的
            // 出生年日字段根据投保人信息给回填
            if (insBirthday != null) {
                if (FieldUtil.isBirthField(itemWidget.fieldValue)) {
                    itemWidget.setInsBirthday(insBirthday); // 投保年龄控制
                }
            }
            // If several fields pass this check, the last one seen is the one that gets
            // selectDefaultChild below.
            if (FieldUtil.isIdentifyTypeField(itemWidget.fieldValue)) {// 证件类型
                cardTypeWidget = itemWidget;
            }
            // As with the card type, a later auto-renewal field replaces an earlier one as
            // renewalTypeWidget.
            if (FieldUtil.isAutoRenewal(modelItem.Model.FieldName)) {
                isAutoRenewal = true;
                renewalTypeWidget = itemWidget;
            }
            if (FieldUtil.isTxtRenewalPayName(itemWidget.fieldValue)) {
                itemWidget.setDefaultDataByName(mInsurantName);
            }
            if (FieldUtil.isCNameField(itemWidget.fieldValue) || FieldUtil.isIdentifyNumberField(itemWidget.fieldValue)
                    || FieldUtil.isProportionFieldName(itemWidget.fieldName)) {
                itemWidget.setVerifySame(verifyArray);
            }
            // The last widget gets the bottom margin instead of a trailing divider.
            if (i == widgetCount - 1) {
                llayout_insrue_attr.addView(itemWidget, layoutParams2);
            } else {
                llayout_insrue_attr.addView(itemWidget, layoutParams);
                View lineView = mInflater.inflate(R.layout.line_common_hor, null);
                llayout_insrue_attr.addView(lineView, layoutParamsLine);
            }
            i++;
        }
        // Runs after every widget is added, so the default card type is chosen once the whole form
        // exists.
        if (cardTypeWidget != null) {
            cardTypeWidget.selectDefaultChild();
        }
        // The agreement panel is appended after the last widget with the plain params, below that
        // widget's bottom margin.
        if (isAutoRenewal) { // 有自动续保字段
            autoRenewalLayout = mInflater.inflate(R.layout.auto_renewal_intro, null);
            llayout_insrue_attr.addView(autoRenewalLayout, layoutParams);
            llayout_auto_renewal_intro = (LinearLayout) autoRenewalLayout.findViewById(R.id.llayout_auto_renewal_intro);
            tv_read_renewal_state = (TextView) autoRenewalLayout.findViewById(R.id.tv_read_renewal_state);
            tv_renewal_desc = (TextView) autoRenewalLayout.findViewById(R.id.tv_renewal_desc);
            tv_renewal_declare = (TextView) autoRenewalLayout.findViewById(R.id.tv_renewal_declare);

            tv_renewal_declare.setText(forceRenewalIntroduc);
            // The text view acts as a checkbox through its selected state; checkAllItemResult
            // refuses to pass while the intro panel is visible and this is unselected.
            tv_read_renewal_state.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_read_renewal_state.setSelected(!(tv_read_renewal_state.isSelected()));
                }
            });
            // The existing text is wrapped in an anchor only so it looks like a link; taps are
            // handled by the click listener below, which opens the dialog.
            tv_renewal_desc.setText(Html.fromHtml("<a href=\"http://www.insurance.example\">"
                    + tv_renewal_desc.getText().toString().trim() + "</a>"));
            tv_renewal_desc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showForceRenewalIntroducDialog();
                }
            });

            // The agreement starts cleared unless the caller passed back a bean that was already
            // saved.
            tv_read_renewal_state.setSelected(false);
            if (mAttrBean != null && mAttrBean.isSave) {
                tv_read_renewal_state.setSelected(true);
            }

            // 注册自动续保接收器
            registerAutoRenewalLocalBrodercast();
            // 默认自动续保是-否
            if (renewalTypeWidget != null) {
                // The option with that literal name is preferred; if the widget has none, its
                // default child is selected instead.
                ModelLite renewalTypeLite = renewalTypeWidget.findChildByName("否");
                if (renewalTypeLite == null) {
                    renewalTypeWidget.selectDefaultChild();
                } else {
                    renewalTypeWidget.selectOption(renewalTypeLite);
                }
            }
        }

        // Must run after the loop, because it copies saved results onto widgets already in
        // mAllItemWidget.
        setDefaultData();
        // Only these three insure types show the quick contact picker.
        if (insureType == 10 || insureType == 20 || insureType == 30) {
            getConacteList();
        }
    }

    /**
     * On a failed check the screen stays open and the flag stays false; on success the validated
     * results are stored and finish returns them unchanged.
     */
    private void save() {
        mIsSaveAllItemOK = checkAllItemResult();
        if (mIsSaveAllItemOK) {
            if (mAttrBean == null) {
                mAttrBean = new ToFillInsureAttrBean();
            }
            mAttrBean.isSave = true;
            mAttrBean.setData(mResultList);
            finish();
        }
    }

    /**
     * 设置默认的数据，本地投保信息
     */
    public void setDefaultData() {
        // isInitAutoRenewalState ends up false only for a saved bean on a form with auto-renewal,
        // so the first broadcast that shows renewal reselects the agreement.
        if (isAutoRenewal && mAttrBean != null && mAttrBean.isSave) {
            isInitAutoRenewalState = false; // 本地有投保信息时初始化自动续保产品说明
        } else {
            isInitAutoRenewalState = true; // 本地没有投保信息就不初始化自动续保产品说明
        }
        if (mAttrBean != null && mAttrBean.getData() != null) { // 本地投保信息
            setDefaultData(mAttrBean.getData());
        }
    }

    /**
     * Each saved result goes to the first widget whose fieldValue equals FieldUtil's mapping of
     * the saved field name; results with no matching widget are ignored.
     */
    public void setDefaultData(ArrayList<CheckAttrReqBean> itemList) {
        if (itemList != null) {
            for (CheckAttrReqBean bean : itemList) {
                for (ModelItemWidget itemWidget : mAllItemWidget) {
                    if (itemWidget.fieldValue == FieldUtil.getFieldValue(bean.mCheckRec.model.FieldName)) {
                        itemWidget.setDefaultData(bean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only widgets whose isShown is true are collected and validated, so fields hidden by the
     * renewal receiver are left out; a single failing widget or an unaccepted agreement makes the
     * result false.
     */
    public boolean checkAllItemResult() {
        boolean result = true;
        mResultList = new ArrayList<CheckAttrReqBean>();
        for (ModelItemWidget itemWidget : mAllItemWidget) {
            if (itemWidget.isShown()) {
                CheckAttrReqBean resultTemp = itemWidget.getResult();
                mResultList.add(resultTemp);
                if (!resultTemp.isCheckOK) {
                    result = false;
                }
            }
            // Focus is cleared on every widget, hidden ones included, after its result has been
            // read.
            itemWidget.clearFocus();
        }
        // The agreement is required only when the panel exists and its intro section is currently
        // displayed.
        if (llayout_auto_renewal_intro != null && llayout_auto_renewal_intro.isShown()) {
            if (!(tv_read_renewal_state.isSelected())) {
                result = false; // 产品说明没有被同意，不能点击保存
                showToast(R.string.agree_auto_renewal_intro);
            }
        }

        return result;
    }

    /**
     * Without a successful save, a first-time bean is filled with unvalidated current input, so
     * partial entries are returned; the agreement toast may still appear here. A previously saved
     * bean is returned as it was, and the result code is always RESULT_OK.
     */
    @Override
    public void finish() {
        if (!mIsSaveAllItemOK) {
            if (mAttrBean == null) {
                mAttrBean = new ToFillInsureAttrBean();
            }
            if (!mAttrBean.isSave) {
                checkAllItemResult();
                mAttrBean.setData(mResultList);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("data", mAttrBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the base class finish variant with a right-out animation.
        finish(BaseActivity.AnimDirection.RIGHT_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ModelItemWidget itemWidget : mAllItemWidget) {
            itemWidget.unregisterLocalReceiver();
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        if (isAutoRenewal) {
            localBroadcastManager.unregisterReceiver(mAutoRenewalReceiver);
        }
        mAllItemWidget.clear();
        mAllItemWidget = null;
    }

    // 自动续保接收器
    private BroadcastReceiver mAutoRenewalReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CheckAttrReqBean bean = (CheckAttrReqBean) intent.getSerializableExtra("value");
            LogUtil2.logInfo(this, "mAutoRenewalReceiver");
            boolean isShow = false;
            if (bean != null && bean.mCheckRec != null && bean.mCheckRec.result != null) {
                isShow = "是".equals(((ModelLite) bean.mCheckRec.result).Name);
                if (isShow) {
                    LogUtil2.logInfo(this, "mAutoRenewalReceiver=show");
                    llayout_auto_renewal_intro.setVisibility(View.VISIBLE);
                } else {
                    LogUtil2.logInfo(this, "mAutoRenewalReceiver=gone");
                    llayout_auto_renewal_intro.setVisibility(View.GONE);
                }

                // This fires once per isInitAutoRenewalState reset, so later broadcasts no longer
                // touch the agreement checkbox.
                if (!isInitAutoRenewalState) {
                    isInitAutoRenewalState = true;
                    if (isShow) { // 初次进来自动续保
                        tv_read_renewal_state.setSelected(isInitAutoRenewalState);
                    }
                }
                for (ModelItemWidget itemWidget : mAllItemWidget) {
                    // Hiding these widgets also drops them from the results gathered by
                    // checkAllItemResult.
                    if (FieldUtil.isAutoRenewalProject(itemWidget.fieldValue)) {
                        if (isShow) {
                            itemWidget.setVisibility(View.VISIBLE);
                        } else {
                            itemWidget.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

    /**
     * 注册自动续保通知广播
     */
    public void registerAutoRenewalLocalBrodercast() {
        // Listens within the app process only, on the action string that the auto-renewal widget
        // broadcasts are expected to use.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mAutoRenewalReceiver,
                new IntentFilter("local_brodercast_auto_renewal"));
    }

    /**
     * 自动续保简介对话提示框
     */
    public void showForceRenewalIntroducDialog() {
        // proName stays empty if reading the cached company short name throws, for example when
        // any link in that chain is null; the same name fills both placeholders.
        String proName = "";
        try {
            proName = InsureDataCache.proDetail.CompanyInfo.SimpName;
        } catch (Exception e) {
        }
        String answerStr = getString(R.string.auto_renewal_intro_content, proName, proName);

        // The dialog is built once and its instruction text is set only then, so later taps reuse
        // the first text.
        if (mInstrutionDialog == null) {
            mInstrutionDialog = new AutoRenewalDialog(this);
            // 设置简介
            mInstrutionDialog.setInstruction(answerStr);
        }
        if (!mInstrutionDialog.isShowing()) {
            mInstrutionDialog.show();
        }

    }

    AutoRenewalDialog mInstrutionDialog;

    // 同意续保
    private TextView tv_read_renewal_state;
    // 产品续保
    private TextView tv_renewal_desc;
    private TextView tv_renewal_declare;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the full contact list opened by mSelectListener.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ContactDetailRps contactRps = (ContactDetailRps) data.getSerializableExtra("intent_data");
            fillContactData(contactRps);
        }
    }

    /**
     * The quick-pick row whose tag equals the contact Id is highlighted and the others are
     * cleared; each widget then receives the map value stored under the JSON key that Field2Json
     * gives for its fieldName, which may be null.
     */
    private void fillContactData(ContactDetailRps contactDetailRps) {
        if (contactDetailRps != null) {
            llayout_select_contact_1.setSelected(false);
            llayout_select_contact_2.setSelected(false);
            llayout_select_contact_3.setSelected(false);
            if (contactDetailRps.Id == (Integer) llayout_select_contact_1.getTag()) {
                llayout_select_contact_1.setSelected(true);
            } else if (contactDetailRps.Id == (Integer) llayout_select_contact_2.getTag()) {
                llayout_select_contact_2.setSelected(true);
            } else if (contactDetailRps.Id == (Integer) llayout_select_contact_3.getTag()) {
                llayout_select_contact_3.setSelected(true);
            }
            // The contact's data map depends on insureType.
            Map<String, Object> dataMap = contactDetailRps.getCurrentContact(insureType);
            for (ModelItemWidget itemWidget : mAllItemWidget) {
                itemWidget.setDefaultDataByResult(dataMap.get(Field2Json.getFieldValue(itemWidget.fieldName)));
            }
        }
    }

    /**
     * 我的联系人
     */
    private void getConacteList() {
        // Failures are silent here; the picker simply stays hidden.
        UserApi.getInstance(mContext).getContactList(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ContactListRps contactListRps = JsonUtil.fromJson3(responseBean.getData(), ContactListRps.class);
                // The picker appears with a slide-in animation only when at least one contact
                // comes back.
                if (contactListRps != null && contactListRps.DataList != null && contactListRps.DataList.size() > 0) {
                    llayout_contact.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.from_up_in);

                    llayout_contact.startAnimation(animation);
                    // The "all" entry is shown only when the server total exceeds the three
                    // quick-pick rows.
                    if (contactListRps.Total > 3) {
                        tv_select_contact_all.setVisibility(View.VISIBLE);
                    }
                    int i = 0;
                    // Rows are filled in list order and entries after the third are ignored; each
                    // row's tag keeps the contact Id that mSelectListener and fillContactData
                    // read.
                    for (ContactListItemRps rps : contactListRps.DataList) {
                        switch (i) {
                            case 0:
                                llayout_select_contact_1.setTag(rps.Id);
                                llayout_select_contact_1.setVisibility(View.VISIBLE);
                                tv_select_contact_1.setText(rps.CName);
                                break;
                            case 1:
                                llayout_select_contact_2.setTag(rps.Id);
                                llayout_select_contact_2.setVisibility(View.VISIBLE);
                                tv_select_contact_2.setText(rps.CName);
                                break;
                            case 2:
                                llayout_select_contact_3.setTag(rps.Id);
                                llayout_select_contact_3.setVisibility(View.VISIBLE);
                                tv_select_contact_3.setText(rps.CName);
                                break;

                            default:
                                break;
                        }
                        i++;
                    }
                    // Listeners are attached only after a non-empty list has loaded.
                    llayout_select_contact_1.setOnClickListener(mSelectListener);
                    llayout_select_contact_2.setOnClickListener(mSelectListener);
                    llayout_select_contact_3.setOnClickListener(mSelectListener);
                    tv_select_contact_all.setOnClickListener(mSelectListener);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
            }
        }, 1, 3, 1);
    }

    /**
     * A progress indicator covers the request from pre-execute to finish, and a failure shows the
     * server message as a toast.
     */
    private void getContactDetail(int contactId) {
        UserApi.getInstance(mContext).getContactById(new ResponseListener() {

            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ContactDetailRps contactRps = JsonUtil.fromJson3(responseBean.getData(), ContactDetailRps.class);
                fillContactData(contactRps);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }
        }, contactId);
    }

    /**
     * The "all" entry opens ACT_MyContacts for result code 2 with "intent_data" set to true; a
     * quick-pick row loads the contact whose Id is in its tag.
     */
    private android.view.View.OnClickListener mSelectListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_select_contact_all) {
                putExtra("intent_data", true);
                startActivityForResult(ACT_MyContacts.class, 2);
            } else {
                getContactDetail((Integer) v.getTag());
            }
        }
    };
}
