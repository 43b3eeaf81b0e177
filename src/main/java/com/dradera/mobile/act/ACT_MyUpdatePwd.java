package com.dradera.mobile.act;

/**
 * Sets a password for the signed-in member who has none ("intent_data" false): the password step
 * without a registration code.
 */
public class ACT_MyUpdatePwd extends ACT_ConfirmPasswrod {
}
