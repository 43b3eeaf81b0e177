/*
 * Base of the API clients. Each helper picks a body (none, a JSON object built from a map, or a
 * bean serialized by JsonUtil), a secure flag and a timeout, and passes them to request. request
 * builds a RequestConfig against the set or resource base URL, wraps the listener so both success
 * and failure end in onFinished, and queues a ResponseBeanRequest on the shared Volley queue. The
 * secure flag only changes how the stored session is sent: as a Session header or as a Session
 * cookie.
 */
package com.dradera.mobile.net.base;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.error.BusinessError;
import com.dradera.mobile.net.error.ServerError;
import com.dradera.mobile.utils.PreferenceStore;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求的基类：以 JSON 提交到 基础地址 + path，回调顺序为 onPreExecute(path)、onAsyncParse（解析线程）、
 * onSuccess 或 onFailed、onFinished。Secure 方法（"api/" 接口）另在请求头中带上登录 session。
 */
public abstract class AbsApi {

    /**
     * 基础地址，为 null 时取 R.string.api_base_url
     */
    private static String baseUrl;

    /**
     * Used for the resource base URL, the session store and the request queue.
     */
    private final Context context;

    public AbsApi(Context context) {
        this.context = context;
    }

    /**
     * Static, so it changes the base for every instance; null falls back to R.string.api_base_url.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    protected void requestWithDefaults(ResponseListener listener, String path) {
        // Timeout 0 goes to RequestConfig from every helper except postBeanWithTimeout.
        request(listener, path, null, false, 0);
    }

    protected void requestWithDefaultsSecure(ResponseListener listener, String path) {
        request(listener, path, null, true, 0);
    }

    protected void postJson(ResponseListener listener, String path, HashMap<String, Object> params) {
        request(listener, path, new JSONObject(params).toString(), false, 0);
    }

    protected void postJsonSecure(ResponseListener listener, String path, HashMap<String, Object> params) {
        request(listener, path, new JSONObject(params).toString(), true, 0);
    }

    protected void postBean(ResponseListener listener, Object bean, String path) {
        request(listener, path, JsonUtil.toJson(bean), false, 0);
    }

    protected void postBeanSecure(ResponseListener listener, Object bean, String path) {
        request(listener, path, JsonUtil.toJson(bean), true, 0);
    }

    protected void postBeanWithTimeout(ResponseListener listener, Object bean, String path, int timeout) {
        request(listener, path, JsonUtil.toJson(bean), false, timeout);
    }

    private void request(final ResponseListener listener, String path, String body, final boolean secure, int timeout) {
        // onPreExecute is called directly on the caller's thread, before anything is queued.
        listener.onPreExecute(path);
        RequestConfig config = new RequestConfig();
        config.setBaseUrl(baseUrl != null ? baseUrl : context.getString(R.string.api_base_url));
        config.setPath(path);
        config.setBody(body);
        config.setTag(path);
        config.setListener(listener);
        config.setTimeout(timeout);
        // onFinished follows onSuccess or onFailed with the same bean, so cleanup placed there
        // runs after either outcome.
        Response.Listener<ResponseBean> ok = bean -> {
            listener.onSuccess(bean);
            listener.onFinished(bean);
        };
        Response.ErrorListener fail = error -> {
            ResponseBean bean = toBean(error);
            listener.onFailed(bean);
            listener.onFinished(bean);
        };
        // "api/" paths carry the session in a header; the legacy MVC paths know the user by its cookie
        final String session = PreferenceStore.getInstance(context).getSession();
        ResponseBeanRequest request = new ResponseBeanRequest(config, ok, fail) {
            @Override
            public Map<String, String> getHeaders() {
                // The session is read when the request is built, so a session stored later does
                // not change this request.
                return secure ? Collections.singletonMap("Session", session) : Collections.singletonMap("Cookie", "Session=" + session);
            }
        };
        VolleyManager.getRequestQueue(context).add(request);
    }

    /**
     * 失败的 bean：接口返回的 State/Msg，或网络错误（State -1）
     */
    private static ResponseBean toBean(VolleyError error) {
        if (error instanceof ServerError)
            return ((ServerError) error).bean;
        if (error instanceof BusinessError)
            return ((BusinessError) error).bean;
        // Errors without a server bean become State -1; those other than network or timeout errors
        // show their own text, as from String.valueOf(error).
        ResponseBean bean = new ResponseBean();
        bean.setState(-1);
        bean.setMsg(error instanceof NetworkError || error instanceof TimeoutError ? "网络连接失败" : String.valueOf(error));
        return bean;
    }
}
