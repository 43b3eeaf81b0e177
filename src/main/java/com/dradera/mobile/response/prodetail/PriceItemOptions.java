/*
 * Describes one price option whose bounds, step and units arrive as Strings and are parsed on each
 * read. Lenient parsers turn bad input into 0, and the min/max getters feed the time getters,
 * which turn the bounds into long times through DateUtils, shifted by -1 unless
 * isBirthdayCalculateAge is set. splitOptions expands a range into single-point options, one per
 * step. The addition suffix is appended to Value when the value string is built.
 */
package com.dradera.mobile.response.prodetail;

import android.text.TextUtils;

import com.dradera.mobile.core.utils.ViewStates;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PriceItemOptions implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 份数 文本
     */
    public String Text;

    /**
     * 份数 值
     */
    public String Value;

    public String MaxV;

    public String MinV;

    public String MinVU;

    public String MaxVU;

    public String Inc;

    public String IncU;
    public ViewStates.Visibility state;

    /**
     * Suffix that starts with ':' and is appended by getValueWithAddition. It stays null until
     * addDefaultAddition or setAddition sets it.
     */
    private String addition;
    /**
     * Decides whether the time getters skip the -1 offset. Only setBirthdayCalculateAge changes
     * it, and a new instance starts false.
     */
    private boolean isBirthdayCalculateAge;

    /**
     * Integer-only parse: "3.0", null and blank all give 0, because every exception is swallowed.
     */
    public int getUV(String value) {
        int uv = 0;
        try {
            uv = Integer.parseInt(value);
        } catch (Exception e) {

        }
        return uv;
    }

    /**
     * Parses as a double, then truncates toward zero, so "2.9" gives 2 and "-2.9" gives -2. Null
     * or malformed input gives 0.
     */
    public int getValue(String value) {
        int ret = 0;
        try {
            ret = (int) Double.parseDouble(value);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Follows the same lenient rule as getValue but keeps the fraction, so a missing bound reads
     * as 0.0.
     */
    public double getDValue(String dValue) {
        double ret = 0;
        try {
            ret = Double.parseDouble(dValue);
        } catch (Exception e) {

        }
        return ret;
    }

    public double getDMinValue() {
        return getDValue(MinV);
    }

    public double getDMaxValue() {
        return getDValue(MaxV);
    }

    public int getMinValue() {
        return getValue(MinV);
    }

    public int getMaxValue() {
        return getValue(MaxV);
    }

    public int getMinVU() {
        return getValue(MinVU);
    }

    public int getMaxVU() {
        return getValue(MaxVU);
    }

    /**
     * The minimum time is built from the upper bounds MaxV and MaxVU, mirroring getMaxTime, which
     * uses MinV and MinVU.
     */
    public long getMinTime() {
        // Despite its name, dMinVu holds the parsed MaxVU.
        int dMinVu = getMaxVU();
        int minV = getMaxValue();
        if (!isBirthdayCalculateAge) {
            return DateUtils.offsetTime(DateUtils.minTimeFor(minV, dMinVu), -1);
        } else {
            return DateUtils.minTimeFor(minV, dMinVu);
        }
    }

    /**
     * Same as getMinTime(), but measured from birthDay as parsed by DateUtils.parseDate.
     */
    public long getMinTime(final String birthDay) {
        // birthDay is parsed again on each call, and the result is passed to DateUtils.minTimeFrom
        // with the upper bounds.
        int dMinVu = getMaxVU();
        int minV = getMaxValue();
        if (!isBirthdayCalculateAge) {
            return DateUtils.offsetTime(DateUtils.minTimeFrom(minV, dMinVu, DateUtils.parseDate(birthDay)), -1);
        } else {
            return DateUtils.minTimeFrom(minV, dMinVu, DateUtils.parseDate(birthDay));
        }
    }

    /**
     * Uses the lower bounds MinV and MinVU. As in getMinTime, the -1 offset is skipped only when
     * isBirthdayCalculateAge is true.
     */
    public long getMaxTime() {
        int dMaxVu = getMinVU();
        int maxV = getMinValue();
        if (!isBirthdayCalculateAge) {
            return DateUtils.offsetTime(DateUtils.maxTimeFor(maxV, dMaxVu), -1);
        }else {
            return DateUtils.maxTimeFor(maxV, dMaxVu);
        }

    }

    /**
     * Works like getMaxTime, but is measured from the parsed birthDay through
     * DateUtils.maxTimeFrom.
     */
    public long getMaxTime(final String birthDay) {
        int dMaxVu = getMinVU();
        int maxV = getMinValue();
        if (!isBirthdayCalculateAge) {
            return DateUtils.offsetTime(DateUtils.maxTimeFrom(maxV, dMaxVu, DateUtils.parseDate(birthDay)), -1);
        }else {
            return DateUtils.maxTimeFrom(maxV, dMaxVu, DateUtils.parseDate(birthDay));
        }
    }

    public String getAddition() {
        return addition;
    }

    /**
     * Sets the suffix only when none exists, to ':' plus the truncated MinV: MinV "5.5" gives
     * ":5", and an empty or missing MinV gives ":0".
     */
    public void addDefaultAddition() {
        if (TextUtils.isEmpty(addition)) {
            addition = ":" + getMinValue();
        }
    }

    public void setAddition(final String s) {
        // Ignores empty input, and also ignores the call when Value already contains ':', so Value
        // never gets a second suffix here. When s is non-empty, Value must be non-null.
        if (!TextUtils.isEmpty(s) && !Value.contains(":")) {
            addition = ":" + s;
        }
    }

    /**
     * With a suffix, the result is Value plus the suffix, so "A" and ":30" give "A:30". Without
     * one, Value goes through NumberUtil.trimTrailingZeros.
     */
    public String getValueWithAddition() {
        return !TextUtils.isEmpty(addition) ? Value + addition : NumberUtil.trimTrailingZeros(Value);
    }

    /**
     * Returns null, not an empty list, unless the truncated MaxV is above the truncated MinV. For
     * example, MinV "1.2" and MaxV "1.8" both truncate to 1 and give null, so callers must check
     * for null.
     */
    public List<PriceItemOptions> splitOptions() {
        List<PriceItemOptions> options = null;

        if (getMaxValue() > getMinValue()) {
            options = new ArrayList<>();

            // The loop runs only while Inc parses to a positive number; Inc and MaxV are re-parsed
            // on every pass.
            for (double i = getDMinValue(); getDValue(Inc) > 0 && i <= getDMaxValue(); i += getDValue(Inc)) {

                // Each option is a single point, with MinV and MaxV both set to i, so calling
                // splitOptions on it returns null.
                PriceItemOptions option = new PriceItemOptions();
                // Text is the trimmed number followed by IncU, so 20 and IncU "X" give "20X".
                option.Text = NumberUtil.toTrimmedString(i) + IncU;
                option.Value = Value;
                option.MaxV = NumberUtil.toTrimmedString(i);
                option.MinV = option.MaxV;
                option.MinVU = MinVU;
                option.MaxVU = MaxVU;
                option.Inc = Inc;
                option.IncU = IncU;
                option.setBirthdayCalculateAge(isBirthdayCalculateAge);
                // Uses the point value as the suffix, so getValueWithAddition later gives Value +
                // ":" + i, unless Value already contains ':'.
                option.setAddition(option.MaxV);
                options.add(option);
            }
        }

        return options;
    }

    public void setBirthdayCalculateAge(final boolean age) {
        isBirthdayCalculateAge = age;
    }
}
