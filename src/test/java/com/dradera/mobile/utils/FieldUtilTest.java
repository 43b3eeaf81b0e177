/*
 * Robolectric-run checks of how form field names map to JSON keys and to integer field kinds, and
 * of VerifyText, which takes such a kind and an answer and reports through isCheckOK.
 */
package com.dradera.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The form field kinds taken from field names, and the answer checks. */
@RunWith(RobolectricTestRunner.class)
public class FieldUtilTest {

    @Test
    public void fieldNamesGiveKeysAndCodes() {
        // Field2Json strips txt and Insurant but keeps Insure, and gives empty text for a name it
        // does not map.
        assertEquals("CName", Field2Json.getFieldValue("txtInsurantCName"));
        assertEquals("InsurePassword", Field2Json.getFieldValue("txtInsurePassword"));
        assertEquals("", Field2Json.getFieldValue("txtInsureConnectAddress"));
        // Names with the txt, ddl and cal prefixes all map to integer kinds, and null gives 0
        // rather than throwing; the is…Field helpers take these kind numbers.
        assertEquals(1, FieldUtil.getFieldValue("txtApplicantCName"));
        assertEquals(4, FieldUtil.getFieldValue("txtInsurantCardNumber"));
        assertEquals(20, FieldUtil.getFieldValue("txtInsureEmail"));
        assertEquals(0, FieldUtil.getFieldValue(null));
        assertTrue(FieldUtil.isIdentifyTypeField(FieldUtil.getFieldValue("ddlInsurantCardType")));
        assertTrue(FieldUtil.isBirthField(FieldUtil.getFieldValue("calInsurantBirthdate")));
        assertTrue(FieldUtil.isAutoRenewal("ddlIsAutoRenewal"));
        assertTrue(FieldUtil.isProportionFieldName("txtBeneficiaryProportion"));
        assertTrue(FieldUtil.isAutoRenewalProject(FieldUtil.getFieldValue("txtRenewalPayAccount")));
        assertFalse(FieldUtil.isAutoRenewalProject(FieldUtil.getFieldValue("ddlProfitReceiveWay")));
        assertTrue(FieldUtil.isFatherOrMotherRelationship("父母"));
    }

    @Test
    public void answersAreCheckedByKind() {
        // Kind 17 takes an 11-digit mobile. The fourth argument changes the kind 4 check: it
        // rejects 12345 with 1 and accepts E1234567 with 2.
        assertTrue(FieldUtil.VerifyText(17, 5, "13800138000", 0).isCheckOK);
        assertFalse(FieldUtil.VerifyText(17, 5, "12345", 0).isCheckOK);
        assertFalse(FieldUtil.VerifyText(1, 5, "", 0).isCheckOK);
        assertFalse(FieldUtil.VerifyText(4, 5, "12345", 1).isCheckOK);
        assertTrue(FieldUtil.VerifyText(4, 5, "E1234567", 2).isCheckOK);
        // Kind 35 is a bounded number: 50 passes and 101 fails. Null text fails without throwing.
        assertFalse(FieldUtil.VerifyText(35, 5, "101", 0).isCheckOK);
        assertTrue(FieldUtil.VerifyText(35, 5, "50", 0).isCheckOK);
        assertFalse(FieldUtil.VerifyText(5, 1, null, 0).isCheckOK);
    }
}
