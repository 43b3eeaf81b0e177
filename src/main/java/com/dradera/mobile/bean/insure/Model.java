package com.dradera.mobile.bean.insure;

import java.io.Serializable;

/**
 * 属性
 */
public class Model implements Serializable {
    private static final long serialVersionUID = 1L;
    public int Id;//Int id
    public int ParentId;//Int 父id
    public String Name;// String
    public String Value;// String
    public String InitClass;// String 类型中文值
    public String FieldName;// String
    public String BindEntity;
    /**
     * ControlTypeId and SettingTypeId read 0 when not provided.
     */
    public int ControlTypeId;
    public boolean IsSelected;// Bool
    public int DisplayOrder;// Int 顺序1，2，3，4
    public boolean IsRequired;// Bool
    // 是否必填
    public boolean DefaultSelected;// Bool

    public int SettingTypeId;

}
