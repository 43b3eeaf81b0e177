/*
 * Wraps the app's product, favorites, footprint, policy, settlement, payment, account, home-page,
 * search and adviser server calls behind one lazily created singleton built on AbsApi. Each
 * request method either packs its arguments into a HashMap keyed by the server's field names or
 * forwards a request bean unchanged. It then hands that payload, a fixed relative path and the
 * caller's ResponseListener to an inherited helper: postJsonSecure for maps, postBeanSecure for
 * beans, and mostly requestWithDefaultsSecure for calls with no arguments. Every request method
 * returns void, so results reach callers only through the listener. Beans and lists nested inside
 * a map are first turned into JSON text by JsonUtil and then re-parsed into org.json objects. The
 * stored Context feeds ListRequestBean and PreferenceStore lookups.
 */
package com.dradera.mobile.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.bean.PostSettleBean;
import com.dradera.mobile.bean.pay.GatewayPaymentCreate;
import com.dradera.mobile.bean.pay.OrderCreate;
import com.dradera.mobile.bean.pay.RedEnvelope;
import com.dradera.mobile.bean.pay.ShipAddress;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.base.AbsApi;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.AppInsuranceQuery;
import com.dradera.mobile.request.AppInsureNumQuery;
import com.dradera.mobile.request.AppOrderQuery;
import com.dradera.mobile.request.AppRechargeCreate;
import com.dradera.mobile.request.CommonListRqs;
import com.dradera.mobile.request.EvaluateDtoRqs;
import com.dradera.mobile.request.ListRequestBean;
import com.dradera.mobile.request.PageInfo;
import com.dradera.mobile.request.ProductFilterParamRequest;
import com.dradera.mobile.request.RuleParam;
import com.dradera.mobile.request.SearchRequestV2;
import com.dradera.mobile.response.AreaV2;
import com.dradera.mobile.utils.PreferenceStore;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state; apart from the singleton, the only field is the Context captured
 * when the first instance is built.
 */
public class MainApi extends AbsApi {

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static MainApi instance;
    /**
     * Kept separately from whatever AbsApi stores so that this class can build ListRequestBean
     * objects and read the saved user id from PreferenceStore.
     */
    private Context context4;

    /**
     * Private so that callers must go through getInstance, which keeps a single shared instance.
     */
    private MainApi(Context context) {
        super(context);
        context4 = context;
    }

    /**
     * The Context argument is only used when no instance exists yet; on later calls it is ignored,
     * and the instance keeps the Context from the first call.
     */
    public static MainApi getInstance(Context context) {
        // Lazy creation: the instance is built on first use rather than at class load.
        if (instance == null) {
            instance = new MainApi(context);
        }
        return instance;
    }

    /**
     * The map is the same for both directions; only the path differs, so the server tells favorite
     * from unfavorite by endpoint alone.
     */
    public void toggleFavorite(ResponseListener responseListener, int userId, int targetId, int planId, boolean isProduct, boolean shouldFavorite) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("id", targetId);
        map.put("planId", planId);
        map.put("isProduct", isProduct);
        // shouldFavorite true posts to favorite, false posts to unFavorite, with an identical
        // payload.
        if (shouldFavorite) {
            postJsonSecure(responseListener, "api/my/favorite/favorite", map);
        } else {
            postJsonSecure(responseListener, "api/my/favorite/unFavorite", map);
        }
    }

    /**
     * The paging and filter fields come entirely from the CommonListRqs bean; nothing is added
     * here.
     */
    public void getMyCollectList(ResponseListener responseListener, CommonListRqs rqs) {
        postBeanSecure(responseListener, rqs, "api/my/favorite/lookUpMyCollect");
    }

    /**
     * Like toggleFavorite, it builds one map and picks the endpoint from a flag, with footStepId
     * added to identify the footprint entry.
     */
    public void toggleFootprint(ResponseListener responseListener, int userId, int targetId, int planId, boolean shouldIsProduct, int footStepId, boolean shouldRead) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("id", targetId);
        map.put("planId", planId);
        map.put("isProduct", shouldIsProduct);
        map.put("footStepId", footStepId);
        // shouldRead true records the visit via walk; false removes it via unWalk.
        if (shouldRead) {
            postJsonSecure(responseListener, "api/my/footprint/walk", map);
        } else {
            postJsonSecure(responseListener, "api/my/footprint/unWalk", map);
        }
    }

    /**
     * Uses the same CommonListRqs bean type as getMyCollectList, posted to the footprint list
     * path.
     */
    public void getFootprintList(ResponseListener responseListener, CommonListRqs commonListRqs) {
        postBeanSecure(responseListener, commonListRqs, "api/my/footprint/list");
    }

    /**
     * Takes no parameters, so only the listener and path are passed to the defaults helper.
     */
    public void getCategoryTree(ResponseListener responseListener) {
        requestWithDefaultsSecure(responseListener, "api/product/getCategoryTree");
    }

    /**
     * 产品页
     */
    public void getProductPage(ResponseListener responseListener, ProductFilterParamRequest productQueryRequest, boolean isAll, boolean isAgent) {
        // Only two paths are possible. Example: isAll=true, isAgent=false goes to productPageData;
        // isAll=false, isAgent=true also goes to productPageData. When both flags match (both true
        // or both false), the else branch posts to productByCompany.
        if (isAll && !isAgent) {
            //全部正常列表
            postBeanSecure(responseListener, productQueryRequest, "api/product/productPageData");
        } else if (!isAll && isAgent) {
            //代理列表
            postBeanSecure(responseListener, productQueryRequest, "api/product/productPageData");
        } else {
            //专区列表
            postBeanSecure(responseListener, productQueryRequest, "api/product/productByCompany");
        }
    }

    /**
     * The whole keyword query, including any paging, travels inside the SearchRequestV2 bean.
     */
    public void searchProductsByKeyword(ResponseListener responseListener, SearchRequestV2 searchRequestV2) {
        postBeanSecure(responseListener, searchRequestV2, "api/product/productListByKeyWord");
    }

    /**
     * 限定规则
     */
    public void getRestrictRule(ResponseListener responseListener, RuleParam ruleParam) {
        // The RuleParam bean is posted as-is, with no map wrapping.
        postBeanSecure(responseListener, ruleParam, "api/product/restrictRule");
    }

    /**
     * 查询产品评论
     */
    public void getProductComments(ResponseListener responseListener, int productId, int pageSize, int pageNum) {
        // Paging is passed as raw ints; the method does not check whether pageSize or pageNum is
        // positive.
        HashMap<String, Object> map = new HashMap<>();
        map.put("productId", productId);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        postJsonSecure(responseListener, "api/product/commentInfo", map);
    }

    /**
     * Sends only the product id; the response is handled by the listener.
     */
    public void getJobsByProductId(ResponseListener responseListener, int productId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("productId", productId);
        postJsonSecure(responseListener, "api/product/allJobByProductId", map);
    }

    /**
     * ListRequestBean combines the stored Context with the query and page objects, so the
     * instance's first Context is what every order-list request uses.
     */
    public void getOrderList(ResponseListener responseListener, AppOrderQuery query, PageInfo page) {
        postBeanSecure(responseListener, new ListRequestBean(context4, query, page), "api/my/policy/orderListByUser");
    }

    /**
     * Same wrapping as getOrderList; only the query type and the endpoint differ.
     */
    public void getInsuranceList(ResponseListener responseListener, AppInsuranceQuery query, PageInfo page) {
        postBeanSecure(responseListener, new ListRequestBean(context4, query, page), "api/my/policy/insuranceListByUser");
    }

    /**
     * The detail query is posted directly, not wrapped in ListRequestBean like the two list calls
     * above.
     */
    public void getInsureNumDetail(ResponseListener responseListener, AppInsureNumQuery query) {
        postBeanSecure(responseListener, query, "api/my/policy/orderInsuranceNumDetail");
    }

    /**
     * The order number is sent under the key orderNum, the same key used by the other order and
     * payment calls in this class.
     */
    public void removePayment(ResponseListener responseListener, String orderNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNo);
        postJsonSecure(responseListener, "api/payment/remove", map);
    }

    /**
     * 确认订单接口
     *
     * @param itemIds
     */
    public void postSettle(ResponseListener responseListener, List<PostSettleBean> itemIds) {
        // JsonUtil turns the list into JSON text, and JSONArray re-parses it, so the items entry
        // holds an org.json array rather than the Java list.
        HashMap<String, Object> map = new HashMap<>();
        try {
            // The anonymous TypeToken subclass records List<PostSettleBean> as the full generic
            // type, which type erasure would otherwise hide from the serializer.
            map.put("items", new JSONArray(JsonUtil.toJson(itemIds, new TypeToken<List<PostSettleBean>>() {
            })));
        } catch (JSONException e) {
            // On a parse failure the exception is only printed, and execution continues.
            e.printStackTrace();
        }
        // Runs even after a JSONException, in which case the map is empty and the request carries
        // no items key.
        postJsonSecure(responseListener, "api/settlement/postSettle", map);
    }

    /**
     * The uuid identifies a settlement, presumably one set up by postSettle; it is sent as the
     * only field.
     */
    public void getSettlement(ResponseListener responseListener, String uuid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        postJsonSecure(responseListener, "api/settlement/getSettle", map);
    }

    /**
     * The user id goes out as an int here, while the payment and account calls below take a long.
     */
    public void getOrderDetail(ResponseListener responseListener, int userId, String orderNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNum", orderNo);
        postJsonSecure(responseListener, "api/my/policy/orderDetailByOrderNum", map);
    }

    /**
     * 评价保单
     *
     * @param evaluateDtoRqs
     */
    public void commentInsurance(ResponseListener responseListener, EvaluateDtoRqs evaluateDtoRqs) {
        // The evaluation bean is posted unchanged.
        postBeanSecure(responseListener, evaluateDtoRqs, "api/my/policy/commentInsurance");
    }

    /**
     * 获取保单详情
     *
     * @param responseListener
     * @param insureNum
     * @param userId
     */
    public void getInsureDetail(ResponseListener responseListener, String insureNum, int userId) {
        // Both fields are plain values, so no JSON conversion or exception handling is needed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("insureNum", insureNum);
        map.put("userId", userId);
        postJsonSecure(responseListener, "api/my/policy/insureDetail", map);
    }

    /**
     * 分级查询区域列表
     *
     * @param responseListener
     * @param areaV2
     */
    public void getAreaByLevelAndCode(ResponseListener responseListener, AreaV2 areaV2) {
        // Same nesting pattern as postSettle, but with a single object: the AreaV2 bean becomes a
        // JSONObject under the key area.
        HashMap<String, Object> map = new HashMap<>();
        try {
            // If conversion throws, area is never added, and the request below is still sent with
            // an empty map.
            map.put("area", new JSONObject(JsonUtil.toJson(areaV2)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts whatever the map holds at this point, including the empty map left after a failed
        // conversion.
        postJsonSecure(responseListener, "api/area/getByLevelAndCode", map);
    }

    /**
     * 支付-订单分期支付-解冻
     *
     * @param responseListener
     * @param orderNo
     * @param userId
     */
    public void unfreezeOrderCurrencies(ResponseListener responseListener, String orderNo, long userId) {
        // userId is a long in this method and is placed in the map unconverted.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNo);
        map.put("userId", userId);
        postJsonSecure(responseListener, "api/my/account/unfreezeCurrenciesInOrder", map);
    }

    /**
     * 支付网关处理接口-配置
     *
     * @param responseListener
     * @param orderNo
     * @param userId
     */
    public void getPaymentGateways(ResponseListener responseListener, String orderNo, long userId) {
        // Sends the same orderNum and userId pair as unfreezeOrderCurrencies, but to the payment
        // gateways path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNo);
        map.put("userId", userId);
        postJsonSecure(responseListener, "api/payment/gateways", map);
    }

    /**
     * 支付网关处理接口-创建支付流水
     *
     * @param responseListener
     * @param orderCreate
     */
    public void createPayment(ResponseListener responseListener, OrderCreate orderCreate) {
        // The OrderCreate bean is nested under createReq. On a JSONException the key is missing
        // but the request still goes out.
        HashMap<String, Object> map = new HashMap<>();
        try {
            // JsonUtil serializes the bean to text, which JSONObject parses back into a tree for
            // the map.
            map.put("createReq", new JSONObject(JsonUtil.toJson(orderCreate)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJsonSecure(responseListener, "api/payment/create", map);
    }

    /**
     * 支付-网关支付
     *
     * @param responseListener
     * @param gatewayPaymentCreate
     */
    public void payByGateway(ResponseListener responseListener, GatewayPaymentCreate gatewayPaymentCreate) {
        // Uses the same nesting as createPayment, with the bean placed under the key
        // paymentCreate.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("paymentCreate", new JSONObject(JsonUtil.toJson(gatewayPaymentCreate)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJsonSecure(responseListener, "api/payment/payByGateway", map);
    }

    /**
     * 充值确认接口
     *
     * @param responseListener
     * @param appRechargeCreate
     */
    public void recharge(ResponseListener responseListener, AppRechargeCreate appRechargeCreate) {
        // The recharge bean is nested under appRechargeCreate; a conversion failure leaves the map
        // empty.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("appRechargeCreate", new JSONObject(JsonUtil.toJson(appRechargeCreate)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJsonSecure(responseListener, "api/my/account/recharge", map);
    }

    /**
     * 修改收货地址
     *
     * @param responseListener
     * @param shipAddress
     */
    public void updateShippingAddress(ResponseListener responseListener, ShipAddress shipAddress) {
        // The address bean is nested under shipAddress, following the same convert-then-post
        // sequence.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("shipAddress", new JSONObject(JsonUtil.toJson(shipAddress)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJsonSecure(responseListener, "api/my/shipping/updateAddress", map);
    }

    /**
     * 获取账户余额
     *
     * @param responseListener
     * @param userId
     * @param planIds
     */
    public void getDetailedAccountBalance(ResponseListener responseListener, long userId, List<Integer> planIds) {
        // Both puts sit inside the try block, in order. If the planIds conversion throws, userId
        // is already in the map, so the request goes out with userId and no planIds.
        HashMap<String, Object> map = new HashMap<>();
        try {
            // Boxed as a Long; this cannot throw, so it always lands in the map before the list
            // conversion runs.
            map.put("userId", userId);
            // TypeToken<List<Integer>> keeps the element type for the list serialization, so the
            // ids become a JSON array of numbers.
            map.put("planIds", new JSONArray(JsonUtil.toJson(planIds, new TypeToken<List<Integer>>() {
            })));
        } catch (JSONException e) {
            // Logs the failure and then falls through to the post with a partial map.
            e.printStackTrace();
        }
        postJsonSecure(responseListener, "api/my/account/detailedAccountBalanceInfo", map);
    }

    /**
     * 登记红包
     *
     * @param responseListener
     * @param redEnvelope
     * @param userId
     * @param planIds
     */
    public void activateRedEnvelope(ResponseListener responseListener, RedEnvelope redEnvelope, long userId, List<Integer> planIds) {
        // Order matters on failure. If redEnvelope's conversion throws first, neither userId nor
        // planIds is added and the map goes out empty. If only planIds throws, redEnvelope and
        // userId are still sent.
        HashMap<String, Object> map = new HashMap<>();
        try {
            // Put first, so its failure skips every later put in this try block.
            map.put("redEnvelope", new JSONObject(JsonUtil.toJson(redEnvelope)));
            map.put("userId", userId);
            map.put("planIds", new JSONArray(JsonUtil.toJson(planIds, new TypeToken<List<Integer>>() {
            })));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJsonSecure(responseListener, "api/my/account/activateRedEnvelope", map);
    }

    /**
     * 续保
     *
     * @param responseListener
     * @param insureNum
     * @param userId
     */
    public void getRenewalData(ResponseListener responseListener, String insureNum, long userId) {
        // Only fetches renewal data for the policy; it does not submit a renewal.
        HashMap<String, Object> map = new HashMap<>();
        map.put("insureNum", insureNum);
        map.put("userId", userId);
        postJsonSecure(responseListener, "api/my/policy/renewalData", map);
    }

    /**
     * 支付确认(第三方信息录入)
     *
     * @param responseListener
     * @param gatewayPaymentCreate
     */
    public void payVerify(ResponseListener responseListener, GatewayPaymentCreate gatewayPaymentCreate) {
        // Reuses the GatewayPaymentCreate type from payByGateway, but nests it under the key
        // payVerify and posts it to a different path.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("payVerify", new JSONObject(JsonUtil.toJson(gatewayPaymentCreate)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJsonSecure(responseListener, "api/payment/payVerify", map);
    }

    /**
     * 下载电子保单
     *
     * @param responseListener
     * @param insureNum
     */
    public void downloadPolicy(ResponseListener responseListener, String insureNum) {
        // Asks the server for the policy download by insureNum. Any file content comes back
        // through the listener, not from this method.
        HashMap<String, Object> map = new HashMap<>();
        map.put("insureNum", insureNum);
        postJsonSecure(responseListener, "api/my/policy/download", map);
    }

    /**
     * 电子保单-预览
     *
     * @param responseListener
     * @param insureNum
     */
    public void viewPolicy(ResponseListener responseListener, String insureNum) {
        // Sends the same single-key payload as downloadPolicy, to the view path instead.
        HashMap<String, Object> map = new HashMap<>();
        map.put("insureNum", insureNum);
        postJsonSecure(responseListener, "api/my/policy/view", map);
    }

    /**
     * 电子保单-邮寄
     *
     * @param responseListener
     * @param address
     */
    public void sendReceipt(ResponseListener responseListener, String address) {
        // The parameter is called address, but the server receives it under the key url.
        HashMap<String, Object> map = new HashMap<>();
        // The key name is fixed by the server; changing it would break the request.
        map.put("url", address);
        postJsonSecure(responseListener, "api/my/policy/sendReceipt", map);
    }

    /**
     * 续保-预约顾问，url 为 R.string.renewal_to_order_counselor_ulr（带保单号）
     *
     * @param responseListener
     * @param url
     */
    public void orderRenewalCounselor(ResponseListener responseListener, String url) {
        // Unlike the other methods here, this one passes a caller-built full url to the non-Secure
        // requestWithDefaults. The javadoc says the url already contains the policy number.
        requestWithDefaults(responseListener, url);
    }

    //--------------主界面----------------

    //获取主界面配置
    public void getMainTab(ResponseListener listener) {
        // Needs no parameters; the listener receives the main tab configuration.
        requestWithDefaultsSecure(listener, "api/main-tab");
    }

    //-----------保单相关---------------

    /**
     * 获取未完成投保列表
     *
     * @param p
     * @param listener
     */
    public void getUnfinishedInsuranceList(ResponseListener listener, PageInfo p) {
        // The PageInfo is serialized and nested under the key page, rather than posted as a bean
        // like the list calls above.
        HashMap<String, Object> param = new HashMap<>();
        try {
            // A conversion failure leaves page out, and the list request is sent without paging.
            param.put("page", new JSONObject(JsonUtil.toJson(p)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJsonSecure(listener, "api/my/policy/lookUnfinishedInsuranceList", param);
    }

    //-----------删除保单----------

    /**
     * 删除保单
     *
     * @param responseListener
     * @param insureNo
     */
    public void deleteInsureByInsureNum(ResponseListener responseListener, long insureNo) {
        // Here the policy number is a long, while every other insureNum in this class is a String.
        HashMap<String, Object> params = new HashMap<>();
        // Boxed as a Long, so the JSON body carries a number rather than a quoted string.
        params.put("insureNum", insureNo);
        postJsonSecure(responseListener, "api/my/policy/deleteInsureByInsureNum", params);
    }

    /**
     * Reads the user id from PreferenceStore through the stored Context at call time, so the
     * current saved id is sent rather than a value held in this class.
     */
    public void getNewBaseData(ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        // The int id is converted to a String before sending. Example: 57 is sent as "57".
        param.put("userId", String.valueOf(PreferenceStore.getInstance(context4).getUserId()));
        postJsonSecure(listener, "api/home/getNewBaseData", param);
    }

    /**
     * 首页 - 获取顶部Popup
     *
     * @param listener
     */
    public void getPopups(ResponseListener listener) {
        // Same path as the logged-in variant below but without a user id;
        // requestWithDefaultsSecure is given no parameters at all.
        requestWithDefaultsSecure(listener, "api/home/getPopups");
    }

    /**
     * 首页 - 获取顶部Popup(包含已登录信息)
     *
     * @param listener
     */
    public void getPopupsForUser(ResponseListener listener) {
        // Here the userId key is always present in the map; only its value changes with the login
        // state read from PreferenceStore.
        HashMap<String, Object> param = new HashMap<>();
        int userId = PreferenceStore.getInstance(context4).getUserId();
        // -1 is the value this code treats as "no user", so it is not sent as a string.
        if (userId == -1) {
            // HashMap accepts null values, so the key is kept with a null value. Example: stored
            // id -1 gives userId=null, and stored id 42 gives userId="42".
            param.put("userId", null);
        } else {
            param.put("userId", String.valueOf(userId));
        }
        postJsonSecure(listener, "api/home/getPopups191102", param);
    }

    /**
     * Requests two settings in one call by packing both names into a single comma-separated key
     * string.
     */
    public void getHomeSettings(ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        // The server splits this string itself; adding another setting name means appending
        // ",name" here.
        param.put("key", "appHomeHuts,appHomeFloatAdvertisement");
        postJsonSecure(listener, "api/home/query-settings", param);
    }

    /**
     * 标记信息已读
     *
     * @param id
     * @param userId
     * @param listener
     */
    public void markMessageRead(String id, String userId, ResponseListener listener) {
        // Both id and userId are Strings here, unlike the int user ids used elsewhere, and are
        // sent as given.
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("userId", userId);
        postJsonSecure(listener, "api/home/markMessageRead", param);
    }

    /**
     * 搜索 - 获取热门搜索词
     *
     * @param listener
     */
    public void getSearchHotWords(ResponseListener listener) {
        // The v4 search endpoints take no parameters for hot words or recommendations.
        requestWithDefaultsSecure(listener, "api/v4/app/search/getSearchHotWords");
    }

    /**
     * 搜索 - 获取推荐搜索词
     *
     * @param listener
     */
    public void getSearchRecommend(ResponseListener listener) {
        requestWithDefaultsSecure(listener, "api/v4/app/search/getSearchRecommend");
    }

    /**
     * 我的 - 获取基础数据
     *
     * @param listener
     */
    public void getMineBaseData(ResponseListener listener) {
        requestWithDefaultsSecure(listener, "api/v4/app/mine/getBaseData");
    }

    /**
     * 搜索 - 获取搜索结果
     *
     * @param listener
     */
    public void getSearchResult(ResponseListener listener, String content, int pageIndex, int pageSize, int kind) {
        // The caller's content is sent as keyWord, and kind is sent as searchType.
        HashMap<String, Object> param = new HashMap<>();
        param.put("keyWord", content);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);
        param.put("searchType", kind);
        postJsonSecure(listener, "api/v4/app/search/getSearchResult", param);
    }

    /**
     * 获取绑定的顾问
     *
     * @param listener
     */
    public void getBindAdviser(ResponseListener listener) {
        requestWithDefaultsSecure(listener, "api/v4/app/adviser/getBindAdviser");
    }

    /**
     * 获取可预约的顾问电话时间
     *
     * @param listener
     */
    public void getAdviserAppointmentTimes(ResponseListener listener) {
        requestWithDefaultsSecure(listener, "api/v4/app/adviser/getAdviserAppointmentTimes");
    }

    /**
     * 获取顾问上传的样本
     *
     * @param code
     * @param listener
     */
    public void getAdviserSamples(String code, ResponseListener listener) {
        // The code parameter is sent under adviserNo, the same key used by every other adviser
        // call in this class.
        HashMap<String, Object> param = new HashMap<>();
        param.put("adviserNo", code);
        postJsonSecure(listener, "api/v4/app/adviser/getSamples", param);
    }

    /**
     * 预约电话
     *
     * @param listener
     */
    public void submitAdviserAppointment(String no, int source, String contactTime, ResponseListener listener) {
        // contactTime is forwarded as a String; this method does not check its format against the
        // times from getAdviserAppointmentTimes.
        HashMap<String, Object> param = new HashMap<>();
        param.put("adviserNo", no);
        param.put("source", source);
        param.put("contactTime", contactTime);
        postJsonSecure(listener, "api/v4/app/adviser/submitAdviserAppointment", param);
    }

    /**
     * 评价顾问
     *
     * @param listener
     */
    public void makeAdviserComment(ResponseListener listener, String id, float professionalLevel, float serviceAttitudeScore, float responseSpeedScore, String comment) {
        // The id parameter becomes adviserNo, and the scores are floats passed unchanged.
        HashMap<String, Object> param = new HashMap<>();
        param.put("adviserNo", id);
        // The key is professionalScore even though the parameter is named professionalLevel.
        param.put("professionalScore", professionalLevel);
        param.put("serviceAttitudeScore", serviceAttitudeScore);
        param.put("responseSpeedScore", responseSpeedScore);
        param.put("comment", comment);
        postJsonSecure(listener, "api/v4/app/adviser/makeComment", param);
    }


    /**
     * 获取顾问列表
     *
     * @param listener
     */
    public void getAdvisers(ResponseListener listener) {
        // Returns the whole list in one call; no paging is passed.
        requestWithDefaultsSecure(listener, "api/v4/app/adviser/getAdvisers");
    }

    /**
     * 获取顾问文章
     *
     * @param listener
     */
    public void getAdviserArticles(ResponseListener listener, int pageIndex, int pieceSize) {
        // The parameter is named pieceSize, but it is sent under the key pageSize.
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageIndex", pageIndex);
        // The key must stay pageSize; the parameter name does not reach the server.
        param.put("pageSize", pieceSize);
        postJsonSecure(listener, "api/v4/app/adviser/getArticles", param);
    }

    /**
     * 绑定顾问
     *
     * @param id
     * @param listener
     */
    public void bindAdviser(String id, ResponseListener listener) {
        // Hits the v4 bindAdviser endpoint. UserApi's bindAdviser posts to a different, non-Secure
        // path.
        HashMap<String, Object> param = new HashMap<>();
        param.put("adviserNo", id);
        postJsonSecure(listener, "api/v4/app/adviser/bindAdviser", param);
    }

    /**
     * 根据顾问获取文章
     *
     * @param listener
     */
    public void getArticlesByAdviser(ResponseListener listener, String id, int pageIndex, int pageSize) {
        // Adds adviserNo to the same paging keys used by getAdviserArticles.
        HashMap<String, Object> param = new HashMap<>();
        param.put("adviserNo", id);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);
        postJsonSecure(listener, "api/v4/app/adviser/getAdviserArticles", param);
    }

    /**
     * 获取顾问的评论
     *
     * @param listener
     */
    public void getAdviserComments(ResponseListener listener, String id, int pageIndex, int pageSize) {
        // Uses the same paging keys as getArticlesByAdviser; UserApi's getAdviserComments reaches
        // a different endpoint with these same keys.
        HashMap<String, Object> param = new HashMap<>();
        param.put("adviserNo", id);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);
        postJsonSecure(listener, "api/v4/app/adviser/getAdviserComments", param);
    }
}
