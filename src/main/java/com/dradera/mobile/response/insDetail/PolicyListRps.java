/*
 * Pairs one PolicyModelRps with its list of PolicyDetailsRps groups.
 */
package com.dradera.mobile.response.insDetail;

import java.io.Serializable;
import java.util.List;

public class PolicyListRps implements Serializable{
    public List<PolicyDetailsRps> PolicyDetails;

    public PolicyModelRps PolicyModel;
}
