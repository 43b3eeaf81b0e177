/*
 * Contact list response: DataList rows of ContactListItemRps and a Total count.
 */
package com.dradera.mobile.response;

import java.util.List;

public class ContactListRps {
    public List<ContactListItemRps> DataList;
    public int Total;
}
