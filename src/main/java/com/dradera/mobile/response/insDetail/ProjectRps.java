/*
 * Serializable holder of a project's int id, URL, names and small image field.
 */
package com.dradera.mobile.response.insDetail;

import java.io.Serializable;

public class ProjectRps implements Serializable{
    public int Id;

    public String ProjectUrl;

    public String ProjectName;



    public String SmallImageLoge;

    public String ProjectPlanName;

    public String Name;
}
