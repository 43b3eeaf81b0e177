package com.dradera.mobile.utils;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.dradera.mobile.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.bean.insure.ModelLite;

import java.util.Arrays;
import java.util.List;

/**
 * Kinds of insurance-form fields. A field name (see Field2Json) gives a key such as "CName"; each
 * key has its own code, the key's position in KEYS (0 = unknown). The contact forms use the codes
 * directly: 1 name, 2 English name, 4 identity number, 11 address, 12 postcode, 17 mobile,
 * 20 email. Control types 4 and 5 are text inputs.
 */
public class FieldUtil {

    private static final List<String> KEYS = Arrays.asList("",
            "CName", "EName", "CardType", "CardNumber", "Sex", "Birthdate", "Job", "Area", "Relation", "CardPeriod",
            "ContactAddress", "ContactPost", "HomeAddress", "HomePost", "OfficeAddress", "OfficePost", "Mobile",
            "Phone", "Tel", "Email", "Call", "Destination", "FromAirport", "ToAirport", "PropertyAddress",
            "ReceiverProvinceAndCity", "RenewalPayBankProvince", "ProfitReceiveWay", "RenewalPayName",
            "RenewalPayBank", "RenewalPayAccountType", "RenewalPayBranchBank", "RenewalPayAccount",
            "IsAutoRenewal", "Proportion", "ReceiverAddress", "ReceiverMobile", "Receiver", "PropertyPost",
            "PropertyAddressDetail");

    private static final int C_NAME = 1, E_NAME = 2, CARD_TYPE = 3, CARD_NUMBER = 4, SEX = 5, BIRTH = 6,
            JOB = 7, AREA = 8, RELATION = 9, CARD_PERIOD = 10, EMAIL = 20, DESTINATION = 22, FROM_AIRPORT = 23,
            TO_AIRPORT = 24, PROPERTY_ADDRESS = 25, RECEIVER_AREA = 26, BANK_PROVINCE = 27,
            PROFIT_RECEIVE_WAY = 28, RENEWAL_PAY_NAME = 29, RENEWAL_PAY_ACCOUNT = 33, PROPORTION = 35;
    private static final List<Integer> MOBILES = Arrays.asList(17, 37);
    private static final List<Integer> PHONES = Arrays.asList(18, 19, 21);
    private static final List<Integer> POSTCODES = Arrays.asList(12, 14, 16, 39);
    /** The identity card's type id. */
    private static final int ID_CARD = 1;

    public static int getFieldValue(String fieldName) {
        int code = KEYS.indexOf(Field2Json.stripName(fieldName));
        return code > 0 ? code : 0;
    }

    private static String key(String fieldName) {
        return Field2Json.stripName(fieldName);
    }

    public static boolean isCNameFieldName(String fieldName) {
        return "CName".equals(key(fieldName));
    }

    public static boolean isCardTypeFieldName(String fieldName) {
        return "CardType".equals(key(fieldName));
    }

    public static boolean isCardNumberFieldName(String fieldName) {
        return "CardNumber".equals(key(fieldName));
    }

    public static boolean isProportionFieldName(String fieldName) {
        return "Proportion".equals(key(fieldName));
    }

    /** 委托续投标志 */
    public static boolean isAutoRenewal(String fieldName) {
        return key(fieldName).endsWith("AutoRenewal");
    }

    /** The note on forced renewal: its Value is text, not a field to fill in. */
    public static boolean isForceRenewalIntroduc(String fieldName) {
        return key(fieldName).startsWith("ForceRenewalIntroduc");
    }

    /** 父母: a relationship option naming a father or a mother. */
    public static boolean isFatherOrMotherRelationship(String name) {
        return name != null && (name.contains("父") || name.contains("母"));
    }

    public static boolean isIDCard(int cardTypeId) {
        return cardTypeId == ID_CARD;
    }

    public static boolean isCNameField(int code) {
        return code == C_NAME;
    }

    public static boolean isIdentifyTypeField(int code) {
        return code == CARD_TYPE;
    }

    public static boolean isIdentifyNumberField(int code) {
        return code == CARD_NUMBER;
    }

    public static boolean isSexField(int code) {
        return code == SEX;
    }

    public static boolean isBirthField(int code) {
        return code == BIRTH;
    }

    public static boolean isJobField(int code) {
        return code == JOB;
    }

    public static boolean isProvinceField(int code) {
        return code == AREA;
    }

    public static boolean isRelationshipField(int code) {
        return code == RELATION;
    }

    public static boolean isIdentifyPeriod(int code) {
        return code == CARD_PERIOD;
    }

    public static boolean isEmailField(int code) {
        return code == EMAIL;
    }

    public static boolean isDestinationField(int code) {
        return code == DESTINATION;
    }

    public static boolean isAirportField(int code) {
        return code == FROM_AIRPORT || code == TO_AIRPORT;
    }

    public static boolean isInsurantPropertyAddress(int code) {
        return code == PROPERTY_ADDRESS;
    }

    public static boolean isddlReceiverProvinceAndCity(int code) {
        return code == RECEIVER_AREA;
    }

    public static boolean isBankProvince(int code) {
        return code == BANK_PROVINCE;
    }

    public static boolean isProfitReceiveWayField(int code) {
        return code == PROFIT_RECEIVE_WAY;
    }

    /** 续保帐户名: filled with the insurant's name and not editable. */
    public static boolean isTxtRenewalPayName(int code) {
        return code == RENEWAL_PAY_NAME;
    }

    /** The renewal payment fields, shown only while auto renewal is chosen. */
    public static boolean isAutoRenewalProject(int code) {
        return code >= BANK_PROVINCE && code <= RENEWAL_PAY_ACCOUNT && code != PROFIT_RECEIVE_WAY;
    }

    /** Fields whose answer others follow: identity number and type (sex and birth come from them). */
    public static boolean isNeedSendBrodercast(int code) {
        return code == CARD_NUMBER || code == CARD_TYPE;
    }

    public static boolean isNeedReceiverBrodercast(int code) {
        return code == CARD_NUMBER || code == SEX || code == BIRTH;
    }

    public static String getHintText(int code, int controlTypeId) {
        return controlTypeId == 4 || controlTypeId == 5 ? "请输入" : "请选择";
    }

    /** Input type and length of a text field. */
    public static void initEditText(int code, EditText editText) {
        int type = InputType.TYPE_CLASS_TEXT;
        int max = 100;
        if (MOBILES.contains(code)) {
            type = InputType.TYPE_CLASS_PHONE;
            max = 11;
        } else if (PHONES.contains(code)) {
            type = InputType.TYPE_CLASS_PHONE;
            max = 20;
        } else if (POSTCODES.contains(code)) {
            type = InputType.TYPE_CLASS_NUMBER;
            max = 6;
        } else if (code == PROPORTION) {
            type = InputType.TYPE_CLASS_NUMBER;
            max = 3;
        } else if (code == EMAIL) {
            type |= InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (code == CARD_NUMBER) {
            max = 30;
        } else if (code == C_NAME || code == E_NAME) {
            max = 50;
        }
        if (editText.getInputType() != type) {
            editText.setInputType(type);
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * Checks an answer: text fields by their kind (an identity number by the card type), choice
     * fields for being made. The result's mCheckRec is left to the caller.
     */
    public static CheckAttrReqBean VerifyText(int code, int controlTypeId, Object value, int identifyType) {
        CheckAttrReqBean result = new CheckAttrReqBean();
        String error = null;
        if (value == null || (value instanceof CharSequence && TextUtils.isEmpty(value.toString().trim()))) {
            error = controlTypeId == 4 || controlTypeId == 5 ? "不能为空" : "请选择";
        } else if (value instanceof ModelLite) {
            error = TextUtils.isEmpty(((ModelLite) value).Name) ? "请选择" : null;
        } else if (value instanceof CharSequence) {
            String text = value.toString().trim();
            if (code == C_NAME) {
                error = Validator.isName(text) ? null : "姓名格式不正确";
            } else if (code == E_NAME) {
                error = Validator.isEnglishName(text) ? null : "英文名格式不正确";
            } else if (code == CARD_NUMBER) {
                if (isIDCard(identifyType)) {
                    error = IdCardValidator.getInstance().verify(text) ? null : "身份证号码不正确";
                } else {
                    error = text.matches("[A-Za-z0-9()（）-]{3,30}") ? null : "证件号码格式不正确";
                }
            } else if (MOBILES.contains(code)) {
                error = Validator.isMobile(text) ? null : "手机号码格式不正确";
            } else if (PHONES.contains(code)) {
                error = text.matches("[0-9+-]{7,20}") ? null : "电话号码格式不正确";
            } else if (POSTCODES.contains(code)) {
                error = Validator.isPostcode(text) ? null : "邮政编码格式不正确";
            } else if (code == EMAIL) {
                error = Validator.isEmail(text) ? null : "邮箱格式不正确";
            } else if (code == PROPORTION) {
                error = text.matches("\\d{1,3}") && Integer.parseInt(text) >= 1 && Integer.parseInt(text) <= 100
                        ? null : "比例须为1到100之间的整数";
            } else if (code == BIRTH) {
                error = DateUtils.parseDate(text) == -1 ? "日期格式不正确" : null;
            }
        }
        result.isCheckOK = error == null;
        result.mCheckMsg = error;
        return result;
    }
}
