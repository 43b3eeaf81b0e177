/*
 * Serializable clause listing for one product, holding its name and the ProClauseBean entries for
 * its clauses.
 */
package com.dradera.mobile.response.projectDetail;

import com.dradera.mobile.response.prodetail.ProClauseBean;

import java.io.Serializable;
import java.util.List;

public class ProjectClause implements Serializable {
    public String ProductName;
    public List<ProClauseBean> ClauseList;

}
