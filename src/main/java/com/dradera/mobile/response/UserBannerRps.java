/*
 * Holds a single list of ChoiceSubjectBean entries under the field Data.
 */
package com.dradera.mobile.response;

import java.util.List;

public class UserBannerRps {
    public List<ChoiceSubjectBean> Data;
}
