/*
 * Endpoint paths with no leading slash; they are relative to base URLs such as those in AppConfig,
 * which end in "/".
 */
package com.briroza.crll.constant;

public class Url {
    public static final String UPLOAD_PIC_URL = "commonApi/uploadPic";  //普通上传图片
    public static final String UPLOAD_HEADER_URL = "commonApi/uploadBrokerPhotoPic";  //上传图片
}
