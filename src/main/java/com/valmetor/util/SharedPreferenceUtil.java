/*
 * Maps each stored setting to a preferences file and a key, and reads, writes or wipes those
 * values through Android's SharedPreferences. Every AttrInfo constant pairs one of the four file
 * names below with a key. Each typed getter and setter opens the constant's file in private mode
 * and then reads or writes that key. Callers pick the getter, so a key must always be read with
 * the same type it was written with: SharedPreferences throws ClassCastException on a mismatch.
 * clearSP works on a whole file, not on one constant.
 */
package com.valmetor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference操作类
 */
public class SharedPreferenceUtil {

    /**
     * SharedPreference 文件名
     */
    public final static String SP_NAME_USER = "user_info";
    /**
     * Each name is a separate XML preferences file, created by Android on first write, so
     * constants in different files never collide even if their keys match.
     */
    public final static String SP_NAME_USER_STATUS = "user_status";
    public final static String SP_NAME_OPEARTE = "opearte";
    public final static String SP_NAME_PROPS = "props";

    /**
     * SharedPreference 各类型
     */
    public static enum AttrInfo {
        // 属性
        PROP_FIRST_USE(SP_NAME_PROPS,"first_use"),
        // 是否弹出过版本更新框
        AM_JUDGE(SP_NAME_OPEARTE, "am_is_eject"),
        //PUSH ClientId
        PROP_GT_PUSH_CLIENT_ID(SP_NAME_PROPS,"gt_push_token"),
        // 用户是否登录
        USER_HAS_LOGIN(SP_NAME_USER,"hasLogin"),
        //用户登录名
        USER_LOGINNAME(SP_NAME_USER,"loginname"),
        //用户登录用户名
        USER_LOGINUSERNAME(SP_NAME_USER,"loginusername"),
        //用户聊天登录名
        USER_IM_LOGINNAME(SP_NAME_USER,"im_loginname"),
        //IM聊天密码
        USER_IM_PASSWORD(SP_NAME_USER,"im_password"),
        //IM聊天昵称
        USER_IM_NICKNAME(SP_NAME_USER,"im_nickname"),
        //IM用户头像
        USER_IM_HEADERIMG(SP_NAME_USER,"im_headerimg"),
        //用户头像
        USER_HEAD_IMG(SP_NAME_USER, "headImg"),
        //用户登录密码
        USER_LOGINPASSWORD(SP_NAME_USER,"loginpassword"),
    //    属性授权 tooken
        USER_TOKEN(SP_NAME_USER,"token"),
        // 短信授权 token
        SMS_TOKEN(SP_NAME_OPEARTE,"sms_token"),
        /**
         * Lives in the user file with the other USER_* login data, so clearSP(context,
         * SP_NAME_USER) wipes it along with them.
         */
        USER_ID(SP_NAME_USER,"id"),
        USER_CREATETIME(SP_NAME_USER,"createTime"),
        // 获取手机号
        USER_MOBILE(SP_NAME_USER,"mobile"),
        /**
         * Though not prefixed USER_, this key is in the user file, so clearing SP_NAME_USER
         * removes it too.
         */
        ORDER_NO(SP_NAME_USER,"orderNo"),
        // 区域编码
        USER_AREACODE(SP_NAME_OPEARTE,"areaCode"),
        /**
         * Also in the user file, so clearing SP_NAME_USER drops it together with the token and
         * login fields.
         */
        USER_COOKIE(SP_NAME_USER,"cookie"),
        // 定位城市
        LOCATION_CITY(SP_NAME_OPEARTE, "locationCity"),
    	/**
    	 * Stored in the opearte file next to LOCATION_CITY, so clearing the user file keeps the
    	 * last location.
    	 */
    	LOCATION_AREA(SP_NAME_OPEARTE, "locationArea"),
        // 经度
        LOCATION_LNG(SP_NAME_OPEARTE, "location_lng"),
        // 纬度
        LOCATION_LAT(SP_NAME_OPEARTE, "location_lat"),
        // 选定城市
        SELECTED_CITY(SP_NAME_OPEARTE, "selectedCity"),
        /**
         * Sits in the same file as SELECTED_CITY, so clearing that one file drops both the city
         * name and its code together.
         */
        SELECTED_CITY_CODE(SP_NAME_OPEARTE, "selectedCityCode"),
        // 首页JSON
        HOME_JSON(SP_NAME_OPEARTE, "homejson"),
        ARTICLE_JSON(SP_NAME_OPEARTE, "articlejson"),
        /**
         * Unlike the other page caches around it, this key lives in the props file, so clearing
         * the opearte file leaves it in place.
         */
        HOME_PAGE_CARD(SP_NAME_PROPS, "home_page_card"),
        CASELIST_JSON(SP_NAME_OPEARTE, "caselistjson"),
        // 日期
        DATE(SP_NAME_OPEARTE, "date"),
        /**
         * The enum fixes only file and key, not type: whichever getter a caller picks for these
         * date keys must match the setter used to store them.
         */
        CURRENT_DATE(SP_NAME_OPEARTE, "current_date"),
        LOG_OFF_DATE(SP_NAME_OPEARTE, "log_off_date"),
        STATISTICS_DATE(SP_NAME_OPEARTE, "statistics_date"),
        STATISTICS_JUDGE(SP_NAME_OPEARTE, "statistics_datejudge"),

        /* ******************** 定时刷新时间 ******************** */
        PROP_MAIN_REFRESH(SP_NAME_OPEARTE, "main_refresh_date"),
        /**
         * Refresh and load timestamps come in pairs per list, and each key is distinct within the
         * opearte file.
         */
        PROP_MAIN_LOAD(SP_NAME_OPEARTE, "main_load_date"),
        PROP_COMPLAINT_LIST_LOAD(SP_NAME_OPEARTE, "complaint_list_load_date"),
        PROP_DC_LOAD(SP_NAME_OPEARTE, "dc_list_load_date"),
        DAILY_BROADCAST(SP_NAME_OPEARTE, "daily_broadcast_load_date"),
        NH_BROADCAST_REFRESH(SP_NAME_OPEARTE, "nh_broadcast_refresh_date"),
        NH_BROADCAST(SP_NAME_OPEARTE, "nh_broadcast_load_date"),
        /* ******************** 定时刷新时间（聊天部分） ******************** */
        //案例
        CASELIST_REFRESH(SP_NAME_OPEARTE, "caselist_refresh_date"),
        CASELIST_LOAD(SP_NAME_OPEARTE, "caselist_load_date"),
        //聊天
        CHATRECORD_REFRESH(SP_NAME_OPEARTE, "chatrecord_refresh_date"),
        CHATRECORD_LOAD(SP_NAME_OPEARTE, "chatrecord_load_date"),
        //施工日志
        DECORATIONLOG_REFRESH(SP_NAME_OPEARTE, "decorationlog_refresh_date"),
        DECORATIONLOG_LOAD(SP_NAME_OPEARTE, "decorationlog_load_date"),
        //直播室
        LIVEROOM_REFRESH(SP_NAME_OPEARTE, "liveroom_refresh_date"),
        LIVEROOM_LOAD(SP_NAME_OPEARTE, "liveroom_load_date"),

        /* ******************** 聊天首页分类 ******************** */
        //今日热榜
        HOT_REFRESH(SP_NAME_OPEARTE, "hot_refresh_date"),
        HOT_LOAD(SP_NAME_OPEARTE, "hot_load_date"),
        //直播分类
        CP_REFRESH(SP_NAME_OPEARTE, "cp_refresh_date"),
        CP_LOAD(SP_NAME_OPEARTE, "cp_load_date"),
        FK_REFRESH(SP_NAME_OPEARTE, "fk_refresh_date"),
        FK_LOAD(SP_NAME_OPEARTE, "fk_load_date"),
        DN_REFRESH(SP_NAME_OPEARTE, "dn_refresh_date"),
        DN_LOAD(SP_NAME_OPEARTE, "dn_load_date"),
        DT_REFRESH(SP_NAME_OPEARTE, "dt_refresh_date"),
        DT_LOAD(SP_NAME_OPEARTE, "dt_load_date"),

        /**
         * Kept in the opearte file; it survives clearing the user file.
         */
        UPDATEPROMPTNUMBER(SP_NAME_OPEARTE,"updatepromptnumber"),

        /* ******************** 常量 ******************** */
        IS_IGNORE(SP_NAME_OPEARTE,"is_ignore"),
        //是否需要 接收App交流信息
        IS_CONTACT_ME(SP_NAME_OPEARTE,"is_contact_me"),
        //开机页图片
        START_IMAGE(SP_NAME_PROPS,"start_image"),
        //广告页取得的图片
        ADVERT_IMAGE(SP_NAME_PROPS,"advert_image"),
        //广告页跳转地址
        ADVERT_TO_URL(SP_NAME_PROPS,"advert_to_url"),
        /**
         * The semicolon after the last constant ends the constant list so fields and the
         * constructor can follow.
         */
        IS_PUSH(SP_NAME_OPEARTE,"is_push")
        ;

        /**
         * Name of the preferences file passed to getSharedPreferences.
         */
        public String spName;
        /**
         * Key inside that file; only unique per file, not across files.
         */
        public String attrName;

        /**
         * Both strings are set once per constant when the enum class loads.
         */
        AttrInfo(String spName, String attrName) {
            this.spName = spName;
            this.attrName = attrName;
        }
    }

    /**
     * 获取 String 类型的值
     *
     * @param context
     * @param attrInfo      传入的参数
     * @param defaultValue  传入的默认值
     * @return
     */
    public static String getStringSPAttrs(Context context, AttrInfo attrInfo, String defaultValue) {
        // MODE_PRIVATE keeps the file readable only by this app; the same name always returns the
        // same file.
        SharedPreferences sp = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // defaultValue comes back only when the key is absent, so a stored empty string is
        // returned as is.
        return sp.getString(attrInfo.attrName, defaultValue);
    }

    /**
     * 设置String类型的值
     * @param context
     * @param attrInfo
     * @param value
     */
    public static void setStringSPAttrs(Context context, AttrInfo attrInfo, String value) {
        SharedPreferences sp = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // commit() writes to disk on the calling thread before returning; its success flag is not
        // checked.
        sp.edit().putString(attrInfo.attrName, value).commit();
    }

    /**
     * 获取boolean类型的值
     * @param context
     * @param attrInfo
     * @param defaultValue
     * @return
     */
    public static boolean getBooleanSPAttrs(Context context, AttrInfo attrInfo, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // Returns defaultValue when the key has never been written to this file.
        return sp.getBoolean(attrInfo.attrName, defaultValue);
    }

    /**
     * 设置boolean类型的值
     * @param context
     * @param attrInfo
     * @param value
     */
    public static void setBooleanSPAttrs(Context context, AttrInfo attrInfo, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // Written synchronously with commit(), so a getBooleanSPAttrs call right after sees the
        // new value.
        sp.edit().putBoolean(attrInfo.attrName, value).commit();
    }

    /**
     * 获取int类型的值
     * @param context
     * @param attrInfo
     * @param defaultValue
     * @return
     */
    public static int getIntSPAttrs(Context context, AttrInfo attrInfo, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; a key stored as another type throws
        // instead.
        return sp.getInt(attrInfo.attrName, defaultValue);
    }

    /**
     * 设置int类型的值
     * @param context
     * @param attrInfo
     * @param value
     */
    public static void setIntSPAttrs(Context context, AttrInfo attrInfo, int value) {
        SharedPreferences sp = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // Synchronous commit, same as the other setters.
        sp.edit().putInt(attrInfo.attrName, value).commit();
    }

    /**
     * 获取long类型的值
     * @param context
     * @param attrInfo
     * @param defaultValue
     * @return
     */
    public static Long getLongSPAttrs(Context context, AttrInfo attrInfo, Long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // SharedPreferences.getLong takes a primitive long, so defaultValue is unboxed and must be
        // non-null.
        return sp.getLong(attrInfo.attrName, defaultValue);
    }

    /**
     * 设置Long类型的值
     * @param context
     * @param attrInfo
     * @param value
     */
    public static void setLongSPAttrs(Context context, AttrInfo attrInfo, Long value) {
        SharedPreferences sp = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // putLong takes a primitive long, so value is unboxed and must be non-null.
        sp.edit().putLong(attrInfo.attrName, value).commit();
    }

    /**
     * 清空SharedPreference的数据
     * @param context
     * @param spName
     */
    public static void clearSP(Context context, String spName) {
        // spName is a raw file name, normally one of the SP_NAME_* constants; it is not checked
        // against them.
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Removes every key in that file: clearing SP_NAME_USER wipes USER_TOKEN, USER_COOKIE and
        // ORDER_NO but keeps USER_AREACODE, which lives in the opearte file.
        sp.edit().clear().commit();
    }

}
