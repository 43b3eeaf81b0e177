/*
 * Contact detail response whose getCurrentContact turns the flat fields into a map keyed by form
 * field names. Plain strings are stored as they are. Card type, sex, birth date, area and job are
 * stored as ModelLite, a parsed date, RegionBaseBean or JobBaseBean. Every write goes through
 * setData, so an empty or null value produces no key at all.
 */
package com.dradera.mobile.response;

import android.text.TextUtils;

import com.dradera.mobile.bean.insure.ModelLite;
import com.dradera.mobile.bean.insure.RegionBaseBean;
import com.dradera.mobile.response.prodetail.JobBaseBean;
import com.dradera.mobile.utils.DateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ContactDetailRps implements Serializable {
    public int Id;

    public String CName;

    public String EName;

    public String CardNumber;

    public int CardTypeId;

    public String CardTypeName;

    public String CardPeriod;

    public Boolean Sex;

    public String Birthdate;

    public String Country;

    public int CountryId;

    public String ProvCityText;

    public String ProvCityNum;

    public String ProvCityId;

    public String Email;

    public String JobText;

    public String JobId;

    public String JobLevel;

    public String JobNum;

    public String RelationShipText;

    public int RelationShip;

    public String HomeAddress;

    public String HomePost;

    public String ContactAddress;

    public String ContactPost;

    public String OfficeAddress;

    public String OfficePost;

    public String Mobile;

    public String Tel;

    public String Phone;

    /**
     * 转换为联系人字段表；type 不为 10 时，Mobile 写入 Tel，Tel 写入 Call
     *
     * @param type
     * @return
     */
    public Map<String, Object> getCurrentContact(int type) {
        Map<String, Object> map = new HashMap<>();
        setData(map, "CName", CName);
        setData(map, "EName", EName);
        // Card type is stored as ModelLite with 0, the type name and the type id as text, so id 3
        // becomes "3". Without a name there is no entry, even if CardTypeId is set.
        if (isNotNull(CardTypeName)) {
            setData(map, "CardType", new ModelLite(0, CardTypeName, "" + CardTypeId));
        }
        setData(map, "CardNumber", CardNumber);
        setData(map, "CardPeriod", CardPeriod);

        // A null Sex leaves the key out. true maps to "男" with "1", and false maps to "女" with
        // "0".
        if (Sex != null) {
            if (Sex) {
                setData(map, "Sex", new ModelLite(0, "男", "1"));
            } else {
                setData(map, "Sex", new ModelLite(0, "女", "0"));
            }
        }
        // The parsed date is stored only when parseDate returns non-null, because setData skips
        // null values.
        if (isNotNull(Birthdate)) {
            setData(map, "Birthdate", DateUtils.parseDate(Birthdate));
        }
        // Whether an area is stored depends on ProvCityText alone. Its code and id are copied even
        // when they are empty.
        if (isNotNull(ProvCityText)) {
            RegionBaseBean region = new RegionBaseBean();
            region.code = ProvCityNum;
            region.id = ProvCityId;
            region.text = ProvCityText;
            setData(map, "Area", region);
        }
        setData(map, "Country", Country);
        if (isNotNull(JobText)) {
            JobBaseBean modelLite = new JobBaseBean();
            modelLite.Code = JobNum;
            modelLite.Id = JobId;
            modelLite.Level = JobLevel;
            modelLite.Name = JobText;
            setData(map, "Job", modelLite);
        }
        setData(map, "HomeAddress", HomeAddress);
        setData(map, "HomePost", HomePost);
        setData(map, "ContactAddress", ContactAddress);
        setData(map, "ContactPost", ContactPost);
        setData(map, "OfficeAddress", OfficeAddress);
        setData(map, "OfficePost", OfficePost);
        // Only this step depends on type; all other keys, including Phone and Email, come out the
        // same for any type.
        if (type == 10) {
            setData(map, "Mobile", Mobile);
            setData(map, "Tel", Tel);
        } else {
            setData(map, "Tel", Mobile);
            setData(map, "Call", Tel);
        }
        setData(map, "Phone", Phone);
        setData(map, "Email", Email);
        return map;
    }

    /**
     * Whitespace-only strings count as present, because only null and empty are rejected.
     */
    public boolean isNotNull(String s) {
        return (!TextUtils.isEmpty(s));
    }

    /**
     * Strings are stored only when non-empty, and other values only when non-null. A skipped value
     * leaves any earlier entry under that key as it was.
     */
    public void setData(Map<String, Object> map, String fieldName, Object value) {
        if (value instanceof String) {
            if (isNotNull((String) value)) {
                map.put(fieldName, value);
            }
        } else {
            if (value != null) {
                map.put(fieldName, value);
            }
        }
    }
}
