/*
 * One filter option: id, name, summary, owning filter type id, a count and serial order.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class ProFilterItemOpt implements Serializable {
    public int Id;
    public String Name;
    public String Summary;
    public int FilterTypeId;
    public int CurCount;
    public int Serial;
}
