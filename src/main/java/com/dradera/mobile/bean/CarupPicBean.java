package com.dradera.mobile.bean;

import java.io.Serializable;

/**
 *车险、车主请求图片所需要的字段
 */
public class CarupPicBean implements Serializable {

     /** 图片最大文件大小 */
     public int maxSize;
     /** 图片最大提示信息 */
     public String maxMsg;
     /** 上传子目录。供上传时使用 */
     public String functionName;

}
