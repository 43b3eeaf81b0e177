package com.dradera.mobile.response.projectDetail;

/**
 * 项目理赔案例的案例图片bean
 */
public class ClaimItemList {

}
