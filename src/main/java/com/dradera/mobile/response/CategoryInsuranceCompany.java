/*
 * One insurance company in a category listing: id, short name and a count.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class CategoryInsuranceCompany implements Serializable {

    public int companyId;

    public String companySimpName;

    public int count;
}
