/*
 * Wraps the product-assist, home, article and payment endpoints behind one instance shared across
 * the process. Each method either packs its arguments into a HashMap or passes a request bean,
 * then hands it to an AbsApi helper together with a relative endpoint path and the caller's
 * listener. Results arrive only through that listener: no method returns data or keeps state
 * between calls. The stored context is used directly only to read the user id for the unfreeze
 * call.
 */
package com.dradera.mobile.net;

import android.content.Context;

import com.dradera.mobile.net.base.ADReqBean;
import com.dradera.mobile.net.base.AbsApi;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.ActiveRedPackageRqs;
import com.dradera.mobile.request.CounselorArticleRqs;
import com.dradera.mobile.request.RecommendArticleRqs;
import com.dradera.mobile.request.SubmitPayRqs;
import com.dradera.mobile.utils.PreferenceStore;

import java.util.HashMap;

public class InsuranceApi extends AbsApi {

    private Context context;

    /**
     * Created lazily and kept for the life of the process.
     */
    private static InsuranceApi instance;

    /**
     * Only the first caller's context is stored; the context argument of every later call is
     * ignored.
     */
    public static InsuranceApi getInstance(Context context) {
        if (instance == null) {
            instance = new InsuranceApi(context);
        }
        return instance;
    }

    private InsuranceApi(Context c) {
        super(c);
        this.context = c;
    }

    public void getRecommendArticles(ResponseListener listener, RecommendArticleRqs request) {
        postBean(listener, request, "Adviser/GetArticleListByRecommend");
    }

    public void getCounselorArticles(ResponseListener listener, CounselorArticleRqs request) {
        postBean(listener, request, "Adviser/GetArticleListByAdviser");
    }

    public void getClauseDetail(ResponseListener listener, int clauseId) {
        // Map keys are sent exactly as written, and their casing differs between endpoints
        // ("ClauseId" and "ProductId" against "pageIndex" and "insureNum"). Each key must
        // therefore match what its endpoint expects.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ClauseId", clauseId);
        postJson(listener, "ProductAssist/ClauseDetail", params);
    }

    public void getInsureCondition(ResponseListener listener, int productId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ProductId", productId);
        postJson(listener, "ProductAssist/InsureCondition", params);
    }

    public void getClauseList(ResponseListener listener, int productId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ProductId", productId);
        postJson(listener, "ProductAssist/ClauseList", params);
    }

    /**
     * The paging values pageIndex and pageSize are passed through unchanged; the server decides
     * how they are interpreted.
     */
    public void getProductComments(ResponseListener listener, int productId, int pageIndex, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ProductId", productId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        postJson(listener, "ProductAssist/ProductCommentList", params);
    }

    public void getProjectComments(ResponseListener listener, int projectId, int pageIndex, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ProjectId", projectId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        postJson(listener, "ProductAssist/ProjectCommentList", params);
    }

    public void getTopics(ResponseListener listener) {
        requestWithDefaults(listener, "Home/GetTopics");
    }

    public void getPayInsure(ResponseListener listener, String insureNum) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("insureNum", insureNum);
        postJson(listener, "pay/PayInsure", params);
    }

    /**
     * The key is the plural "insureNums", but it carries a single string supplied by the caller.
     */
    public void getInsureDetail(ResponseListener listener, String insureNums) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("insureNums", insureNums);
        postJson(listener, "Pay/GetInsureDetail", params);
    }

    public void getRedEnvelopeList(ResponseListener listener, String orderNum) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNum", orderNum);
        postJson(listener, "Pay/GetRedEnvelopeList", params);
    }

    public void activateRedEnvelope(ResponseListener listener, ActiveRedPackageRqs request) {
        postBean(listener, request, "Pay/CheckUsableAndActivateRedEnvelope");
    }

    public void submitPay(ResponseListener listener, SubmitPayRqs request) {
        postBean(listener, request, "Pay/SubmitPay");
    }

    public void getPaySuccessData(ResponseListener listener, String bsId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bsId", bsId);
        postJson(listener, "Pay/GetPaySuccessData", params);
    }

    /**
     * The user id is read from PreferenceStore at call time, so it reflects whoever is logged in
     * when the call is made. Unlike the other calls, this one goes through postJsonSecure with a
     * path under "api/".
     */
    public void unfreezeCurrencies(ResponseListener listener, int type, String orderNum) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("orderNum", orderNum);
        params.put("userId", PreferenceStore.getInstance(context).getUserId());
        postJsonSecure(listener, "api/my/account/unfreezeCurrenciesInOrder", params);
    }

    public void getStartUpImage(ResponseListener listener, ADReqBean request) {
        // This is the only call that passes an explicit timeout, 6000, to AbsApi.
        postBeanWithTimeout(listener, request, "Home/StartUpImage", 6000);
    }

}
