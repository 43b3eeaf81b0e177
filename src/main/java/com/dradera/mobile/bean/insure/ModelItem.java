/*
 * Pairs a parent attribute Model with its child options as ModelLite entries.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;
import java.util.List;

public class ModelItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public Model Model;
    public List<ModelLite> Childs;
}
