/*
 * Reports an attribute check: an ok flag that starts false, a message and the checked attribute
 * request.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

public class CheckAttrReqBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean isCheckOK = false;
    public String mCheckMsg;
    public AttrReqBean mCheckRec;
}
