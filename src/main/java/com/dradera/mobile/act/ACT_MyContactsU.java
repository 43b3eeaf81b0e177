/*
 * Edit-contact screen that gives the shared add/edit form its edit title and the
 * "api/my/contact/modify" action.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.R;

/**
 * 编辑联系人
 */
public class ACT_MyContactsU extends ACT_MyContactsAU_New {
    @Override
    protected String getTitleName() {
        return getString(R.string.edit_contact);
    }

    @Override
    protected String getActionMethod() {
        return "api/my/contact/modify";
    }
}
