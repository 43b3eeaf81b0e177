/*
 * Add-contact screen: ACT_MyContactsAU_New with the add-contact title and the
 * "api/my/contact/save" action path.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.R;

public class ACT_MyContactsA  extends ACT_MyContactsAU_New {
    @Override
    protected String getTitleName() {
        return getString(R.string.add_contact);
    }

    @Override
    protected String getActionMethod() {
        return "api/my/contact/save";
    }

}
