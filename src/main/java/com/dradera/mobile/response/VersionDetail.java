/*
 * Serializable version record. WebUpdate starts false unless it is set, and the other fields take
 * Java defaults.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class VersionDetail implements Serializable {

	public String Url;

	public String FileSize;

	public String VersionName;

	public int VersionCode;

	public String VersionInfo;

	public boolean ForcedUpdate;

    public boolean WebUpdate = false;

}
