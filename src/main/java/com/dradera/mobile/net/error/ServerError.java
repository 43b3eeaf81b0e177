package com.dradera.mobile.net.error;

import com.android.volley.VolleyError;
import com.dradera.mobile.net.base.ResponseBean;

/**
 * 接口返回的 State 表示失败，bean 带 State 与 Msg
 */
public class ServerError extends VolleyError {

    public final ResponseBean bean;

    public ServerError(ResponseBean bean) {
        super(bean.getMsg());
        this.bean = bean;
    }
}
