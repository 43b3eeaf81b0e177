/*
 * Serializable pricing configuration. It holds constraint lists, a nested grid of
 * PriceItemOptions, price items, key/value price rows and protect items, plus pricing ratios and
 * preferential amounts.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;
import java.util.List;

public class CalculateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Name;

	public int Id;
	
	public List<Constraint> Constraint;

	/**
	 * Two-level list whose inner lists hold the PriceItemOptions entries.
	 */
	public List<List<PriceItemOptions>> PriceItemOptions;

	public List<PriceItems> PriceItems;
	
	/**
	 * Uses the same Constraint type as the Constraint field, but is kept in a separate list.
	 */
	public List<Constraint> UnionConstraint;

	//matrix数据
	public List<PriceKeyValues> PriceKeyValues;
	
	public int BuyQuota;
	
	public List<ProtectItems> ProtectItems;

	public boolean IsBirthdayCalculateAge;

	public double GoldBeanRatio;
	
	public int TemplateID;

	// 基础条件_前台
	public List<String> ProductDefaultPriceOption;

	public String PriceFormat;

	//服务费
	public double ServiceCharge;

	//结算优惠
	public double SettlementPreferential;

	//会员优惠
	public double MemberPreferential;
}
