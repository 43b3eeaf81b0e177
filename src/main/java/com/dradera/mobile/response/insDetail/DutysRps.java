/*
 * Plain holder of five String fields and one int Value, with no logic.
 */
package com.dradera.mobile.response.insDetail;

public class DutysRps {

    public     String  Content;

    public     String  Id;

    public     String  Text;

    public     String  Title;

    public     String  Type;

    public     int     Value;
}
