/*
 * One contact list row with relationship text, CName and id.
 */
package com.dradera.mobile.response;

public class ContactListItemRps {
    public   String RelationShipText;
    public   String CName;
    public   int Id;
}
