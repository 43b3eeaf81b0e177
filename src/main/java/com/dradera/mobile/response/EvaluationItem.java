/*
 * Evaluation data: the Contacts list of EvaluationItemOption and an evaluate URL.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

public class EvaluationItem implements Serializable {
    public List<EvaluationItemOption> Contacts;
    public String EvaluateUrl;
}
