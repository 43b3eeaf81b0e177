/*
 * Groups clause entries into separate main and additional lists.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;
import java.util.List;

public class ProClauseList implements Serializable {

    public List<ProClauseBean> MainClause;

    public List<ProClauseBean> AdditionalClause;
}
