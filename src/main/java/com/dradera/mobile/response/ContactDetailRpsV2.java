/*
 * Contact detail response in lower camel case. It has the personal, card, area, job, address and
 * phone fields of ContactDetailRps, plus marital state, medical flag, user id, height, weight and
 * a family-member flag. It holds data only and has no map conversion.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class ContactDetailRpsV2 implements Serializable {
    public int id;

    public String cName;

    public String cardNumber;

    public int cardTypeId;

    public String cardPeriod;

    /*(1:男，0：女)*/
    public boolean sex;

    public String birthdate;

    public int countryId;

    public String country;

    public String provCityText;

    public String provCityNum;

    public String provCityId;

    public String email;

    public String jobId;

    public String jobText;

    public String jobNum;

    public String jobLevel;

    public String relationshipText;

    /**
     * 2=配偶
     * 3=子
     * 4=父
     * 5=母
     * 7=女
     * 8=其他
     */
    public int relationship;

    public String homeAddress;

    public String homePost;

    public String contactAddress;

    public String contactPost;

    public String officeAddress;

    public String officePost;

    public int marryState;

    public String mobile;

    public String tel;

    public String phone;

    /**
     * haveMedical and isFamilyMember are boxed and may be null, while sex is a primitive boolean
     * and cannot be.
     */
    public Boolean haveMedical;

    public String cardTypeName;

    public String eName;

    public int userId;

    public String height;

    public String weight;

    public Boolean isFamilyMember;
}
