/*
 * Reads and writes single values in the app's private SharedPreferences, where each PreferenceKey
 * names both the preferences file and the key inside it. Callers pick a constant and the typed get
 * or put method. The put methods write synchronously with commit, and clearPreferences empties a
 * whole file by name.
 */
package com.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class PreferenceUtils {
	
	/**
	 * Returns defValue when the key is absent. SharedPreferences throws ClassCastException if the
	 * key holds a value of another type, so each constant must be used with one type.
	 */
	public static String getString2(Context context, PreferenceKey key, String defValue) {
		SharedPreferences settings = context.getSharedPreferences(key.spName, Context.MODE_PRIVATE);
		return settings.getString(key.attrName, defValue);
	}

	public static void putString2(Context context, PreferenceKey key, String value) {
		SharedPreferences settings = context.getSharedPreferences(key.spName, Context.MODE_PRIVATE);
		// commit writes to disk before returning; its success flag is not passed back to the
		// caller.
		settings.edit().putString(key.attrName, value).commit();
	}

	/**
	 * Same lookup as getString2 but for booleans; a missing key gives defValue.
	 */
	public static boolean getBoolean2(Context context, PreferenceKey key, boolean defValue) {
		SharedPreferences settings = context.getSharedPreferences(key.spName, Context.MODE_PRIVATE);
		return settings.getBoolean(key.attrName, defValue);
	}

	public static void putBoolean2(Context context, PreferenceKey key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(key.spName, Context.MODE_PRIVATE);
		settings.edit().putBoolean(key.attrName, value).commit();
	}

	/**
	 * For ints, defValue is returned when nothing was stored, for example 0 for a counter not yet
	 * saved.
	 */
	public static int getInt2(Context context, PreferenceKey key, int defValue) {
		SharedPreferences settings = context.getSharedPreferences(key.spName, Context.MODE_PRIVATE);
		return settings.getInt(key.attrName, defValue);
	}

	public static void putInt2(Context context, PreferenceKey key, int value) {
		SharedPreferences settings = context.getSharedPreferences(key.spName, Context.MODE_PRIVATE);
		settings.edit().putInt(key.attrName, value).commit();
	}
	
	/**
	 * Takes the file name, not a PreferenceKey, and removes every key in it; clearing "user_info"
	 * drops all constants whose spName is user_info, such as USER_TOKEN and USER_ID.
	 */
	public static void clearPreferences(Context context, String spName) {
		SharedPreferences settings = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		settings.edit().clear().commit();
	}
	
	/**
	 * Each constant pairs a preferences file name (spName) with a key (attrName), and the
	 * constants here use three files: props, user_info and opearte. Two constants with the same
	 * pair would read and write the same value.
	 */
	public enum PreferenceKey {
		PROP_FIRST_USE("props", "first_use"),//是否第一次使用
		AM_JUDGE("opearte", "am_is_eject"),

		PROP_GT_PUSH_CLIENT_ID("props", "gt_push_token"),//个推clientID

		USER_HAS_LOGIN("user_info", "hasLogin"),//是否登录
		USER_LOGINNAME("user_info", "loginname"),//登录用户名
		USER_LOGINUSERNAME("user_info", "loginusername"),//登录用户名
		USER_IM_LOGINNAME("user_info", "im_loginname"),//登录IM名
		USER_IM_PASSWORD("user_info", "im_password"),//登录IM密码
		USER_IM_NICKNAME("user_info", "im_nickname"),//昵称
		USER_IM_HEADERIMG("user_info", "im_headerimg"),//头像
		USER_HEAD_IMG("user_info", "headImg"),//头像
        USER_LOGINPASSWORD("user_info", "loginpassword"),//登录密码
		USER_TOKEN("user_info", "token"),//登录token
		SMS_TOKEN("opearte", "sms_token"),//短信token
		/**
		 * This is the same file and key pair that UrlInterceptor passes when it builds the user-id
		 * header.
		 */
		USER_ID("user_info", "id"),//登录id
		USER_NICK("user_info", "nick"),//昵称
		USER_EMAIL("user_info", "email"),//登录邮箱
		USER_CREATETIME("user_info", "createTime"),//注册时间
		USER_MOBILE("user_info", "mobile"),//手机号
		ORDER_NO("user_info", "orderNo"),//订单号
		USER_AREACODE("opearte", "areaCode"),//地区号
		USER_COOKIE("user_info", "cookie"),

		LOCATION_CITY("opearte", "locationCity"),//定位城市
		LOCATION_AREA("opearte", "locationArea"),//定位区域
		LOCATION_LNG("opearte", "location_lng"),//经度
		LOCATION_LAT("opearte", "location_lat"),//纬度

		SELECTED_CITY("opearte", "selectedCity"),//选择城市名称
		SELECTED_CITY_CODE("opearte", "selectedCityCode"),//选择城市Code

		HOME_JSON("opearte", "homejson"),
		ARTICLE_JSON("opearte", "articlejson"),
		HOME_PAGE_CARD("props", "home_page_card"),//首页卡片缓存
		CASELIST_JSON("opearte", "caselistjson"),

		/**
		 * Date keys are only names here; the stored type is set by whichever put method writes
		 * them first.
		 */
		DATE("opearte", "date"),
		CURRENT_DATE("opearte", "current_date"),
		LOG_OFF_DATE("opearte", "log_off_date"), // 注销日期
		STATISTICS_DATE("opearte", "statistics_date"),
		STATISTICS_JUDGE("opearte", "statistics_datejudge"),

		PROP_MAIN_REFRESH("opearte", "main_refresh_date"),// 更新主页日期
		PROP_MAIN_LOAD("opearte", "main_load_date"),// 加载主页日期

		PROP_COMPLAINT_LIST_LOAD("opearte", "complaint_list_load_date"),// 加载投诉建议日期
		PROP_DC_LOAD("opearte", "dc_list_load_date"),
		DAILY_BROADCAST("opearte", "daily_broadcast_load_date"),//加载每天播报的时间

		NH_BROADCAST_REFRESH("opearte", "nh_broadcast_refresh_date"),// 更新广播日期
		NH_BROADCAST("opearte", "nh_broadcast_load_date"),// 加载广播日期

		CASELIST_REFRESH("opearte", "caselist_refresh_date"),// 更新案例列表日期
		CASELIST_LOAD("opearte", "caselist_load_date"),// 加载案例列表日期

		CHATRECORD_REFRESH("opearte", "chatrecord_refresh_date"),// 更新消息列表日期
		CHATRECORD_LOAD("opearte", "chatrecord_load_date"),// 加载消息列表日期

		DECORATIONLOG_REFRESH("opearte", "decorationlog_refresh_date"),// 更新装修日志日期
		DECORATIONLOG_LOAD("opearte", "decorationlog_load_date"),// 加载装修日志日期

		LIVEROOM_REFRESH("opearte", "liveroom_refresh_date"),// 更新直播间日期
		LIVEROOM_LOAD("opearte", "liveroom_load_date"),// 加载直播间日期

		HOT_REFRESH("opearte", "hot_refresh_date"),// 更新热门日期
		HOT_LOAD("opearte", "hot_load_date"),// 加载热门日期

		CP_REFRESH("opearte", "cp_refresh_date"),
		CP_LOAD("opearte", "cp_load_date"),

		FK_REFRESH("opearte", "fk_refresh_date"),
		FK_LOAD("opearte", "fk_load_date"),

		DN_REFRESH("opearte", "dn_refresh_date"),
		DN_LOAD("opearte", "dn_load_date"),

		DT_REFRESH("opearte", "dt_refresh_date"),
		DT_LOAD("opearte", "dt_load_date"),

		UPDATEPROMPTNUMBER("opearte", "updatepromptnumber"),
		IS_IGNORE("opearte", "is_ignore"),
		IS_CONTACT_ME("opearte", "is_contact_me"),
		START_IMAGE("props", "start_image"),//启动页的图片信息
		ADVERT_IMAGE("props", "advert_image"),//首页广告
        ADVERT_TO_URL("props", "advert_to_url"),//首页广告链接
		IS_PUSH("opearte", "is_push"),
		UPLOAD_IMEI("props", "upload_imei"),
		USER_NICK_NAME("user_info", "user_nick_name"),//昵称
		USER_HEAD("user_info", "user_head"),//头像
        URL_MEI_QIA("props", "url_meiqia"),
		HOME_DIALOG("opearte", "show_dialog"),
		PRIVACY_DIALOG("opearte", "privacy_dialog");//隐私政策


		/**
		 * Public so the get and put methods can read the file and key straight from the constant.
		 */
		public String spName;
		public String attrName;

		/**
		 * Enum constructors are private, so the set of pairs is fixed to the constants listed
		 * above.
		 */
		PreferenceKey(String spName, String attrName) {
			this.spName = spName;
			this.attrName = attrName;
		}
	}

}
