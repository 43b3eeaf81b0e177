/*
 * Serializable clause entry with an int Id, a title and text.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;

public class ProClauseBean implements Serializable {
    public String Text;

    public int Id;

    public String Title;
}
