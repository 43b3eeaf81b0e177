/*
 * Serializable holder of account profile fields, safety levels, growth values and a list of
 * PrivilegeRps. It carries no logic.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

public class UserInfoRps implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public int CustomerId;

    public String LoginName;

    public String Nickname;

    public String Avatar;

    public String Mobile;

    public int AccountSafeLevel;

    public int PasswordSafeLevel;

    public int IsActive;

    public boolean AuthEmail;

    public boolean AuthMobile;

    public int SafeLevel;

    public String CompleteInfoTips;

    public List<PrivilegeRps> Privilege;

    public String Email;

    public int Growth;

    public int LevelMaxGrowth;

    public int Level;

    /**
     * PolicyCount, PolicyAmount and FavoriteCount are Strings, not ints like Growth and Level.
     */
    public String PolicyCount;

    public String PolicyAmount;

    public String FavoriteCount;
}
