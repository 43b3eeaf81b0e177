/*
 * Serializable privilege entry with int type, text and int state; serialVersionUID is fixed at 1L.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class PrivilegeRps implements Serializable {
    private static final long serialVersionUID = 1L;
    public int Type;
    public String Text;
    public int State;
}
