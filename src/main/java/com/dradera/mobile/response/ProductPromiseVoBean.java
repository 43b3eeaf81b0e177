/*
 * Plan promise with id, plan id, name, image and description, all private.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class ProductPromiseVoBean implements Serializable{
    private Integer id;
    private Integer planId;
    private String promiseName;
    private String img;
    private String description;
}
