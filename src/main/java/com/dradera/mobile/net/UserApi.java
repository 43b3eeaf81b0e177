/*
 * Groups account, login, contact, adviser, family-security, messaging, feedback, surrender and SMS
 * calls behind a lazily created singleton built on AbsApi. Each method builds a HashMap whose keys
 * match the server's field names, or forwards a request bean. It passes that payload with a
 * relative path and the ResponseListener to an inherited helper, and results arrive only through
 * that listener. Two path families coexist. Controller/Action paths such as MySafe/... and
 * Adviser/... go through the plain postJson, postBean and requestWithDefaults helpers, while fixed
 * api/... paths go through the Secure variants. bindAdviser and getAdviserComments here reach the
 * Controller/Action endpoints, whereas MainApi's methods of the same names call the api/v4 adviser
 * endpoints.
 */
package com.dradera.mobile.net;

import android.content.Context;

import com.dradera.mobile.net.base.AbsApi;
import com.dradera.mobile.net.base.RequestBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.AddContactRqsV2;
import com.dradera.mobile.request.CommonListRqs;
import com.dradera.mobile.request.RecommendArticleRqs;
import com.dradera.mobile.request.SmsCodeParam;
import com.dradera.mobile.request.UserFeedback;

import java.util.HashMap;

/**
 * Unlike MainApi, it keeps no Context field of its own; the Context is only handed to AbsApi.
 */
public class UserApi extends AbsApi {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static UserApi instance;

    private UserApi(Context context) {
        super(context);
    }

    /**
     * Any Context passed after the first call is ignored, because the existing instance is
     * returned unchanged.
     */
    public static UserApi getInstance(Context context) {
        if (instance == null) {
            instance = new UserApi(context);
        }
        return instance;
    }

    /**
     * 获取我的钱包信息
     *
     * @param l
     */
    public void getWallet(ResponseListener l) {
        // Takes no arguments, so only the listener and path reach requestWithDefaults.
        requestWithDefaults(l, "MySafe/GetMyWallet");
    }

    /**
     * 获取图片验证码（IsNeedVerifyCode、VerifyCodeKey、VerifyCodeData）
     */
    public void requestImageCode(ResponseListener l) {
        // The response fields listed in the javadoc drive the next step: VerifyCodeKey and the
        // code the user reads from the image are what sendMobileCode sends back.
        requestWithDefaults(l, "MySafe/GetImageVerifyCode");
    }

    /**
     * 发送手机验证码
     */
    public void sendMobileCode(ResponseListener l, String mobile, String verifyCodeKey, String imageCode) {
        // The keys are capitalised to match the MySafe endpoint. The image code argument goes
        // under VerifyCode, next to the key returned by requestImageCode.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        params.put("VerifyCodeKey", verifyCodeKey);
        params.put("VerifyCode", imageCode);
        postJson(l, "MySafe/SendMobileCode", params);
    }

    /**
     * 注册
     */
    public void register(ResponseListener l, String name, String mobile, String code) {
        // MobileCode is the SMS code obtained through sendMobileCode for the same mobile number.
        HashMap<String, Object> params = new HashMap<>();
        params.put("LoginName", name);
        params.put("Mobile", mobile);
        params.put("MobileCode", code);
        postJson(l, "MySafe/Register", params);
    }

    /**
     * 完善信息：绑定手机并设置密码
     */
    public void completeMobileAndPassword(ResponseListener l, String mobile, String code, String password) {
        // Sends mobile, SMS code and new password in one request, so a single call both binds the
        // phone and sets the password.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        params.put("MobileCode", code);
        params.put("Password", password);
        postJson(l, "MySafe/PerfectInformation", params);
    }

    /**
     * 校验登录密码
     */
    public void checkPassword(ResponseListener l, String password) {
        // The password is placed in the map as the caller supplied it; this method does not
        // transform it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Password", password);
        postJson(l, "MySafe/CheckPassword", params);
    }

    /**
     * 绑定手机
     */
    public void bindMobile(ResponseListener l, String mobile, String code) {
        // Uses the same Mobile and MobileCode pair as register, without a password.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        params.put("MobileCode", code);
        postJson(l, "MySafe/BindMobile", params);
    }

    /**
     * 邀请码兑换礼包
     */
    public void replacePackage(ResponseListener l, String inviteCode) {
        // Only the invite code is sent; the gift package outcome comes back through the listener.
        HashMap<String, Object> params = new HashMap<>();
        params.put("InviteCode", inviteCode);
        postJson(l, "MySafe/ReplacePackage", params);
    }

    /**
     * 获取会员广告
     *
     * @param l
     */
    public void getMemberAdvertisement(ResponseListener l) {
        // A no-argument MySafe call.
        requestWithDefaults(l, "MySafe/GetMemberAdvertisement");
    }

    /**
     * 获取会员信息
     *
     * @param l
     */
    public void getMyDetail(ResponseListener l) {
        // A no-argument MySafe call that returns the member's own details.
        requestWithDefaults(l, "MySafe/GetMyDetail");
    }

    /**
     * 获取联系人列表
     *
     * @param l
     * @param pageIndex
     * @param pageSize
     * @param showMe
     */
    public void getContactList(ResponseListener l, int pageIndex, int pageSize, int showMe) {
        // showMe is sent under the key showSelf, and the paging keys use the lowercase
        // pageIndex/pageSize form.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("showSelf", showMe);
        postJson(l, "MyContacts/GetContactList", params);
    }

    /**
     * 获取用户联系人
     *
     * @param l
     * @param commonListRqs
     */
    public void getContacts(ResponseListener l, CommonListRqs commonListRqs) {
        // Reads contacts from the api/ path with a CommonListRqs bean, whereas getContactList
        // reads them from the older MyContacts path with raw ints.
        postBeanSecure(l, commonListRqs, "api/my/contact/contacts");
    }

    /**
     * 通过联系人id获取联系人信息
     *
     * @param l
     * @param contactId
     */
    public void getContactById(ResponseListener l, int contactId) {
        // The contact id is sent as an int under the key id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", contactId);
        postJson(l, "MyContacts/GetContactById", params);
    }

    /**
     * 联系人详情
     *
     * @param responseListener
     * @param id
     * @param userId
     */
    public void getContactDetail(ResponseListener responseListener, int id, int userId) {
        // Sends the same id and userId pair as removeContact, to the detail path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        postJsonSecure(responseListener, "api/my/contact/detail", map);
    }

    /**
     * 移除常用联系人
     *
     * @param responseListener
     * @param id
     * @param userId
     */
    public void removeContact(ResponseListener responseListener, int id, int userId) {
        // The payload matches getContactDetail; only the endpoint decides that this call removes
        // the contact.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        postJsonSecure(responseListener, "api/my/contact/remove", map);
    }

    /**
     * 获取所有省市地区
     *
     * @param l
     */
    public void getAllAreas(ResponseListener l) {
        // Fetches the full area set in one call, unlike MainApi's level-by-level area query.
        requestWithDefaults(l, "MyContacts/GetAllArea");
    }

    /**
     * 获取证件类型列表
     *
     * @param l
     */
    public void getIdentityTypes(ResponseListener l) {
        // A no-argument lookup list.
        requestWithDefaults(l, "MyContacts/GetIdentityTypeList");
    }

    /**
     * 获得与会员关系列表
     *
     * @param l
     * @param showMe
     */
    public void getRelationshipList(ResponseListener l, int showMe) {
        // Uses the same showSelf key as getContactList.
        HashMap<String, Object> params = new HashMap<>();
        params.put("showSelf", showMe);
        postJson(l, "MyContacts/GetRelationShipList", params);
    }

    /**
     * 新添联系人
     *
     * @param l
     * @param addContactRqsV2
     */
    public void addContact(ResponseListener l, AddContactRqsV2 addContactRqsV2, String url) {
        // The path is supplied by the caller, so whoever calls this decides which add-contact
        // endpoint the bean reaches, while the Secure helper is always used.
        postBeanSecure(l, addContactRqsV2, url);
    }

    /**
     * 获取与用户绑定的理财顾问
     */
    public void getMyAdviser(ResponseListener listener) {
        // A no-argument call on the older Adviser path.
        requestWithDefaults(listener, "Adviser/GetMyAdviser");
    }

    /**
     * 获取推荐文章详情
     */
    public void getRecommendArticles(ResponseListener listener, RecommendArticleRqs recommendArticleRqs) {
        // The recommendation query bean is posted through the plain postBean, not the Secure one.
        postBean(listener, recommendArticleRqs, "Adviser/GetArticleListWithAdviserByRecommend");
    }

    /**
     * 获取邀请会员的理顾
     */
    public void getMyInvitersAdviser(ResponseListener listener) {
        // Returns the adviser linked to the member's inviter, not the member's own bound adviser.
        requestWithDefaults(listener, "Adviser/GetMyInvitersAdviser");
    }

    /**
     * 绑定理财顾问
     */
    public void bindAdviser(ResponseListener listener, String adviserCode) {
        // The key adviserNo matches MainApi's bindAdviser, but the path and helper differ.
        HashMap<String, Object> params = new HashMap<>();
        params.put("adviserNo", adviserCode);
        postJson(listener, "Adviser/BindAdviser", params);
    }

    /**
     * 获取顾问评论信息
     *
     * @param responseListener
     * @param adviserCode
     * @param pageIndex
     * @param pageSize
     */
    public void getAdviserComments(ResponseListener responseListener, String adviserCode, int pageIndex, int pageSize) {
        // Uses the same keys as MainApi.getAdviserComments, but posts to Adviser/GetCommentList
        // through the plain helper.
        HashMap<String, Object> params = new HashMap<>();
        params.put("adviserNo", adviserCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        postJson(responseListener, "Adviser/GetCommentList", params);
    }

    /**
     * 获取服务记录
     *
     * @param responseListener
     * @param adviserCode
     */
    public void getServiceRecords(ResponseListener responseListener, String adviserCode) {
        // Only the adviser number is sent; no paging is applied.
        HashMap<String, Object> params = new HashMap<>();
        params.put("adviserNo", adviserCode);
        postJson(responseListener, "Adviser/GetServiceRecords", params);
    }

    /**
     * 更换头像
     *
     * @param responseListener
     * @param requestBean
     */
    public void modifyAvatar(ResponseListener responseListener, RequestBean requestBean) {
        // The caller builds the whole RequestBean, including the image content, and this method
        // forwards it unchanged.
        postBean(responseListener, requestBean, "MySafe/ModifyAvatar");
    }

    /**
     * 获取联系人报告内容
     *
     * @param responseListener
     * @param accessKey
     */
    public void getEvaluationReportDetail(ResponseListener responseListener, String evaName, String accessKey) {
        // accessKey is sent under the key rptIndentity; the key name must stay spelled exactly as
        // the server expects.
        HashMap<String, Object> params = new HashMap<>();
        params.put("evaName", evaName);
        params.put("rptIndentity", accessKey);
        postJson(responseListener, "MySafe/GetEvaluationRptDetail", params);
    }

    /**
     * 查询联系人评估状态
     *
     * @param responseListener
     * @param cName            联系人中文名称
     */
    public void getContactEvaluationStatus(ResponseListener responseListener, String cName) {
        // The contact's Chinese name is sent under evaName, the same key getEvaluationReportDetail
        // uses.
        HashMap<String, Object> params = new HashMap<>();
        params.put("evaName", cName);
        postJson(responseListener, "MySafe/GetContactEvaluationStatus", params);
    }

    /**
     * 获取理财顾问简要信息
     */
    public void getMyAdviserSimple(ResponseListener responseListener) {
        // A no-argument call returning the shorter adviser profile.
        requestWithDefaults(responseListener, "Adviser/GetMyAdviserSimple");
    }

    /**
     * A no-argument call on the Security path; it is separate from the MyContacts relationship
     * list.
     */
    public void getSecurityRelationships(ResponseListener responseListener) {
        requestWithDefaults(responseListener, "Security/GetRelationshipList");
    }

    /**
     * The page argument is sent under the key Id, not under a paging key.
     */
    public void getFamilyMembers(ResponseListener responseListener, int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Id", page);
        postJson(responseListener, "Security/GetFamilyMemberList", params);

    }

    /**
     * 开通自动添加家庭助理
     *
     * @param responseListener
     * @param cName
     */
    public void enableFamilyAssistant(ResponseListener responseListener, String cName) {
        // The contact name goes under CName with a capital C, whereas checkContactNameExists uses
        // cName.
        HashMap<String, Object> params = new HashMap<>();
        params.put("CName", cName);
        postJson(responseListener, "Security/EnableFamilyAssistant", params);

    }

    /**
     * The numeric relationship and its display text are both sent, so the caller must keep them
     * consistent.
     */
    public void addFamilyMember(ResponseListener responseListener, String CName, int relationship, String RelationshipText) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CName", CName);
        params.put("Relationship", relationship);
        params.put("RelationshipText", RelationshipText);
        postJson(responseListener, "Security/AddFamilyMember", params);
    }

    /**
     * 校验联系人名称是否重复
     *
     * @param responseListener
     * @param name
     */
    public void checkContactNameExists(ResponseListener responseListener, String name, int userId) {
        // Uses the lowercase cName key and the Secure helper, unlike the Security/... calls above.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cName", name);
        params.put("userId", userId);
        postJsonSecure(responseListener, "api/my/contact/existName", params);

    }


    /**
     * 同步H5登录凭证用于交互同步
     */
    public void syncLoginFromH5(ResponseListener responseListener, String h5Session) {
        // The H5 session value is forwarded as-is under H5Session to home/SyncLoginFromH5.
        HashMap<String, Object> params = new HashMap<>();
        params.put("H5Session", h5Session);
        postJson(responseListener, "home/SyncLoginFromH5", params);
    }

    /**
     * 第三方快捷登录（type: 1 微博, 2 QQ, 4 微信）
     */
    public void otherLogin(ResponseListener responseListener, int type, String openId, String token, String nickname) {
        // type follows the codes in the javadoc, for example 2 for QQ; this method does not check
        // that the value is one of them.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Type", type);
        params.put("OpenId", openId);
        params.put("AccessToken", token);
        params.put("NickName", nickname);
        postJson(responseListener, "MySafe/OtherLogin", params);
    }

    /**
     * 注册后设置登录密码
     */
    public void setPassword(ResponseListener responseListener, String customerCode, String password) {
        // Identifies the account by CustomerCode rather than by mobile number.
        HashMap<String, Object> params = new HashMap<>();
        params.put("CustomerCode", customerCode);
        params.put("Password", password);
        postJson(responseListener, "MySafe/SetPassword", params);
    }

    /**
     * mobileDevice is always the string "1" in this method, and the user id key is the lowercase
     * userid.
     */
    public void bindAppClient(final ResponseListener responseListener, String appClient, int id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("clientId", appClient);
        param.put("mobileDevice", "1");
        param.put("userid", id);
        postJson(responseListener, "MySafe/BindAppClient", param);
    }

    public void getUnreadMessageCount(ResponseListener responseListener, int userId) {
        // Uses the same lowercase userid key as bindAppClient.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        postJson(responseListener, "MySafe/UnreadMessageCount", param);
    }

    /**
     * 信息已读
     */
    public void readGtMessage(ResponseListener responseListener, int messageType, int messageID) {
        // Marks one message as read; both identifiers are ints taken from the caller.
        HashMap<String, Object> param = new HashMap<>();
        param.put("messageType", messageType);
        param.put("messageID", messageID);
        postJson(responseListener, "MessageCenter/ReadGtMessage", param);
    }

    /**
     * 获取菜单链接
     */
    public void getMenuLinks(ResponseListener responseListener) {
        // A no-argument MySafe call returning the menu links.
        requestWithDefaults(responseListener, "MySafe/MenuLinks");
    }

    /**
     * 获取意见反馈消息
     *
     * @param responseListener
     */
    public void getFeedbackInfos(ResponseListener responseListener) {
        // Moves from the MySafe family to the api/ feedback endpoints, so the Secure helper is
        // used.
        requestWithDefaultsSecure(responseListener, "api/feedback/infos");
    }

    public void saveFeedback(ResponseListener responseListener, UserFeedback feedback) {
        // Posts the caller's UserFeedback bean to the same feedback family as getFeedbackInfos.
        postBeanSecure(responseListener, feedback, "api/feedback/save");
    }

    /**
     * 校验投保单支持退保
     *
     * @param responseListener
     * @param insureNum
     */
    public void validateInsureSupportSurrender(ResponseListener responseListener, String insureNum) {
        // The surrender calls each send the policy number as a String under insureNum through the
        // Secure helper.
        HashMap<String, Object> param = new HashMap<>();
        param.put("insureNum", insureNum);
        postJsonSecure(responseListener, "api/my/surrender/validate-insure-support", param);
    }

    /**
     * 获取退保保单信息
     *
     * @param responseListener
     * @param insureNum
     */
    public void getSurrenderInsureInfo(ResponseListener responseListener, String insureNum) {
        // Fetches the policy details shown before a surrender is submitted.
        HashMap<String, Object> param = new HashMap<>();
        param.put("insureNum", insureNum);
        postJsonSecure(responseListener, "api/my/surrender/insure-info", param);
    }

    /**
     * 提交退保
     *
     * @param responseListener
     * @param insureNum
     * @param reason
     */
    public void submitSurrender(ResponseListener responseListener, String insureNum, int reason) {
        // reason is an int code sent under surrenderReason; this method does not check its range.
        HashMap<String, Object> param = new HashMap<>();
        param.put("insureNum", insureNum);
        param.put("surrenderReason", reason);
        postJsonSecure(responseListener, "api/my/surrender/submit", param);
    }

    /**
     * 获取退保信息(包括进度)
     *
     * @param responseListener
     * @param insureNum
     */
    public void getSurrenderInfo(ResponseListener responseListener, String insureNum) {
        // Returns surrender details including progress, for a policy identified the same way as in
        // submitSurrender.
        HashMap<String, Object> param = new HashMap<>();
        param.put("insureNum", insureNum);
        postJsonSecure(responseListener, "api/my/surrender/info", param);
    }

    /**
     * 发送验证码
     *
     * @param responseListener
     * @param smsCode
     */
    public void sendSmsCode(ResponseListener responseListener, SmsCodeParam smsCode) {
        // Sending and validating share the SmsCodeParam type; only the endpoint differs.
        postBeanSecure(responseListener, smsCode, "api/sms/send");
    }

    /**
     * 校验验证码
     *
     * @param responseListener
     */
    public void validateSmsCode(ResponseListener responseListener, SmsCodeParam smsCode) {
        // Typically called with the same SmsCodeParam fields used for sendSmsCode, plus the
        // entered code.
        postBeanSecure(responseListener, smsCode, "api/sms/validate");
    }

    /**
     * 校验保单是否退保
     *
     * @param responseListener
     * @param insureNum
     */
    public void checkSurrenderInsurance(ResponseListener responseListener, String insureNum) {
        // Posts to api/insure rather than api/my/surrender, although the payload shape is the
        // same.
        HashMap<String, Object> param = new HashMap<>();
        param.put("insureNum", insureNum);
        postJsonSecure(responseListener, "api/insure/checkSurrenderInsurance", param);
    }

    /**
     * 获取投保人信息
     *
     * @param responseListener
     * @param insureNum
     */
    public void getApplicantInfo(ResponseListener responseListener, String insureNum) {
        // Uses the same insureNum-only payload as checkSurrenderInsurance.
        HashMap<String, Object> param = new HashMap<>();
        param.put("insureNum", insureNum);
        postJsonSecure(responseListener, "api/insure/getApplicantInfo", param);
    }

    /**
     * 获取业务员信息
     *
     * @param responseListener
     */
    public void getOfflineBrokerInfo(ResponseListener responseListener) {
        // A no-argument Secure call returning the offline broker's details.
        requestWithDefaultsSecure(responseListener, "api/my/offlinebroker/offlineBrokerInfo");
    }

}
