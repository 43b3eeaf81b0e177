/*
 * Plain JUnit checks of the ID card validator and parser, the single-field validators and the date
 * helpers, each given fixed inputs. The age test is the only one that reads the clock.
 */
package com.dradera.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/**
 * The contact form's rules: ID card check and what it tells, name/mobile/email/postcode checks,
 * and the dates the forms show.
 */
public class ContactRulesTest {

    @Test
    public void idCardChecksumDateAndSex() {
        // The validator comes from getInstance, and the test expects the check character to be
        // accepted as both upper- and lower-case x.
        IdCardValidator v = IdCardValidator.getInstance();
        assertTrue(v.verify("11010519491231002X"));
        assertTrue(v.verify("11010519491231002x"));
        assertFalse(v.verify("110105194912310021"));   // wrong check character
        assertFalse(v.verify("110105194913310028"));   // month 13
        assertFalse(v.verify("11010519491231002"));    // 17 digits
        assertTrue(v.verify("110105491231002"));       // old 15-digit form

        // The test expects sex to follow the 17th digit: here it is 3 (odd), giving 男, and in the
        // X card it is 2 (even), giving 女.
        IdCardInfo info = IdCardParser.parse("440304199001011233");
        assertEquals(1990, info.getYear());
        assertEquals(1, info.getMonth());
        assertEquals(1, info.getDay());
        assertEquals("男", info.getSex());
        assertEquals("女", IdCardParser.parse("11010519491231002X").getSex());
        assertNull(IdCardParser.parse("12345"));
    }

    @Test
    public void formFieldRules() {
        // A single character fails, as does a Chinese and Latin mix; null gives false rather than
        // throwing.
        assertTrue(Validator.isName("张三"));
        assertTrue(Validator.isName("Tom Lee"));
        assertFalse(Validator.isName("张"));
        assertFalse(Validator.isName("张san"));
        assertFalse(Validator.isName(null));
        assertTrue(Validator.isEnglishName("ZHANG SAN"));
        assertFalse(Validator.isEnglishName("Z"));
        assertTrue(Validator.isMobile("13800138000"));
        assertFalse(Validator.isMobile("2380013800"));
        assertTrue(Validator.isEmail("a.b@mail.example.com"));
        assertFalse(Validator.isEmail("a@b"));
        assertTrue(Validator.isPostcode("100000"));
        assertFalse(Validator.isPostcode("10000a"));
        assertTrue(Validator.isLengthBetween("12345", 5, 50));
        assertFalse(Validator.isLengthBetween("1234", 5, 50));
    }

    @Test
    public void datesAndAge() {
        assertEquals("2015-04-20", DateUtils.formatDate("2015/04/20"));
        assertEquals("2015-04-20", DateUtils.formatDate("2015-04-20 13:45:00"));
        // The formatted output is fed back in, so formatDate must accept its own yyyy-MM-dd
        // result.
        assertEquals("2015-04-20", DateUtils.formatDate(DateUtils.formatDate("2015-04-20T08:00:00")));
        // Text that is not a date comes back unchanged, while parseDate of empty text gives -1.
        assertEquals("not a date", DateUtils.formatDate("not a date"));
        assertEquals(-1, DateUtils.parseDate(""));
        // 2020 is a leap year, so 28 February to 1 March passes 29 February and counts 2 days.
        assertEquals(2, DateUtils.daysBetween("2020-02-28", "2020-03-01"));

        // A birth date exactly 18 years before today is of age; moving it one day later makes it
        // not yet of age.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -18);
        String eighteenToday = DateUtils.formatDate(c.getTimeInMillis());
        assertEquals(18, DateUtils.getAge(eighteenToday));
        assertTrue(DateUtils.isOfAge(eighteenToday));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(DateUtils.isOfAge(DateUtils.formatDate(c.getTimeInMillis())));
    }
}
