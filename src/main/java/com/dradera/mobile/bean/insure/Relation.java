package com.dradera.mobile.bean.insure;

/**
 * 关系
 */
public class Relation {

}
