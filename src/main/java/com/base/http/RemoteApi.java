/*
 * Holds the server roots as static strings and maps a short type name to one of them; the
 * interceptors call getUrl with that name to pick the host for a request.
 */
package com.base.http;

/**
 * 请求接口
 */
public class RemoteApi {

    private RemoteApi() {
    }

    /**
     * Each root is read from a JVM system property, with the literal used when the property is
     * unset.
     */
    public static String HOST = System.getProperty("valmetor.backend", "https://m.host.example/");//基础路由
    public static String HOST_NEW = System.getProperty("valmetor.backend", "https://api.host.example/");//基础路由
    private static String MATERIAL = System.getProperty("valmetor.backend", "https://api.host.example/");//材料路由
    private static String MEIQIA = System.getProperty("valmetor.backend", "https://api.host.example/");

    public static String ALTERATION = System.getProperty("valmetor.backend", "http://test.host.example/");

    /**
     * Unknown names fall back to HOST; a null type throws NullPointerException because equals is
     * called on it.
     */
    public static String getUrl(String type) {
        if (type.equals("base")) {
            return HOST;
        } else if (type.equals("alteration")) {
            return ALTERATION;
        } else if (type.equals("material")) {
            return MATERIAL;
        } else if (type.equals("meiqia")) {
            return MEIQIA;
        } else if (type.equals("host_new")) {
            return HOST_NEW;
        }
        return HOST;
    }

    public static String getUrl() {
        return getUrl("base");
    }

    public final static String SUCCESS_URL ="order/selectPlanWorkingDate/";

    /**
     * These are built once at class load from HOST's value at that moment, so later assignments to
     * HOST do not change them.
     */
    public static final String NEARBY_SITE_LIST_DETAILS = HOST + "app/constructionSite/view";//附近地点
    public static final String PDF_DOWNLOND = HOST + "app/contract/download";
    public static final String GET_CAPTCHA_IMAGE = HOST + "app/sys/appCaptchaImage";//验证码
}
