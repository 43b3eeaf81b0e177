package com.dradera.mobile.bean;

/**
 * APP的首页Banner
 * 
 */
public class ADBannarBean {
	/** banner图片地址 */
	public String Path;
	/** 可以跳过 */
	public String canSkip = "0";
	/** 跳转地址 */
	public String LinkTo;
	/** 标题 */
	public String Title;
	/** 本地Banner uri */
	public String localImageUri;
}
