/*
 * Serializable price item holding a control type, an interaction key, texts and an option list.
 * mNumWdigetValue starts at -1 until something assigns it.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;
import java.util.List;

public class PriceItems implements Serializable{


	public static final long serialVersionUID = 42L;

	/**
	 *  numwidget 当前值
	 */
	public double mNumWdigetValue = -1;

	public String ctrlType;

	public String interactionKey;

	public List<PriceItemOptions> optis;

	public String text;

	public String sText;

    public String itemId;
}
