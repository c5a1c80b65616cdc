/*
 * Holds the relative path of the version check endpoint, built with API version v3.
 */
package com.u8.upgrade.http;

public class ApiService {
    private static final String VERSION = "v3";   //接口版本
    public static final String CHECK_APP_VERSION = "/usercenter/"+VERSION+"/abroad/package";  //检查应用版本更新

}
