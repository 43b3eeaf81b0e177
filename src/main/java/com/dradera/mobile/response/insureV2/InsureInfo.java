/*
 * Holds insurance ids, a user and a health position. Only hasHealthHold reads any of the private
 * fields.
 */
package com.dradera.mobile.response.insureV2;

public class InsureInfo {
    public Long insureNum;
    public Integer planId;
    private Integer basePlanId;
    private Integer productId;
    private Integer baseProductId;
    private Integer healthPosition;
    private Long userId;
    private String userName;

    /**
     * True when healthPosition is set and is not 1, so both null and 1 give false.
     */
    public boolean hasHealthHold() {
        return healthPosition != null && healthPosition != 1;
    }
}
