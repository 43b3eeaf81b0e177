/*
 * Serializable rule record that links an item to a constraintItem by an int type.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;

public class Constraint implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	
	public String item;

	public String constraintItem;
}
