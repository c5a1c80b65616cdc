/*
 * Holds the relative paths of the user-center endpoints, each built from the module prefix, the
 * version and a suffix, so LOGIN is "/usercenter/v3/login" and BIND is
 * "/usercenter/v3/oversea/bind".
 */
package com.u8.user.http;

public class ApiService {

    private static final String MODULE_USER_CENTER = "/usercenter/";//用户中心

    private static final String VERSION = "v3";//版本号

    /*********************** USER CENTER API ************************/
    public static final String VISITOR_LOGIN = MODULE_USER_CENTER + VERSION + "/visitor";//游客登录

    public static final String LOGIN = MODULE_USER_CENTER + VERSION + "/login";//登录

    public static final String BIND = MODULE_USER_CENTER + VERSION + "/oversea/bind";//绑定第三方

    public static final String CHECK_AUTO_LOGIN = MODULE_USER_CENTER + VERSION + "/auto/login";//检查是否自动登录

}
