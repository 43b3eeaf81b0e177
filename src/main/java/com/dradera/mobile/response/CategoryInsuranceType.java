/*
 * One insurance type in a category listing: id, name and a count.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class CategoryInsuranceType implements Serializable {

    public int id;

    public String name;

    public int count;
}
