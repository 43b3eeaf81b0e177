/*
 * Backs a contact form whose views are supplied by a subclass through the abstract getters; most
 * calls check those views for null, so a subclass can leave fields out. initListener sets up the
 * inputs and opens picker dialogs on click. The relationship, card type and area pickers fetch
 * their choices from UserApi on first use, keep them in static fields, and call themselves again
 * to show the dialog. Each choice is stored as a view tag: a ModelLite, a RegionBaseBean or the
 * birthday string. checkData reads these tags back into an AddContactRqsV2, and fillData writes a
 * ContactDetailRpsV2 into the views in the same tag form. When the card type is an ID card, typing
 * a valid number fills in the birthday and sex.
 */
package com.dradera.mobile.act;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.adapter.DialogInsureAttrAdapter;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.bean.insure.ModelLite;
import com.dradera.mobile.bean.insure.RegionBaseBean;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.AreaPickerDialog;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.AddContactRqsV2;
import com.dradera.mobile.response.ContactDetailRpsV2;
import com.dradera.mobile.utils.DateUtils;
import com.dradera.mobile.utils.FieldUtil;
import com.dradera.mobile.utils.IdCardInfo;
import com.dradera.mobile.utils.IdCardParser;
import com.dradera.mobile.utils.IdCardValidator;
import com.dradera.mobile.utils.OptionsPicker;
import com.dradera.mobile.utils.ScreenUtils;
import com.dradera.mobile.utils.Validator;
import com.dradera.mobile.widget.DatePickerDialog;
import com.dradera.mobile.widget.DialogList;
import com.dradera.mobile.widget.LinearLayoutWithError;
import com.dradera.mobile.widget.WithEmailHintEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人相关操作
 */
public abstract class ACT_ContactBase extends BaseActivity {
    /**
     * Static, so every instance of the form shares it once it is loaded. While it is null,
     * showAreaDialog calls getProvinceOrCity instead of opening the picker.
     */
    public static ArrayList<RegionBaseBean> contactArea;// 地区
    /**
     * Static caches for the two list dialogs; null means not fetched yet. A fetch that returns an
     * empty list still stores it, so the next click opens the dialog with no rows instead of
     * fetching again.
     */
    private static List<ModelLite> mRelationList, mCardTypeList;// 关系、证件类型

    /**
     * Each dialog and adapter is created lazily on first use and then reused for the life of the
     * activity.
     */
    private DatePickerDialog mDatePickerDialog;// 时间
    private AreaPickerDialog mAreaPickerDialog;// 地区
    private DialogList mCardTypeListview, mRelationListview;// 证件类型/联系人关系
    private DialogInsureAttrAdapter mCardTypeAdapter, mRelationAdapter;// 结果数据适配器
    /**
     * Written only by the area picker listener. checkData reads the area view's tag, not this
     * field.
     */
    private RegionBaseBean areaBean = null;

    /**
     * 初始化监听事件
     */
    public void initListener() {
        // Each text input gets a FieldUtil setup code, and its hint is fetched with that same code
        // and 5. The pair 4 and 5 is also what checkData passes to FieldUtil.VerifyText for the
        // card number.
        if (getNameView() != null) {// 姓名
            FieldUtil.initEditText(1, getNameView());
            getNameView().setHint(FieldUtil.getHintText(1, 5));
        }
        if (getENameView() != null) {// 英文名
            FieldUtil.initEditText(2, getENameView());
            getENameView().setHint(FieldUtil.getHintText(2, 5));
        }
        // 邮箱
        if (getEmailView() != null) {
            FieldUtil.initEditText(20, getEmailView());
            // WithEmailHintEditText takes its hint through its own sethintText, not setHint.
            getEmailView().sethintText(FieldUtil.getHintText(20, 5));
        }
        // 手机号
        if (getMobileView() != null) {
            FieldUtil.initEditText(17, getMobileView());
            getMobileView().setHint(FieldUtil.getHintText(17, 5));
        }
        // 地区
        if (getAreaTextView() != null) {
            // Click handlers only open dialogs; the chosen values arrive later as text and tag set
            // by the dialogs' listeners.
            getAreaTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAreaDialog();
                }
            });
        }
        // 联系人关系
        if (getRelationView() != null) {
            getRelationView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRelationDialog();
                }
            });
        }
        // 出生年月日、证件类型
        if (getBirthdayView() != null) {
            // Presets the card type text and tag to the ID card entry so the tag is non-null
            // before any pick. This happens only when a birthday view exists; fillData overwrites
            // it later.
            ModelLite cardLite = new ModelLite(0, "身份证", String.valueOf(1));
            getIDCardTypeView().setTag(cardLite);
            getIDCardTypeView().setText(cardLite.Name);
            getBirthdayView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        }
        // 证件类型
        if (getIDCardTypeView() != null) {
            // Picking a type here updates both the label and the tag, and the tag is what the
            // number watcher and checkData parse.
            getIDCardTypeView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCradTypeDialog();
                }
            });
        }
        // 证件号码
        if (getIDCardNumView() != null) {
            FieldUtil.initEditText(4, getIDCardNumView());
            getIDCardNumView().setHint(FieldUtil.getHintText(4, 5));
            // Re-runs the ID card linkage on every edit of the number, so birthday and sex follow
            // the typed value.
            getIDCardNumView().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clears any earlier error on the number field first, so a stale message does
                    // not stay while the user corrects the input.
                    ACT_ContactBase.this.getErrorView(getIDCardNumView()).hideError();
                    if (s != null && getIDCardTypeView() != null) {
                        ModelLite cardType = (ModelLite) getIDCardTypeView().getTag();
                        if (cardType != null) {
                            // The type id comes from the tag's Value string; Integer.parseInt
                            // throws NumberFormatException if that string is not numeric.
                            int cardTypeId = Integer.parseInt(cardType.Value);
                            String idCardNum = s.toString();
                            // Fills birthday and sex only for an ID card type with a valid number.
                            // Any other input leaves those fields as they are.
                            linkageIdCard(cardTypeId, idCardNum);
                        }
                    }
                }
            });
        }
        // 邮编
        if (getPostcodeView() != null) {
            FieldUtil.initEditText(12, getPostcodeView());
            getPostcodeView().setHint(FieldUtil.getHintText(12, 5));
        }
        // 详细地址
        if (getAddressView() != null) {
            FieldUtil.initEditText(11, getAddressView());
            getAddressView().setHint(FieldUtil.getHintText(11, 5));
        }
    }

    /**
     * 证件类型对话框
     */
    public void showCradTypeDialog() {
        // The dialog, adapter and item listener are set up once; later calls only refresh the rows
        // and show the dialog.
        if (mCardTypeListview == null) {
            mCardTypeListview = new DialogList(mContext);
            mCardTypeAdapter = new DialogInsureAttrAdapter(mContext);
            mCardTypeListview.setAdapter(mCardTypeAdapter);
            mCardTypeListview.setItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Object obj = parent.getAdapter().getItem(position);
                    if (obj instanceof ModelLite) {
                        ModelLite lite = (ModelLite) obj;
                        // The same numeric Value that the number watcher parses, here through
                        // Integer.valueOf and then unboxed.
                        int cardTypeId = Integer.valueOf(lite.Value);
                        getIDCardTypeView().setText(lite.Name);
                        getIDCardTypeView().setTag(lite);
                        String idCardNum = getIDCardNumView().getText().toString();
                        // Re-runs the linkage on the number already entered, so switching to an ID
                        // card type fills birthday and sex at once. updateCardTypeView then shows
                        // or hides those rows to match the type.
                        linkageIdCard(cardTypeId, idCardNum);
                        updateCardTypeView(cardTypeId);
                        if (mCardTypeListview != null) {
                            mCardTypeListview.dismiss();
                        }
                    }
                }
            });
        }
        // On the first click with no cache, nothing is shown yet; getCardType's onSuccess calls
        // this method again, which then takes the else branch and opens the dialog.
        if (mCardTypeList == null) {
            getCardType();
        } else {
            // The adapter is refilled from the cache on every call, before showing.
            mCardTypeAdapter.set(mCardTypeList);
            if (!mCardTypeListview.isShowing()) {
                mCardTypeListview.show();
            }
        }
    }

    /**
     * 根据证件类型显示或隐藏出生年月日、性别
     */
    protected void updateCardTypeView(int cardTypeId) {
        // For ID card types the birthday and sex rows are hidden, as linkageIdCard fills them from
        // the number. For every other type they are shown so the user can enter them.
        if (FieldUtil.isIDCard(cardTypeId)) {
            getErrorView(getBirthdayView()).setVisibility(View.GONE);
            getErrorView(getSexManView()).setVisibility(View.GONE);
            getErrorView(getSexWomanView()).setVisibility(View.GONE);
        } else {
            getErrorView(getBirthdayView()).setVisibility(View.VISIBLE);
            getErrorView(getSexManView()).setVisibility(View.VISIBLE);
            getErrorView(getSexWomanView()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 身份证联动输入
     */
    private boolean linkageIdCard(int cardTypeId, String idCardNum) {
        // Returns true only when birthday and sex were filled; both callers ignore the result.
        boolean isOk = false;
        if (FieldUtil.isIDCard(cardTypeId)) {
            // Blank input is rejected after trimming, but the length test uses the untrimmed
            // string. Only strings of exactly 15 or 18 characters reach the validator.
            if (!TextUtils.isEmpty(idCardNum.trim())) {
                if (idCardNum.length() == 15 || idCardNum.length() == 18) {
                    if (IdCardValidator.getInstance().verify(idCardNum)) {
                        IdCardInfo info = IdCardParser.parse(idCardNum);
                        if (info != null) {
                            // The parts are not zero-padded: year 1990, month 3, day 7 gives
                            // "1990-3-7". updateBirthday stores the same string as the tag, so
                            // checkData sends it as birthdate.
                            updateBirthday(String.format("%d-%d-%d", info.getYear(), info.getMonth(), info.getDay()));
                            // An even gender code checks the woman button and an odd one checks
                            // the man button; for example, code 7 selects man. checkData reads
                            // isChecked, not these tags.
                            if (info.getGenderCode() % 2 == 0) {
                                getSexWomanView().setChecked(true);
                                getSexWomanView().setTag("0");
                            } else {
                                getSexManView().setChecked(true);
                                getSexManView().setTag("1");
                            }
                            isOk = true;
                        }
                    }
                }
            }
        }
        return isOk;
    }

    /**
     * 获取证件类型
     */
    private void getCardType() {
        // onPreExecute shows the progress message and onFinished closes it. onSuccess fills the
        // static cache and reopens the dialog; onFailed only shows the server message.
        UserApi.getInstance(this).getIdentityTypes(new ResponseListener() {
            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onPreExecute(String object) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The parsed list goes straight into the static cache, even when it is null or
                // empty.
                mCardTypeList = JsonUtil.fromJson2(responseBean.getData(), new TypeToken<List<ModelLite>>() {
                });
                // Reopens only for a non-empty list. A null result leaves the cache null, so the
                // next click fetches again.
                if (mCardTypeList != null && mCardTypeList.size() > 0) {
                    showCradTypeDialog();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }
        });
    }

    /**
     * 联系人关系对话框
     */
    public void showRelationDialog() {
        if (mRelationListview == null) {
            mRelationListview = new DialogList(mContext);
            mRelationAdapter = new DialogInsureAttrAdapter(mContext);
            mRelationListview.setAdapter(mRelationAdapter);
            mRelationListview.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object obj = parent.getAdapter().getItem(position);
                    if (obj instanceof ModelLite) {
                        ModelLite lite = (ModelLite) obj;
                        getRelationView().setText(lite.Name);
                        getRelationView().setTag(lite);
                        if (mRelationListview != null) {
                            mRelationListview.dismiss();
                        }
                    }
                }
            });
        }

        if (mRelationList == null) {
            getRelationData();
        } else {
            mRelationAdapter.set(mRelationList);
            if (!mRelationListview.isShowing()) {
                mRelationListview.show();
            }
        }
    }

    /**
     * 获取联系人关系
     */
    private void getRelationData() {
        // Same flow as getCardType, with the extra 0 argument passed as it stands to
        // getRelationshipList.
        UserApi.getInstance(this).getRelationshipList(new ResponseListener() {
            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onPreExecute(String object) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Static cache shared by all instances; it holds whatever the parse returns, null
                // or empty included.
                mRelationList = JsonUtil.fromJson2(responseBean.getData(), new TypeToken<List<ModelLite>>() {
                });
                if (mRelationList != null && mRelationList.size() > 0) {
                    showRelationDialog();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }
        }, 0);
    }

    /**
     * 时间选择器对话框
     */
    public void showDatePicker() {
        // The maximum date is fixed to the current time when the dialog is first created and is
        // not updated on later shows.
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog(mContext);
            mDatePickerDialog.setMaxDate(System.currentTimeMillis());
            mDatePickerDialog.initWithString(null, new DatePickerDialog.OkClickListener() {
                @Override
                public void onOkClickListener(String text) {
                    // A picked date goes through updateBirthday, the same path as a date derived
                    // from an ID number.
                    updateBirthday(text);
                }
            });
        }
        if (!mDatePickerDialog.isShowing()) {
            mDatePickerDialog.show();
        }
    }

    /**
     * 更新出生年月日
     */
    private void updateBirthday(String text) {
        // Sets text and tag together because checkData reads the birthday from the tag, not from
        // the text.
        if (getBirthdayView() != null) {
            getBirthdayView().setText(text);
            getBirthdayView().setTag(text);
        }
    }

    /**
     * 获取省份或城市
     */
    private void getProvinceOrCity() {
        // Same fetch-then-reopen flow as the other lists. The result goes into the public static
        // contactArea.
        UserApi.getInstance(this).getAllAreas(new ResponseListener() {
            @Override
            public void onPreExecute(String object) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean data) {
                contactArea = JsonUtil.fromJson2(data.getData(), new TypeToken<ArrayList<RegionBaseBean>>() {
                });
                if (contactArea != null && contactArea.size() > 0) {
                    showAreaDialog();
                }
            }

            @Override
            public void onFailed(ResponseBean data) {
                showToast(data.getMsg());
            }

            @Override
            public void onFinished(ResponseBean data) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean data) {
            }
        });
    }

    /**
     * 处理多级联动地区标题
     */
    private String getMultilevelTitle(String srcTitle) {
        // Turns dashes into spaces, for example "A-B-C" becomes "A B C"; null or empty input is
        // returned unchanged.
        String areaTitle = srcTitle;
        if (!TextUtils.isEmpty(srcTitle)) {
            areaTitle = srcTitle.replaceAll("-", " ");
        }
        return areaTitle;
    }

    /**
     * 显示级联地区
     */
    public void showAreaDialog() {
        // With no area data, fetch it; getProvinceOrCity's onSuccess calls back here to show the
        // picker.
        if (contactArea == null) {
            getProvinceOrCity();
        } else {
            if (mAreaPickerDialog == null) {
                // The region list is handed over only when the picker is created, so it keeps the
                // list present at that moment.
                mAreaPickerDialog = new AreaPickerDialog(mContext);
                mAreaPickerDialog.setRegionList(contactArea);
                mAreaPickerDialog.setTitleText("选择居住省市");
                mAreaPickerDialog.setOptionsSelectListener(new OptionsPicker.AreaSelectListener() {
                    @Override
                    public void onOptionsSelect(RegionBaseBean regionBean) {
                        // The label gets the spaced title, while the tag keeps the full bean that
                        // checkData copies id, text and code from. The dialog is dismissed even
                        // when the selection is null.
                        areaBean = regionBean;
                        if (areaBean != null) {
                            getAreaTextView().setText(getMultilevelTitle(areaBean.text));
                            getAreaTextView().setTag(areaBean);
                        }
                        mAreaPickerDialog.dismiss();
                    }
                });
            }
            // The dialog is shown first and then preselected from the current tag. A tag set by
            // fillData carries only text and id.
            if (!mAreaPickerDialog.isShowing()) {
                mAreaPickerDialog.show();
                Object tag = getAreaTextView().getTag();
                if (tag != null && tag instanceof RegionBaseBean) {
                    RegionBaseBean regionBase = (RegionBaseBean) tag;
                    mAreaPickerDialog.setSelectedRegion(regionBase);
                }
            }
        }
    }

    /**
     * 验证姓名
     */
    public boolean checkCName(String cName) {
        // An empty name is an error only when isNotNullWidget marks the name view as required. An
        // empty optional name passes as true, and a non-empty name must satisfy Validator.isName.
        boolean isOk = false;
        if (isNotNullWidget(getNameView()) && TextUtils.isEmpty(cName)) {
            showErrorView(getErrorView(getNameView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
        } else {
            if (TextUtils.isEmpty(cName) || Validator.isName(cName)) {
                isOk = true;
            } else {
                showErrorView(getErrorView(getNameView()), "姓名只能为2位以上汉字或英文字母");
            }
        }
        return isOk;
    }

    /**
     * 检查输入项
     */
    protected AddContactRqsV2 checkData() {
        // Checks fields in a fixed order: name, card type, number, birthday, sex, English name,
        // relationship, email, mobile, area, address, postcode. The first failure shows its error
        // and returns null, either directly or by nulling result so the nested else branches skip
        // every later check.
        AddContactRqsV2 result;
        result = new AddContactRqsV2(this);
        // 姓名
        String cName = ScreenUtils.getText(getNameView());
        if (!checkCName(cName)) {
            result = null;
        } else {
            result.cName = cName;// 姓名
        }
        if (result != null) {
            if (getIDCardTypeView() != null) {// 证件类型
                // A missing card type tag is reported as required whatever isNotNullWidget says,
                // and that check runs only when the type view exists.
                ModelLite cardType = (ModelLite) getIDCardTypeView().getTag();
                if (cardType == null) {
                    showErrorView(getErrorView(getIDCardTypeView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                    return null;
                } else {
                    result.cardTypeId = Integer.parseInt(cardType.Value);
                    result.cardTypeName = cardType.Name;
                }
            }

            String idCardNum = ScreenUtils.getText(getIDCardNumView());// 证件号码
            if (isNotNullWidget(getIDCardNumView()) && TextUtils.isEmpty(idCardNum)) {
                showErrorView(getErrorView(getIDCardNumView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                result = null;
            } else {
                // An empty optional number still goes through FieldUtil.VerifyText, checked
                // against the card type id taken above.
                CheckAttrReqBean checkBean = FieldUtil.VerifyText(4, 5, idCardNum,
                        result.cardTypeId);
                if (!checkBean.isCheckOK) {
                    showErrorView(getErrorView(getIDCardNumView()), checkBean.mCheckMsg);
                    result = null;
                } else {
                    result.cardNumber = idCardNum;

                    if (getBirthdayView() != null) {// 出生年月日
                        // Reads the tag that updateBirthday sets, so only dates that came from the
                        // picker, the ID number or fillData count.
                        String birthDay = (String) getBirthdayView().getTag();
                        if (isNotNullWidget(getBirthdayView()) && TextUtils.isEmpty(birthDay)) {
                            showErrorView(getErrorView(getBirthdayView()),
                                    getString(R.string.reg_exp_isNotNull_error_text, ""));
                            return null;
                        } else {
                            result.birthdate = birthDay;
                        }
                    }

                    if (getSexManView() != null && getSexWomanView() != null) {// 性别
                        // One of the two buttons must be checked, whatever isNotNullWidget says;
                        // result.sex is true for man.
                        if (!(getSexManView().isChecked() || getSexWomanView().isChecked())) {
                            showErrorView(getErrorView(getSexManView()), "请选择性别");
                            return null;
                        } else {
                            result.sex = getSexManView().isChecked();
                        }
                    }

                    String eName = ScreenUtils.getText(getENameView());// 英文名
                    if (isNotNullWidget(getENameView()) && TextUtils.isEmpty(eName)) {
                        showErrorView(getErrorView(getENameView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                        result = null;
                    } else {
                        // An empty optional English name is accepted and stored as empty; a
                        // non-empty one must pass Validator.isEnglishName.
                        if (TextUtils.isEmpty(eName) || Validator.isEnglishName(eName)) {
                            result.eName = eName;

                            if (getRelationView() != null) {// 联系人关系
                                ModelLite relationModel = (ModelLite) getRelationView().getTag();
                                // A required relationship needs a tag. A tag whose Value parses to
                                // 0 or less, for example "0", is rejected with the same required
                                // message.
                                if (isNotNullWidget(getRelationView()) && relationModel == null) {
                                    showErrorView(getErrorView(getRelationView()),
                                            getString(R.string.reg_exp_isNotNull_error_text, ""));
                                    return null;
                                } else {
                                    if (relationModel != null) {
                                        result.relationship = Integer.parseInt(relationModel.Value);
                                        if (result.relationship <= 0) {
                                            showErrorView(getErrorView(getRelationView()),
                                                    getString(R.string.reg_exp_isNotNull_error_text, ""));
                                            return null;
                                        }
                                    }
                                }
                            }

                            if (getEmailView() != null) {// 邮箱
                                // Read through the widget's own getTextWithHint, not
                                // ScreenUtils.getText as the other fields are.
                                String email = getEmailView().getTextWithHint();
                                if (isNotNullWidget(getEmailView()) && TextUtils.isEmpty(email)) {
                                    showErrorView(getErrorView(getEmailView()),
                                            getString(R.string.reg_exp_isNotNull_error_text, ""));
                                    return null;
                                } else {
                                    // An empty optional email is stored as empty; anything else
                                    // must pass Validator.isEmail or the check stops here.
                                    if (TextUtils.isEmpty(email) || Validator.isEmail(email)) {
                                        result.email = email;
                                    } else {
                                        showErrorView(getErrorView(getEmailView()), "请输入正确的电子邮箱（例***@***.**）");
                                        return null;
                                    }
                                }
                            }

                            String mobile = ScreenUtils.getText(getMobileView());// 手机号
                            if (isNotNullWidget(getMobileView()) && TextUtils.isEmpty(mobile)) {
                                showErrorView(getErrorView(getMobileView()), "请输入手机号码");
                                result = null;
                            } else {
                                // An empty optional mobile is stored as empty; a non-empty one
                                // must pass Validator.isMobile, otherwise the else branch further
                                // down shows the format error.
                                if (TextUtils.isEmpty(mobile) || Validator.isMobile(mobile)) {
                                    result.mobile = mobile;

                                    if (getAreaTextView() != null) {// 地区
                                        // A required area needs a RegionBaseBean tag. An optional
                                        // one with no tag leaves the three area fields of the
                                        // request unset.
                                        RegionBaseBean areaTag = (RegionBaseBean) getAreaTextView().getTag();
                                        if (isNotNullWidget(getAreaTextView()) && areaTag == null) {
                                            showErrorView(getErrorView(getAreaTextView()),
                                                    getString(R.string.reg_exp_isNotNull_error_text, ""));
                                            return null;
                                        } else {
                                            if (areaTag != null) {
                                                result.provCityId = areaTag.id;
                                                result.provCityText = areaTag.text;
                                                result.provCityNum = areaTag.code;
                                            }
                                        }
                                    }

                                    String addressDetail = ScreenUtils.getText(getAddressView());// 地址
                                    if (isNotNullWidget(getAddressView()) && TextUtils.isEmpty(addressDetail)) {
                                        showErrorView(getErrorView(getAddressView()),
                                                getString(R.string.reg_exp_isNotNull_error_text, ""));
                                        result = null;
                                    } else {
                                        // A non-empty address must be 5 to 50 characters long, per
                                        // isLengthBetween(5, 50).
                                        if (TextUtils.isEmpty(addressDetail) || Validator.isLengthBetween(addressDetail, 5, 50)) {
                                            result.contactAddress = addressDetail;

                                            // The postcode is checked only after the address
                                            // passes, since it sits inside the address branch.
                                            String post = ScreenUtils.getText(getPostcodeView());// 邮编
                                            if (isNotNullWidget(getPostcodeView()) && TextUtils.isEmpty(post)) {
                                                showErrorView(getErrorView(getPostcodeView()),
                                                        getString(R.string.reg_exp_isNotNull_error_text, ""));
                                                result = null;
                                            } else {
                                                // An empty optional postcode is stored as empty; a
                                                // non-empty one must pass Validator.isPostcode.
                                                if (TextUtils.isEmpty(post) || Validator.isPostcode(post)) {
                                                    result.contactPost = post;
                                                } else {
                                                    showErrorView(getErrorView(getPostcodeView()), "邮政编码只能为6位数字");
                                                    result = null;
                                                }
                                            }
                                        } else {
                                            showErrorView(getErrorView(getAddressView()), "详细地址应为5-50字");
                                            result = null;
                                        }
                                    }
                                } else {
                                    showErrorView(getErrorView(getMobileView()), "请输入正确的手机号码");
                                    result = null;
                                }
                            }
                        } else {
                            showErrorView(getErrorView(getENameView()), "请输入2-38位英文字母");
                            result = null;
                        }
                    }
                }
            }
        }

        // Either a fully filled request or null after the first failed field, whose error is
        // already on screen.
        return result;
    }

    /**
     * 显示错误信息
     */
    public void showErrorView(LinearLayoutWithError errorView, String msg) {
        // Null-safe, so a field whose getErrorView returns null gets no visible message, but the
        // check still fails.
        if (errorView != null) {
            errorView.showError(msg);
        }
    }

    /**
     * 设置TextView数据
     */
    public void setText(TextView tv, String text) {
        // Null-safe, so fillData can pass getters for views the subclass does not have.
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * 填充数据
     */
    protected void fillData(ContactDetailRpsV2 data) {
        // Null data leaves the form as it is.
        if (data == null) {
            return;
        }

        setText(getNameView(), data.cName);// 姓名
        setText(getENameView(), data.eName);// 英文名
        if (getSexManView() != null && getSexWomanView() != null) {// 性别
            // true checks the man button, matching checkData, which sends sex as the man button's
            // checked state.
            if (data.sex) {
                getSexManView().setChecked(true);
            } else {
                getSexWomanView().setChecked(true);
            }
        }

        String birthDay = data.birthdate;// 出生年月日
        // Reformatted with DateUtils.formatDate, then stored as both text and tag so an unchanged
        // form sends it back.
        if (birthDay != null && !TextUtils.isEmpty(birthDay)) {
            birthDay = DateUtils.formatDate(birthDay);
            updateBirthday(birthDay);
        }

        String provCityText = data.provCityText;// 地区，多级联动
        if (!TextUtils.isEmpty(data.provCityText)) {
            // Here the dashes are removed with no space, for example "A-B" shows as "AB". The tag
            // keeps the original dashed text and the id, but no code.
            String area = data.provCityText.replaceAll("-", "");
            setText(getAreaTextView(), area);
            if (getAreaTextView() != null) {
                RegionBaseBean regionBase = new RegionBaseBean();
                regionBase.text = data.provCityText;
                regionBase.id = data.provCityId;
                getAreaTextView().setTag(regionBase);
            }
        }

        if (data.contactAddress != null) {// 地址
            setText(getAddressView(), data.contactAddress);
        }

        if (data.contactPost != null) {// 邮政编码
            setText(getPostcodeView(), data.contactPost);
        }

        // A missing card type name defaults to the ID card entry with id 1, and this change is
        // written into the passed data object.
        if (TextUtils.isEmpty(data.cardTypeName)) {
            data.cardTypeName = "身份证";
            data.cardTypeId = 1;
        }
        setText(getIDCardTypeView(), data.cardTypeName);
        // The tag is rebuilt from the id so the number watcher and checkData can parse it, and it
        // is set before the number so the watcher sees the right type.
        ModelLite cardTypeLite = new ModelLite(0, data.cardTypeName, String.valueOf(data.cardTypeId));
        if (getIDCardTypeView() != null) {
            getIDCardTypeView().setTag(cardTypeLite);
            updateCardTypeView(data.cardTypeId);
        }
        if (data.cardNumber != null) {// 证件号
            // Setting the number fires the watcher. For an ID card type it re-derives birthday and
            // sex from the number, replacing the values set above when the number is valid.
            setText(getIDCardNumView(), data.cardNumber);
        }

        if (data.mobile != null) {// 手机号
            setText(getMobileView(), data.mobile);
        }

        if (data.email != null) {// 邮箱
            setText(getEmailView(), data.email);
        }

        // Filled only when both the text and a positive id are present; otherwise the relationship
        // tag stays as it was.
        if (data.relationshipText != null && data.relationship > 0) {
            setText(getRelationView(), data.relationshipText);
            ModelLite relationLite = new ModelLite(0, data.relationshipText, String.valueOf(data.relationship));
            if (getRelationView() != null) {
                getRelationView().setTag(relationLite);
            }
        }
    }

    /**
     * Subclasses supply each view, and a getter may return null for a field the form lacks.
     * getErrorView returns the container used to show and hide a field's error.
     */
    abstract LinearLayoutWithError getErrorView(View v);

    abstract EditText getNameView();

    abstract EditText getENameView();

    abstract RadioButton getSexWomanView();

    abstract TextView getBirthdayView();

    abstract TextView getAreaTextView();

    abstract RadioButton getSexManView();

    abstract EditText getPostcodeView();

    abstract EditText getAddressView();

    abstract TextView getIDCardTypeView();

    abstract EditText getIDCardNumView();

    abstract WithEmailHintEditText getEmailView();

    abstract EditText getMobileView();

    abstract TextView getRelationView();

    /**
     * Decides per view whether an empty value is an error; when it returns false, most empty
     * fields pass as optional.
     */
    abstract boolean isNotNullWidget(View view);
}
