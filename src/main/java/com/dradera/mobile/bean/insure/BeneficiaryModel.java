/*
 * Holds beneficiary settings as integers: type id, type and two maximum counts.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

/**
 * 法定受益人对象
 */
public class BeneficiaryModel implements Serializable {
    public int BeneficiaryTypeId;
    public int BeneficiaryType;
    public int MaxBeneficiary;
    public int SecondMaxBeneficiary;
}
