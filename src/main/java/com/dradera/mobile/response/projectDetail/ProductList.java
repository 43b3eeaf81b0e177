/*
 * Serializable description of one product under a chosen plan: the plan and product ids, the
 * product name and image, the plan name and a list of Option entries describing the product.
 */
package com.dradera.mobile.response.projectDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 选择计划下拉对应的产品
 */
public class ProductList implements Serializable {
    public int PlanId;
    public int ProductId;
    public String ProductName;
    public String ProductImage;
    public List<Option> DescriptionList;
    public String PlanName;
}
