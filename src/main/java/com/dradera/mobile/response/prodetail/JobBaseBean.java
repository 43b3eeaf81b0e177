/*
 * Serializable recursive node: Childs holds nested JobBaseBean entries, and Parent and Level are
 * kept as Strings.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;
import java.util.ArrayList;

public class JobBaseBean implements Serializable {

    public int CompanyId;

    public String Name;

    public String Id;

    public String Level;

    public String TemplateName;

    public String Code;

    public String Parent;

    public String CompanyName;

    public ArrayList<JobBaseBean> Childs;
}
