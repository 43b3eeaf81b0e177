/*
 * Serializable pair of a keys string and its value string.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;

public class PriceKeyValues implements Serializable {

	private static final long serialVersionUID = 1L;

	public String keys;

	public String value;
}
