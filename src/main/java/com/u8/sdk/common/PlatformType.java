/*
 * Holds the short string codes for login platforms, plus an auto code. getPlatformName maps a code
 * back to an upper-case display name by exact string match, for example "gg" to "GOOGLE" and
 * "gg_play" to "GOOGLE_GAME_PLAY".
 */
package com.u8.sdk.common;

public class PlatformType {
    /** 游客 */
    public static final String VISITOR = "visitor";
    /** 账号登录 */
    public static final String PASSWORD = "pass";
    /** 手机登录 */
    public static final String PHONE = "sp";
    /** 短信登录 */
    public static final String SMS = "sms";
    /** 邮箱登录 */
    public static final String EMAIL = "email";
    /** Facebook 登录 */
    public static final String FACEBOOK = "fb";
    /** Google 登录 */
    public static final String GOOGLE = "gg";
    /** Google 登录 */
    public static final String GOOGLE_GAME_PLAY = "gg_play";
    /** WeChat 登录 */
    public static final String WECHAT = "wx";
    /** QQ 登录 */
    public static final String QQ = "qq";
    /** 微博 登录 */
    public static final String WEIBO = "wb";




    /**
     * 白包 自动切换登录方式
     */
    public static final String AUTO = "auto";

    /**
     * 获取平台名称
     */
    public static String getPlatformName(String platform){
        // Stays empty when no case matches, so unknown codes and AUTO ("auto") both return an
        // empty string rather than failing.
        String platformName = "";
        // A switch on a String compares with equals, so matching is case-sensitive and "GG" yields
        // "". A null platform throws NullPointerException before any case is tested.
        switch (platform){
            case PlatformType.VISITOR:
                platformName = "VISITOR";
                break;
            case PlatformType.PASSWORD:
                platformName = "PASSWORD";
                break;
            case PlatformType.PHONE:
                platformName = "PHONE";
                break;
            case PlatformType.SMS:
                platformName = "SMS";
                break;
            case PlatformType.EMAIL:
                platformName = "EMAIL";
                break;
            case PlatformType.FACEBOOK:
                platformName = "FACEBOOK";
                break;
            case PlatformType.GOOGLE:
                platformName = "GOOGLE";
                break;
            // "gg_play" is a separate code from "gg"; exact matching keeps the two Google logins
            // apart.
            case PlatformType.GOOGLE_GAME_PLAY:
                platformName = "GOOGLE_GAME_PLAY";
                break;
            case PlatformType.WECHAT:
                platformName = "WECHAT";
                break;
            case PlatformType.QQ:
                platformName = "QQ";
                break;
            case PlatformType.WEIBO:
                platformName = "WEIBO";
                break;

        }

        return platformName;
    }
}
