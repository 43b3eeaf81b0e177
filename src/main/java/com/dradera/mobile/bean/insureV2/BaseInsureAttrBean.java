/*
 * Empty Serializable base that each insureV2 bean here extends.
 */
package com.dradera.mobile.bean.insureV2;

import java.io.Serializable;

public class BaseInsureAttrBean implements Serializable {
}
