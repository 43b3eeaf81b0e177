/*
 * A Volley request that turns an HTTP response into a ResponseBean, with its URL, tag, caching,
 * timeout, retries, body and listener taken from a RequestConfig. Volley calls
 * parseNetworkResponse off the main thread. A PDF body is passed through as raw bytes with a file
 * name, a zip or rar type is rejected, and any other body is read as JSON with Data, Msg and State
 * fields. State then picks success or an error type. On success the listener's onAsyncParse runs
 * before Volley hands the bean to the success listener through deliverResponse. Cacheable
 * responses get a max-age from the config so that Volley's cache entry expires on time.
 */
package com.dradera.mobile.net.base;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.net.error.BusinessError;
import com.dradera.mobile.net.error.CancelError;
import com.dradera.mobile.net.error.ServerError;
import com.dradera.mobile.net.error.UnsupportedDownloadError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析为 ResponseBean 的请求
 *
 */
public class ResponseBeanRequest extends Request<ResponseBean> {


    Response.Listener<ResponseBean> successListener;

    RequestConfig config;

    String body;

    ResponseListener responseListener;


    public ResponseBeanRequest(RequestConfig config, Response.Listener<ResponseBean> l, Response.ErrorListener listener) {
        // The URL is base URL and path joined with no separator, so one of them must carry the
        // slash.
        super(config.getMethod(), config.getBaseUrl() + config.getPath(), listener);
        setTag(config.getTag());
        // The same isCacheable test also chooses the cache key in getCacheKey below.
        setShouldCache(config.isCacheable());
        setRetryPolicy(new DefaultRetryPolicy(config.getTimeout(), config.getRetryCount(), 1f));
        this.config = config;
        body = config.getBody();
        successListener = l;
        // The config's listener must be set before the response arrives: both success paths call
        // onAsyncParse on it, and a null listener turns parsing into a ParseError through the
        // catch below.
        responseListener = (ResponseListener) config.getListener();
    }

    @Override
    protected Response<ResponseBean> parseNetworkResponse(NetworkResponse response) {

        Response<ResponseBean> result;

        // Returning a CancelError here skips parsing and keeps onAsyncParse from running for a
        // cancelled request.
        if (isCanceled()) {// <-- 判断是否已经取消了此次请求。  
            LogUtil2.logInfo(this, "请求已取消，没必要去解析数据了，不会执行回调，抛个异常。");
            return Response.error(new CancelError(response));
        }

        try {
            //文件类型数据处理
            if (response.headers.containsKey("Content-Type")) {
                String type = response.headers.get("Content-Type");
                if (type != null) {
                    if (type.contains("pdf")) {
                        // The raw body is kept as multi data and no JSON parsing happens on this
                        // path.
                        ResponseBean bean = new ResponseBean();
                        bean.setMultiData(response.data);
                        String dispo = response.headers.get("Content-Disposition");
                        if (!TextUtils.isEmpty(dispo) && dispo.contains("filename=")) {
                            int startIndex = dispo.indexOf("filename=");
                            if (startIndex >= 0) {
                                // The file name is everything after "filename=" up to the next
                                // ';', with any quotes removed.
                                String fileName = dispo.substring(startIndex + "filename=".length());
                                // For example 'attachment; filename="a.pdf"; size=3' leaves
                                // '"a.pdf"; size=3', is cut at ';' to '"a.pdf"', and ends as
                                // a.pdf.
                                int endIndex = fileName.indexOf(';');
                                if (endIndex >= 0) {
                                    fileName = fileName.substring(0, endIndex);
                                }
                                bean.setMultiFileName(fileName.trim().replace("\"", ""));
                            }
                        }
                        responseListener.onAsyncParse(bean);
                        return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
                    } else if (type.contains("zip") || type.contains("rar")) {
                        // Archive types are rejected before any text decoding, with
                        // UnsupportedDownloadError.
                        return Response.error(new UnsupportedDownloadError(response));
                    }
                }
            }
            // Decodes with the charset named in Content-Type, or UTF-8 when none is given.
            String jsonString = new String(response.data, parseCharset(response.headers));

            ResponseBean entity = parseResponseBean(jsonString);

            // State 2005 is reported as a BusinessError, and any other non-zero State as a ServerError.
            if (entity.getState() == 2005) {
                //State==2005
                result = Response.error(new BusinessError(entity));
            } else if (entity.getState() != 0) {
                //State非0
                result = Response.error(new ServerError(entity));
            } else {
                Map<String, String> headers = response.headers;

                // Must run before parseCacheHeaders reads the headers below: with no Cache-Control
                // and maxAge 300 the header becomes "max-age=300", so the cached entry lives 300
                // seconds.
                if (config.isCacheable()) {
                    if (headers.containsKey("Cache-Control")) {
                        String cacheControl = headers.get("Cache-Control");
                        if (!cacheControl.contains(",max-age=")) {
                            headers.put("Cache-Control", cacheControl + ",max-age=" + config.getMaxAge());
                        }
                    } else {
                        headers.put("Cache-Control", "max-age=" + config.getMaxAge());
                    }
                }

                responseListener.onAsyncParse(entity);//在后台执行业务逻辑
                result = Response.success(entity, HttpHeaderParser.parseCacheHeaders(response));
            }

        } catch (Exception e) {
            LogUtil2.logInfo(this, "数据解析失败-->" + config.getPath());
            e.printStackTrace();
            // Any failure becomes a ParseError: malformed JSON, a bad charset name, or an
            // exception from onAsyncParse.
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // Starts at 1 to skip the media type: "application/json; charset=GBK" gives "GBK".
            for (int i = 1; i < params.length; i++) {
                final String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    // The name must match "charset" exactly in case, and the first match wins.
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return "UTF-8";
    }

    private ResponseBean parseResponseBean(String jsonString) throws JSONException {
        ResponseBean bean = new ResponseBean();

        // optString and optInt give "" and 0 for missing keys, so a reply without State counts as
        // success.
        JSONObject jobj = new JSONObject(jsonString);
        bean.setData(jobj.optString("Data"));
        bean.setMsg(jobj.optString("Msg"));
        bean.setState(jobj.optInt("State"));

        return bean;
    }

    @Override
    protected void deliverResponse(ResponseBean responseBean) {
        // Volley calls this only after a successful parse, on its delivery thread, which is the
        // main thread for a default queue.
        successListener.onResponse(responseBean);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A string body is encoded with the platform default charset; with no body, Volley's own
        // default body is used.
        return body == null ? super.getBody() : body.getBytes();
    }

    @Override
    public String getCacheKey() {
        // Non-cacheable requests get the current time in milliseconds as the key, so requests made
        // in different milliseconds never share a cache entry.
        return config.isCacheable() ? config.getCacheKey() : String.valueOf(System.currentTimeMillis());
    }
}
