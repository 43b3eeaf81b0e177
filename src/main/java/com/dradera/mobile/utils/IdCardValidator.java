package com.dradera.mobile.utils;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Checks a mainland ID card number: 15 digits (old form), or 17 digits and a check character
 * (GB 11643). The birth date must be a real past date and the 18th character must match the
 * ISO 7064 MOD 11-2 check.
 */
public class IdCardValidator {

    private static final Pattern FORM = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final IdCardValidator INSTANCE = new IdCardValidator();

    public static IdCardValidator getInstance() {
        return INSTANCE;
    }

    public boolean verify(String idCard) {
        if (idCard == null || !FORM.matcher(idCard).matches()) {
            return false;
        }
        IdCardInfo info = IdCardParser.parse(idCard);
        if (info == null || !isRealDate(info.getYear(), info.getMonth(), info.getDay())) {
            return false;
        }
        if (idCard.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECKS[sum % 11];
    }

    private static boolean isRealDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.clear();
        c.set(year, month - 1, day);
        try {
            return year >= 1800 && c.getTimeInMillis() <= System.currentTimeMillis();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
