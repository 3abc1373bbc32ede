/*
 * Builds the app's HTTP requests as static helpers and hands each one to the application for
 * sending. Each request method puts its form fields into a HashMap of strings. It wraps them, with
 * a RemoteAPI endpoint constant and the caller's Volley listeners, in a ResponseEntityRequest, or
 * in a MultipartRequest when files are attached, and passes that to addRequest on the Activity's
 * Application cast to IKJApp. Some fields are read at call time instead of being passed in: the
 * stored user token, user id and location from SharedPreferences, the device id from
 * CustomCommonUtil, the push client id from getGTToken, and the static SelectCity.code. Apart from
 * getGTToken, which returns a string, every method returns nothing, so callers see outcomes only
 * through the Listener and, where the signature takes one, the ErrorListener. Callers must pass an
 * Activity whose Application is an IKJApp, or the cast throws ClassCastException.
 */
package com.valmetor.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.igexin.sdk.PushManager;
import com.valmetor.activity.SelectCity;
import com.valmetor.application.IKJApp;
import com.valmetor.base.RemoteAPI;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.http.MultipartRequest;
import com.valmetor.http.ResponseEntityRequest;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SharedPreferenceUtil.AttrInfo;
import com.valmetor.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and only static methods, so no call depends on an instance; any shared value a
 * method uses is read again on each call.
 */
public class RequestService {

	
	/**
	 * 获取字典
	 * @param activity
	 * @param userId
	 * @param listener
	 */
	public static void requestSysDictionary(Activity activity, String userId, Listener<ResponseEntity> listener) {
		// Only the caller's userId is sent; a null userId still creates the key, because HashMap
		// accepts null values. This method uses the four-argument constructor, which takes no
		// ErrorListener.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.SYS_DICTIONARY, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}

	/**
	 * 请求主页信息
	 * @param activity
	 * @param areaCode
	 * @param userName
	 * @param listener
	 * @param errorListener
	 */
	public static void requestMainPageInfo(Activity activity, String areaCode, String userName, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// areaCode and userName come from the caller, but version is the literal "3", so changing
		// it means editing this line; requestNewHomeInfo sends "3.1" to a different endpoint.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaCode", areaCode);
		params.put("userName", userName);
		params.put("version", "3");
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.MAIN_PAGE_INFO, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}

	/**
	 * Builds the same areaCode and userName form as requestMainPageInfo, with version "3.1" and an
	 * extra caller-supplied deviceCode, and sends it to NEW_HOME_INFO with the ErrorListener
	 * passed through.
	 */
	public static void requestNewHomeInfo(Activity activity, String areaCode, String userName, String deviceCode, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaCode", areaCode);
		params.put("userName", userName);
		params.put("version", "3.1");
		params.put("deviceCode", deviceCode);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.NEW_HOME_INFO, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}

	public static void requestAreaList(Activity activity, Listener<ResponseEntity> listener) {
		// Sends no parameters: null is passed in place of a map, as in the other parameterless
		// calls here, not an empty HashMap.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.REQUEST_AREALIST, null, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}

	/**
	 * 登陆
	 * 
	 * @param userName
	 * @param userPass
	 * @param areaCode
	 * @param appointmentFlag
	 */
	public static void requestLogin(Activity activity, String userName, String userPass, String areaCode, String appointmentFlag,
			Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// Builds the password login form; the push id, device type and stored location are filled
		// in here, so the caller supplies only the credentials, area code and appointment flag.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("userPass", userPass);
		// getGTToken is called twice, once for getuiToken and once for clientId, so both fields
		// carry the same push id unless it changes between the two calls.
		params.put("getuiToken", getGTToken(activity.getApplicationContext()));
		// deviceType is the fixed string "1" here and in requestNotRegisterLogin and
		// requestAppointment, whereas requestUpdate and getPushToken take it from the caller.
		params.put("deviceType", "1");
		params.put("clientId", getGTToken(activity.getApplicationContext()));
		params.put("areaCode", areaCode);
		// location is not a parameter; it is read from SharedPreferences under LOCATION_AREA with
		// "" as the default, so it reflects whatever was stored before this call.
		params.put("location", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.LOCATION_AREA, ""));
		params.put("appointmentFlag", appointmentFlag);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.REQUEST_LOGIN, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	/**
	 * 验证码登陆
	 * 
	 * @param userName
	 * @param fetchCode
	 * @param areaCode
	 * @param appointmentFlag
	 */
	public static void requestNotRegisterLogin(Activity activity, String userName, String fetchCode, String areaCode, String appointmentFlag,
			Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// Same fields as requestLogin except that fetchCode replaces userPass and the endpoint is
		// NOT_REGISTER_LOGIN; the puts run in a different order, which makes no difference because
		// a HashMap keeps no insertion order.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("fetchCode", fetchCode);
		params.put("areaCode", areaCode);
		params.put("getuiToken", getGTToken(activity.getApplicationContext()));
		params.put("deviceType", "1");
		params.put("clientId", getGTToken(activity.getApplicationContext()));
		params.put("location", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.LOCATION_AREA, ""));
		params.put("appointmentFlag", appointmentFlag);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.NOT_REGISTER_LOGIN, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 注册-获取验证码
	 * @param mobile
	 * @param type
	 */
	public static void requestFetchCode(Activity activity, String mobile, int type,String token, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// type is an int converted with String.valueOf, so 2 is sent as "2"; token comes from the
		// caller. deviceId comes from CustomCommonUtil.getDeviceId, the same helper used by
		// getTimesByDeviceId, verifyCaptchaImage and getSmsToken, so all four send whatever that
		// helper returns for this Activity.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", String.valueOf(type));
		params.put("deviceId", CustomCommonUtil.getDeviceId(activity));
		params.put("token", token);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.REQUEST_FETCHCODE, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	/**
	 * 注册-获取验证码根据设备id查次数
	 */
	public static void getTimesByDeviceId(Activity activity, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The device id is the only field; no user name, mobile or token is attached.
		params.put("deviceId", CustomCommonUtil.getDeviceId(activity));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_TIMES_BY_DEVICEID, params, listener,  activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	/**
	 * 注册-验证验证码
	 */
	public static void verifyCaptchaImage(Activity activity, String captchaText, Listener<ResponseEntity> listener ) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Pairs the typed captchaText with the same device id the other device-keyed calls send;
		// this signature takes no ErrorListener, so it uses the four-argument constructor.
		params.put("captchaText", captchaText);
		params.put("deviceId", CustomCommonUtil.getDeviceId(activity));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.VERIFY_CAPTCHA_IMAGE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 验证手机号码是否存在
	 * @param mobile
	 * @param listener
	 */
	public static void requestIsExistMobile(Activity activity, String mobile, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the mobile number; no token or device id is attached.
		params.put("mobile", mobile);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.IS_EXIST_MOBILE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 修改密码
	 * @param mobile 手机号
	 * @param fetchCode 验证码
	 * @param newPassword 新密码
	 * @param listener
	 */
	public static void requestUpdatePassword(Activity activity, String mobile,String fetchCode,String newPassword,  Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends mobile, fetchCode and newPassword with no token. requestModifyPassword takes the
		// same three values with the last two arguments swapped and also adds the stored token.
		params.put("mobile", mobile);
		params.put("fetchCode", fetchCode);
		params.put("newPassword", newPassword);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.UPDATE_PASSWORD, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 注册
	 * @param userName
	 * @param userPass
	 * @param fetchCode
	 */
	public static void requestRegister(Activity activity, String userName, String userPass, String fetchCode,
			Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Passes the three caller values as given, with none of the push, device or location
		// fields the login methods add.
		params.put("userName", userName);
		params.put("userPass", userPass);
		params.put("fetchCode", fetchCode);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.REQUEST_REGISTER, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	public static void requestUpdate(Activity activity, String deviceType, String versionCode, Listener<ResponseEntity> listener) {
		// Both deviceType and versionCode are caller-supplied strings, so a numeric version code
		// must be converted by the caller before this call.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceType", deviceType);
		params.put("versionCode", versionCode);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.REQUEST_UPDATE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	public static void getOrderDetail(Activity activity, String orderNo, String token, String areacode, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// The lower-case areacode argument is sent under the key areaCode. The token is taken from
		// the caller here, not from SharedPreferences.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderNo", orderNo);
		params.put("token", token);
		params.put("areaCode", areacode);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_ORDER_DETAIL, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * Returns the push client id, trying the push SDK first and then the copy saved in
	 * SharedPreferences under PROP_GT_PUSH_CLIENT_ID. For example, if PushManager reports an empty
	 * id and the stored value is "abc", "abc" is returned. If both count as empty under
	 * StringUtil.isEmpty, the result is "". Callers in this class pass the application context.
	 */
	public static String getGTToken(Context context) {
		String token = PushManager.getInstance().getClientid(context);
		// The stored copy is consulted only when the live SDK value is empty, so a non-empty SDK
		// id wins even when the stored one differs.
		if (StringUtil.isEmpty(token)) {
			token = SharedPreferenceUtil.getStringSPAttrs(context, AttrInfo.PROP_GT_PUSH_CLIENT_ID, "");
			if (StringUtil.isEmpty(token)) {
				// Replaces any stored value that StringUtil.isEmpty rejects with the literal "",
				// so the login and appointment forms receive "" for a missing push id.
				token = "";
			}
		}
		return token;
	}
	
	/**
	 * 我
	 * 
	 * @param token
	 * @param version
	 * @param listener
	 */
	public static void requestPersonalCenter(Activity activity, String token, String version, Listener<ResponseEntity> listener) {
		// Sends the caller's token and version; the area code comes from elsewhere.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("version", version);
		// areaCode is not a parameter: it is read from the static field SelectCity.code at the
		// moment of the call, so it carries whatever value that field holds then.
		params.put("areaCode", SelectCity.code);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.PERSONAL_CENTER, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	
	/**
	 * 装修费用
	 * @param activity
	 * @param areaCode 城市编码
	 * @param listener
	 */
	public static void getDecorationCost(Activity activity, String areaCode, Listener<ResponseEntity> listener) {
		// Sends only the caller's areaCode with no token, unlike getSaleModel below.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaCode", areaCode);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.DECORATION_COST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}

	/**
	 * 销售
	 * 
	 * @param areaCode
	 * @param listener
	 */
	public static void getSaleModel(Activity activity, String areaCode, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaCode", areaCode);
		// The token is read from SharedPreferences under USER_TOKEN with "" as the default, so the
		// token key is present even when no user token has been stored.
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.SALE_MODEL, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 项目团队
	 * @param token
	 * @param listener
	 */
	public static void requestProjectTeam(Activity activity, String token, String areaCode, Listener<ResponseEntity> listener) {
		// Here the token is passed in by the caller instead of read from storage, so the caller
		// decides which token is used.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("areaCode", areaCode);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.PROJECT_TEAM, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * Sends orderNo and userId to GET_TEAM_INFO. Both are put even when null, because only some
	 * methods in this file skip empty values.
	 */
	public static void getTeamInfo(Activity activity, String orderNo, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderNo", orderNo);
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_TEAM_INFO, params, listener,  activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 项目团队详情
	 * 
	 * @param teamId
	 * @param workerId
	 * @param listener
	 */
	public static void requestProjectTeamDetails(Activity activity, String teamId, String workerId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("teamId", teamId);
		params.put("workerId", workerId);
		// teamId and workerId come from the caller; the token comes from SharedPreferences under
		// USER_TOKEN.
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.PROJECT_TEAM_DETAILS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	/**
	 * 评价团队成员
	 * 
	 * @param workerId
	 * @param listener
	 */
	public static void requestEvaluation(Activity activity, String workerId,String reviewsType, String workType ,String teamId,String  day,String  comment, Listener<ResponseEntity> listener) {
		// All six caller values are put without checks before the stored token is added. day and
		// reviewsType are strings, so numbers must be formatted by the caller.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("workerId", workerId);
		params.put("reviewsType", reviewsType);
		params.put("workType", workType);
		params.put("teamId", teamId);
		params.put("day", day);
		params.put("comment", comment);
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.EVALUATION, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 上传头像
	 * 
	 * @param serverParamName
	 * @param fileContent
	 * @param listener
	 */
	public static void uploadHeadPicture(Activity activity, List<String> serverParamName, List<File> fileContent, Listener<ResponseEntity> listener,
			ErrorListener errorListener) {
		// Only the stored token goes in as a text field. The picture goes in the multipart body,
		// built from serverParamName and fileContent, which this method passes on without changing
		// them.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		// MultipartRequest takes the listener before the two lists and the errorListener after
		// them, an argument order that differs from ResponseEntityRequest.
		MultipartRequest multipartRequest = new MultipartRequest(RemoteAPI.UPLOADHEADPIC, params, listener, serverParamName, fileContent, errorListener,
				activity);
		((IKJApp)activity.getApplication()).addRequest(multipartRequest);
	}
	
	
	/**
	 * 个人资料
	 */
	public static void requestUserInfo(Activity activity, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the caller's userId together with the stored token.
		params.put("userId", userId);
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.PERSONALDATA, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	/**
	 * 个人资料更新
	 */
	public static void requestUpdateUserInfo(Activity activity, String userId,String userName,String gender, String birthDay, Listener<ResponseEntity> listener) {
		// Each profile field is added only when TextUtils.isEmpty is false, and that check treats
		// null and "" alike. For example, userName "newName" with gender "" and birthDay null
		// yields a map holding userName and token, plus userId when it is given.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		if (!TextUtils.isEmpty(userName)) {
			params.put("userName", userName);
		}
		if (!TextUtils.isEmpty(gender)) {
			params.put("gender", gender);
		}
		if (!TextUtils.isEmpty(birthDay)) {
			params.put("birthDay", birthDay);
		}
		// The token is added after the optional fields and whatever their values, so even a call
		// with every field blank sends a map that holds the token.
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.PERSONALDATA_UPDATE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 案例列表
	 * @param activity
	 * @param areaCode
	 * @param houseType
	 * @param acreageType
	 * @param pageNo
	 * @param listener
	 * @param errorListener
	 */
	public static void requestCaseList(Activity activity, String areaCode, String houseType, String acreageType, String pageNo, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// All four filters are optional: a null or empty areaCode, houseType, acreageType or
		// pageNo is left out. A call with all four null therefore sends an empty map, which is
		// different from the null map passed by parameterless calls.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(areaCode)) {
			params.put("areaCode", areaCode);
		}
		if (!TextUtils.isEmpty(houseType)) {
			params.put("houseType", houseType);
		}
		if (!TextUtils.isEmpty(acreageType)) {
			params.put("acreageType", acreageType);
		}
		if (!TextUtils.isEmpty(pageNo)) {
			params.put("pageNo", pageNo);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CASE, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 案例详情
	 * 
	 * @param caseId
	 * @param listener
	 */
	public static void requestCaseDetail(Activity activity, String caseId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends caseId from the caller together with the stored token.
		params.put("caseId", caseId);
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CASE_DETAIL, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 案例点赞
	 * 
	 * @param caseId
	 * @param listener
	 */
	public static void requestCasePraise(Activity activity, String caseId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Same two fields as requestCaseDetail, sent to CASE_PRAISE. Each call builds and sends a
		// new request, and this method keeps no record of earlier calls.
		params.put("caseId", caseId);
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CASE_PRAISE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 留言信息列表
	 * 
	 * @param caseId
	 * @param listener
	 */
	public static void requestCaseCommentList(Activity activity, String caseId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Reading comments sends only caseId with no token, whereas posting through
		// requestCaseCommentSubmit also adds the stored user id and token.
		params.put("caseId", caseId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CASE_COMMENT_LIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 留言提交
	 * 
	 * @param caseId
	 * @param caseComment
	 * @param listener
	 */
	public static void requestCaseCommentSubmit(Activity activity, String caseId, String caseComment, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("caseId", caseId);
		// userId is read from SharedPreferences under USER_ID and the token under USER_TOKEN, so
		// the caller supplies only caseId and caseComment and the ids sent are the stored ones.
		params.put("userId", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_ID, ""));
		params.put("caseComment", caseComment);
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CASE_COMMENT_SUBMIT, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取城市列表
	 * 
	 * @param listener
	 */
	public static void getAreaList(Activity activity, Listener<ResponseEntity> listener) {
		// Parameterless: a null map with only a Listener, aimed at CASE_COMMENT_LIST_GETAREALIST,
		// a different constant from the one requestAreaList uses.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CASE_COMMENT_LIST_GETAREALIST, null, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取户型分类
	 * 
	 * @param listener
	 */
	public static void getHouseType(Activity activity, Listener<ResponseEntity> listener) {
		// Parameterless request with a null map and no ErrorListener.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CASE_COMMENT_LIST_GETHOUSETYPE, null, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取面积分类
	 * 
	 * @param listener
	 */
	public static void getAcreageType(Activity activity, Listener<ResponseEntity> listener) {
		// Parameterless request with a null map and no ErrorListener, like getHouseType above.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CASE_COMMENT_LIST_GETACREAGETYPE, null, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取分区
	 * 
	 * @param listener
	 */
	public static void getRegion(Activity activity, String zoneCode, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// zoneCode is put without checks, unlike requestNearbySiteList, where an empty zoneCode is
		// dropped.
		params.put("zoneCode", zoneCode);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.NEARBY_SITE_LIST_GETREGION, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 施工现场列表
	 * @param activity
	 * @param region
	 * @param houseType
	 * @param acreageType
	 * @param pageNo
	 * @param zoneCode
	 * @param listener
	 * @param errorListener
	 */
	public static void requestNearbySiteList(Activity activity, String region, String houseType, String acreageType, String pageNo, String zoneCode, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// Five optional filters are each added only if TextUtils.isEmpty is false. For example,
		// region "" with houseType "2" and the rest null sends only houseType.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(region)) {
			params.put("region", region);
		}
		if (!TextUtils.isEmpty(houseType)) {
			params.put("houseType", houseType);
		}
		if (!TextUtils.isEmpty(acreageType)) {
			params.put("acreageType", acreageType);
		}
		if (!TextUtils.isEmpty(pageNo)) {
			params.put("pageNo", pageNo);
		}
		if (!TextUtils.isEmpty(zoneCode)) {
			params.put("zoneCode", zoneCode);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.NEARBY_SITE_LIST, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 附近工地详情
	 * 
	 * @param recordId
	 * @param listener
	 */
	public static void requestNearbySiteDetail(Activity activity, String recordId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the single caller-supplied recordId.
		params.put("recordId", recordId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.NEARBY_SITE_LIST_DETAILS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取地图
	 * 
	 * @param listener
	 */
	public static void getMapList(Activity activity, String zoneCode, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Same zoneCode-only form as getRegion, sent to GET_MAP_NEARBY_SITE_LIST.
		params.put("zoneCode", zoneCode);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_MAP_NEARBY_SITE_LIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 获得推送的token
	 * 
	 * @param listener
	 */
	public static void getPushToken(Activity activity, String pushToken, String deviceType, Listener<ResponseEntity> listener) {
		// Sends a pushToken the caller already holds, plus a caller-chosen deviceType. It does not
		// call getGTToken, so the value sent is whatever the caller passes.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pushToken", pushToken);
		params.put("deviceType", deviceType);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_PUSHTOKEN, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
		
	
	
	/**
	 * 获取房屋列表
	 * 
	 * @param userId
	 */
	public static void getHouseList(Activity activity, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the caller's userId.
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_HOUSELIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 通过环信用户名获取用户信息
	 * 
	 * @param imUserName
	 * @param listener
	 */
	public static void getUserInfoByUserName(Activity activity, String imUserName, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the value under the key imUserName; getImPersonalData instead sends a userName key
		// and accepts an ErrorListener.
		params.put("imUserName", imUserName);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_USERINFO_BY_USERNAME, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 通过群id获取群成员信息
	 * 
	 * @param groupId
	 * @param listener
	 */
	public static void getGroupUserByGroupId(Activity activity, String groupId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		// groupId comes from the caller, but userId is read from SharedPreferences under USER_ID,
		// so the caller cannot choose which user is sent.
		params.put("userId", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_ID, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_GROUP_USER_BY_GROUPID, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 广播回复获取常用语言
	 * 
	 * @param listener
	 */
	public static void getCommonLanguage(Activity activity, Listener<ResponseEntity> listener) {
		// Parameterless request with a null map and a Listener only.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_COMMON_LANGUAGE, null, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 广播回复评价
	 * 
	 * @param listener
	 */
	public static void submitBroadcastEvaluation(Activity activity, String broadcastId,String userId,String comments,String stars, Listener<ResponseEntity> listener) {
		// stars is a string, so a rating of 5 must be passed as "5"; userId is caller-supplied
		// here rather than read from storage.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("broadcastId", broadcastId);
		params.put("userId", userId);
		params.put("comments", comments);
		params.put("stars", stars);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.BROADCAST_EVALUATION, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取聊天纪录
	 * 
	 * @param groupId
	 * @param listener
	 */
	public static void getChatMessage(Activity activity, String groupId, String pageNo, Listener<ResponseEntity> listener) {
		// pageNo is put without checks, so a null page still puts the key into the map with a null
		// value.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		params.put("pageNo", pageNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_CHAT_MESSAGE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取我主动加的群列表
	 * 
	 * @param userName
	 * @param listener
	 */
	public static void getMyGroupsList(Activity activity, String userName, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the caller's userName.
		params.put("userName", userName);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_MY_GROUPS_LIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 启动统计接口
	 * 
	 * @param os
	 * @param listener
	 */
	public static void addCount(Activity activity, String os, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends a single os field taken from the caller.
		params.put("os", os);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.ADD_COUNT, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 投诉提交接口
	 * 
	 * @param userId
	 * @param contents
	 * @param name
	 * @param mobile
	 * @param areaCode
	 * @param listener
	 */
	public static void addComplain(Activity activity, String userId, String contents, String name, String mobile, String areaCode, String platform,  String orderNo, Listener<ResponseEntity> listener) {
		// Six fields are put without checks. orderNo is the only optional one: it is dropped when
		// null or empty, so a complaint without an order sends no orderNo key.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("contents", contents);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("areaCode", areaCode);
		params.put("platform", platform);
		if (!TextUtils.isEmpty(orderNo)) {
			params.put("orderNo", orderNo);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.ADD_COMPLAIN, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 群组信息
	 * 
	 * @param groupId
	 * @param listener
	 */
	public static void getGroupMessage(Activity activity, String groupId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only groupId and takes no ErrorListener.
		params.put("groupId", groupId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_GROUP_MESSAGE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 环信群成员图片
	 * 
	 * @param groupId
	 * @param listener
	 */
	public static void getImGroupImg(Activity activity, String groupId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Same groupId-only form as getGroupMessage, sent to GET_IM_GROUP_IMG.
		params.put("groupId", groupId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_IM_GROUP_IMG, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 环信个人资料
	 * 
	 * @param userName
	 * @param listener
	 */
	public static void getImPersonalData(Activity activity, String userName, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// Unlike getGroupMessage and getImGroupImg, this accepts an ErrorListener and passes it to
		// the five-argument constructor.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_IM_PERSONAL_DATA, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 日志查看
	 * 
	 * @param orderNo
	 * @param userId
	 * @param listener
	 */
	public static void getDecorateLogView(Activity activity, String orderNo, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Both orderNo and userId come from the caller and are put without checks.
		params.put("orderNo", orderNo);
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_DECORATE_LOGVIEW, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 日志查看列表
	 * 
	 * @param orderNo
	 * @param userId
	 * @param pageNum
	 * @param pageSize
	 * @param listener
	 */
	public static void getDecorateLogList(Activity activity, String orderNo, String userId, String pageNum, String pageSize, Listener<ResponseEntity> listener) {
		// pageNum is always put, while pageSize is optional. For example, pageNum "1" with
		// pageSize "" sends orderNo, userId and pageNum only.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderNo", orderNo);
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		if (!TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", pageSize);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_DECORATE_LOGLIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 判断是否评价
	 * 
	 * @param broadcastId
	 * @param listener
	 */
	public static void isExistComment(Activity activity, String broadcastId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the caller's broadcastId.
		params.put("broadcastId", broadcastId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.IS_EXIST_COMMENT, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 直播办公案例下拉框
	 * 
	 * @param listener
	 */
	public static void getLiveOfficeSelectList(Activity activity, Listener<ResponseEntity> listener) {
		// Parameterless request with a null map.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.LIVE_OFFICE_SELECTLIST, null, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 直播办公案例列表
	 * @param activity
	 * @param areaCode
	 * @param houseType
	 * @param areaType
	 * @param beginDateSort
	 * @param pageNum
	 * @param listener
	 * @param errorListener
	 */
	public static void requestLiveOfficeList(Activity activity, String areaCode, String houseType, String areaType, String beginDateSort, String pageNum, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// Works like requestCaseList, but the page key is pageNum and there is an extra
		// beginDateSort. Each of the five filters is dropped when null or empty.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(areaCode)) {
			params.put("areaCode", areaCode);
		}
		if (!TextUtils.isEmpty(houseType)) {
			params.put("houseType", houseType);
		}
		if (!TextUtils.isEmpty(areaType)) {
			params.put("areaType", areaType);
		}
		if (!TextUtils.isEmpty(beginDateSort)) {
			params.put("beginDateSort", beginDateSort);
		}
		if (!TextUtils.isEmpty(pageNum)) {
			params.put("pageNum", pageNum);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.LIVE_OFFICE_LIST, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 更新用户昵称
	 * 
	 * @param imUserName
	 * @param nickName
	 */
	public static void updateNickName(Activity activity, String imUserName, String nickName, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// imUserName and nickName are both put without checks.
		params.put("imUserName", imUserName);
		params.put("nickName", nickName);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.UPDATE_NICKNAME, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 进度详情
	 * 
	 * @param orderNo
	 * @param listener
	 */
	public static void getProgressDetails(Activity activity, String orderNo, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only orderNo.
		params.put("orderNo", orderNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.PROGRESS_DETAILS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 修改密码
	 * 
	 * @param mobile
	 * @param newPassword
	 * @param fetchCode
	 * @param listener
	 */
	public static void requestModifyPassword(Activity activity, String mobile, String newPassword, String fetchCode, Listener<ResponseEntity> listener) {
		// The arguments run mobile, newPassword, fetchCode, with the last two in the opposite
		// order from requestUpdatePassword, so switching a call between the two needs them
		// reordered. The stored token is added here.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("newPassword", newPassword);
		params.put("fetchCode", fetchCode);
		params.put("token", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_TOKEN, ""));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.MODIFY_PASSWORD, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 预约
	 * 
	 * @param userId
	 * @param areaCode
	 * @param name
	 * @param mobile
	 * @param fetchCode
	 * @param listener
	 */
	public static void requestAppointment(Activity activity, String userId,String areaCode,String name,String mobile,String fetchCode, String location, String deviceCode, Listener<ResponseEntity> listener) {
		// userId and fetchCode are optional and dropped when empty. areaCode, name and mobile are
		// always put, even when null.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		params.put("areaCode", areaCode);
		params.put("name", name);
		params.put("mobile", mobile);
		if (!TextUtils.isEmpty(fetchCode)) {
			params.put("fetchCode", fetchCode);
		}
		// The push id and device type are filled in as in requestLogin, with getGTToken read twice
		// for getuiToken and clientId.
		params.put("getuiToken", getGTToken(activity.getApplicationContext()));
		params.put("deviceType", "1");
		// location and deviceCode come from the caller here, not from SharedPreferences as in the
		// login methods, and are put even when null.
		params.put("location", location);
		params.put("deviceCode", deviceCode);
		params.put("clientId", getGTToken(activity.getApplicationContext()));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.APPOINTMENT, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取预约工单
	 * 
	 * @param userId
	 * @param listener
	 */
	public static void getAppointmentOrders(Activity activity, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_APPOINTMENT_ORDERS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 免费设计
	 * 
	 * @param userId
	 * @param areaCode
	 * @param name
	 * @param mobile
	 * @param listener
	 */
	public static void requestFreeDesign(Activity activity, String userId,String areaCode, String name, String mobile, String deviceCode,String location, Listener<ResponseEntity> listener) {
		// Every field, userId included, is put without checks, unlike requestAppointment, which
		// drops an empty userId. The arguments put deviceCode before location, the reverse of
		// requestAppointment.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("areaCode", areaCode);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("deviceCode", deviceCode);
		params.put("location", location);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.FREE_DESIGN, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 我的新家
	 * 
	 * @param userId
	 * @param listener
	 */
	public static void requestMyNewHome(Activity activity, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the caller's userId.
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.MY_NEW_HOME, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 论坛
	 * @param activity
	 * @param areaCode
	 * @param pageNum
	 * @param listener
	 * @param errorListener
	 */
	public static void requestBbsForum(Activity activity, String areaCode, String pageNum, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// areaCode and pageNum are both put without checks, so a null page still creates the key.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaCode", areaCode);
		params.put("pageNum", pageNum);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_BBS_FORUM, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取随手记的装修阶段标签列表
	 * 
	 * @param listener
	 */
	public static void requestNotesLabel(Activity activity, Listener<ResponseEntity> listener) {
		// Parameterless request with a null map.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_NOTES_LABEL, null, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 发布问答
	 * 
	 * @param listener
	 */
	public static void addQuestion(Activity activity, String userId, String questionId, String title, String content,
			List<String> serverParamName, List<File> fileContent, Listener<ResponseEntity> listener,ErrorListener errorListener ) {
		// userId and content are always put; questionId and title are added only when non-empty.
		// Any attachments go in the multipart body built from serverParamName and fileContent.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		if (!TextUtils.isEmpty(questionId)) {
			params.put("questionId", questionId);
		}
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		params.put("content", content);
		
		MultipartRequest multipartRequest = new MultipartRequest(RemoteAPI.ADD_QUESTION, params, listener, serverParamName, fileContent, errorListener,
				activity);
		((IKJApp)activity.getApplication()).addRequest(multipartRequest);
	}
	
	/**
	 * 根据论坛id获取装修阶段
	 * 
	 * @param listener
	 */
	public static void getNoteStages(Activity activity, String bbsId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only bbsId.
		params.put("bbsId", bbsId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_NOTE_STAGES, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 添加随手记
	 * 
	 * @param params
	 * @param listener
	 */
	public static void addNotes(Activity activity, Map<String, String> params, Listener<ResponseEntity> listener, List<String> fileParamNames, List<File> files, ErrorListener errorListener) {
		// The text fields arrive prebuilt in the caller's Map and are handed to MultipartRequest
		// as they are. This method adds no token or user id, so the caller must put every field.
		// The argument order also differs from the other upload helpers here: the file names and
		// files come after the listener.
		MultipartRequest request = new MultipartRequest(RemoteAPI.ADD_NOTES, params, listener, fileParamNames, files, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取论坛菜单接口
	 * @param activity
	 * @param userId
	 * @param bbsId
	 * @param listener
	 */
	public static void getNoteMenu(Activity activity, String userId, String bbsId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Both userId and bbsId come from the caller.
		params.put("userId", userId);
		params.put("bbsId", bbsId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_NOTE_MENU, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 论坛详细接口
	 * @param activity
	 * @param bbsId
	 * @param listener
	 */
	public static void getNoteDetails(Activity activity, String bbsId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only bbsId.
		params.put("bbsId", bbsId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_NOTE_DETAILS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 删除论坛
	 * @param activity
	 * @param bbsId
	 * @param listener
	 */
	public static void deleteNote(Activity activity, String userId, String bbsId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// userId is caller-supplied here rather than read from SharedPreferences.
		params.put("userId", userId);
		params.put("bbsId", bbsId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.DELETE_NOTE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 判断用户是否收藏或取消收藏论坛
	 * @param activity
	 * @param pageType
	 * @param userId
	 * @param bbsId
	 * @param listener
	 */
	public static void isExistCollect(Activity activity, String pageType, String userId, String bbsId, Listener<ResponseEntity> listener) {
		// userId is an argument here, while addUserCollect reads the stored USER_ID, so the two
		// send different ids when the caller's id differs from the stored one.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageType", pageType);
		params.put("userId", userId);
		params.put("bbsId", bbsId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.IS_EXIST_COLLECT, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 点击用户收藏
	 * @param activity
	 * @param pageType
	 * @param bbsId
	 * @param userState
	 * @param listener
	 */
	public static void addUserCollect(Activity activity, String pageType, String bbsId, String userState, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageType", pageType);
		// userId is read from SharedPreferences under USER_ID, not passed in; pageType, bbsId and
		// userState come from the caller.
		params.put("userId", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_ID, ""));
		params.put("bbsId", bbsId);
		params.put("userState", userState);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.ADD_USER_COLLECT, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 点击挚语点赞
	 * @param activity
	 * @param bbsId
	 * @param pageType
	 * @param userState
	 * @param listener
	 */
	public static void addBbsPraise(Activity activity, String bbsId, String pageType, String userState, Listener<ResponseEntity> listener) {
		// Takes bbsId before pageType, the opposite order from addUserCollect. userId is read from
		// stored USER_ID in the same way.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bbsId", bbsId);
		params.put("userId", SharedPreferenceUtil.getStringSPAttrs(activity, AttrInfo.USER_ID, ""));
		params.put("pageType", pageType);
		params.put("userState", userState);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.ADD_BBS_PRAISE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 点击挚语是否点赞
	 * @param activity
	 * @param bbsId
	 * @param userId
	 * @param pageType
	 * @param listener
	 */
	public static void isExistPraise(Activity activity, String bbsId, String userId, String pageType, Listener<ResponseEntity> listener) {
		// The arguments run bbsId, userId, pageType, while isExistCollect takes pageType, userId,
		// bbsId; all three are put without checks.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bbsId", bbsId);
		params.put("userId", userId);
		params.put("pageType", pageType);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.IS_EXIST_PRAISE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 下菜单
	 * @param activity
	 * @param listener
	 */
	public static void getFooterMenu(Activity activity, Listener<ResponseEntity> listener) {
		// Parameterless request with a null map.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_FOOTER_MENU, null, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 随手记转发权限判断.
	 * @param activity
	 * @param userId
	 * @param listener
	 */
	public static void checkNotesForward(Activity activity, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the caller's userId.
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.FORWARD_NOTES, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取投诉记录
	 * @param activity
	 * @param userId
	 * @param pageNum
	 * @param listener
	 */
	public static void getComplaintRecord(Activity activity, String userId, String pageNum, String orderNo, Listener<ResponseEntity> listener) {
		// userId and pageNum are always put; orderNo is added only when non-empty, so a call
		// without an order sends just the first two.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		if (!TextUtils.isEmpty(orderNo)) {
			params.put("orderNo", orderNo);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_COMPLAINT_RECORD, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 查询投诉工单
	 * @param activity
	 * @param userId
	 * @param listener
	 */
	public static void getComplaintOrderList(Activity activity, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the caller's userId.
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_COMPLAINT_ORDER_LIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * app意见反馈
	 * 
	 * @param listener
	 */
	public static void addFeedBack(Activity activity, String userId, String userName, String userTel, String content,
			List<String> serverParamName, List<File> fileContent, Listener<ResponseEntity> listener,ErrorListener errorListener ) {
		// userId, userName and userTel are each optional, so feedback with none of them sends only
		// content plus any files. content is always put.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		if (!TextUtils.isEmpty(userName)) {
			params.put("userName", userName);
		}
		if (!TextUtils.isEmpty(userTel)) {
			params.put("userTel", userTel);
		}
		params.put("content", content);
		
		MultipartRequest multipartRequest = new MultipartRequest(RemoteAPI.APP_FEED_BACK, params, listener, serverParamName, fileContent, errorListener,
				activity);
		((IKJApp)activity.getApplication()).addRequest(multipartRequest);
	}
	
	/**
	 * 获取施工进度
	 * @param activity
	 * @param userId
	 * @param orderNo
	 * @param listener
	 */
	public static void getConstructionProgress(Activity activity, String userId, String orderNo,  Listener<ResponseEntity> listener) {
		// userId is always put; orderNo is added only when non-empty.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		if (!TextUtils.isEmpty(orderNo)) {
			params.put("orderNo", orderNo);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_CONSTRUCTION_PROGRESS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取广播
	 * @param activity
	 * @param orderNo
	 * @param listener
	 */
	public static void getDailyBroadcast(Activity activity, String orderNo, String pageStart,  Listener<ResponseEntity> listener) {
		// Pages by a pageStart key, not pageNum; both fields are put without checks.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderNo", orderNo);
		params.put("pageStart", pageStart);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_DAILY_BROADCAST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 工单号获取广播信息
	 * @param activity
	 * @param orderNo
	 * @param listener
	 */
	public static void getDailyBroadcastByNum(Activity activity, String orderNo, String pageStart,  Listener<ResponseEntity> listener) {
		// Same orderNo and pageStart form as getDailyBroadcast, sent to
		// GET_DAILY_BROADCAST_BY_NUM.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderNo", orderNo);
		params.put("pageStart", pageStart);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_DAILY_BROADCAST_BY_NUM, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取工期变更记录
	 * @param activity
	 * @param orderNo
	 * @param pageNum
	 * @param selectSize
	 * @param listener
	 */
	public static void getDurationChange(Activity activity, String orderNo, String pageNum, String selectSize, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The orderNo argument is sent under the key ordersNo, not orderNo as in the other methods
		// here.
		params.put("ordersNo", orderNo);
		params.put("pageNum", pageNum);
		// selectSize is optional; when it is null or empty, only ordersNo and pageNum are sent.
		if (!TextUtils.isEmpty(selectSize)) {
			params.put("selectSize", selectSize);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_DURATION_CHANGE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取变更详情
	 * @param activity
	 * @param delayNo
	 * @param listener
	 */
	public static void getDelayOrderDetails(Activity activity, String delayNo, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only delayNo.
		params.put("delayNo", delayNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_DELAY_ORDER_DETAILS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 延期单确认/补充说明
	 * @param activity
	 * @param delayType 延期类型
	 * @param content 延期理由
	 * @param delayState 延期状态
	 * @param userId 操作用户ID
	 * @param delayNo 延期编号
	 * @param listener
	 */
	public static void editDelayOrderStatus(Activity activity, String delayType, String content, String delayState, String userId, String delayNo, Listener<ResponseEntity> listener) {
		// content is the only optional field. For example, a call with content null sends
		// delayType, delayState, userId and delayNo only.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("delayType", delayType);
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}
		params.put("delayState", delayState);
		params.put("userId", userId);
		params.put("delayNo", delayNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.EDIT_DELAY_ORDER_STATUS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取施工进度详情
	 * @param activity
	 * @param orderNo
	 * @param listener
	 */
	public static void getProjectProgress(Activity activity, String orderNo, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only orderNo to GET_PROJECT_PROGRESS.
		params.put("orderNo", orderNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_PROJECT_PROGRESS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取报告清单
	 * @param activity
	 * @param orderNo
	 * @param listener
	 */
	public static void getReportList(Activity activity, String orderNo, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only orderNo to GET_REPORT_LIST.
		params.put("orderNo", orderNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_REPORT_LIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取文章列表
	 * @param activity
	 * @param areaCode
	 * @param listener
	 */
	public static void getArticleList(Activity activity, String areaCode, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only areaCode, with no token.
		params.put("areaCode", areaCode);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_ARTICLE_LIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	
	
	/**
	 * 获取新家清单
	 * @param activity
	 * @param userId
	 * @param listener
	 */
	public static void getNewHouseList(Activity activity, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the caller's userId.
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_NEW_HOUSE_LIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}

	/**
	 * 施工现场标题
	 * @param activity
	 * @param listener
	 */
	public static void getNewHouseHead(Activity activity, String userId, String orderNo, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// Both userId and orderNo are optional, so with both empty the request carries an empty
		// map, not null.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		if (!TextUtils.isEmpty(orderNo)) {
			params.put("orderNo", orderNo);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_NEW_HOUSE_HEAD, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 施工现场广播
	 * @param activity
	 * @param listener
	 */
	public static void getNewHouseBroadcast(Activity activity, String orderNo, String pageNum, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// orderNo and pageNum are put without checks; failures go to the supplied ErrorListener.
		params.put("orderNo", orderNo);
		params.put("pageNum", pageNum);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_NEW_HOUSE_BROADCAST, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 材料清单展示
	 * @param activity
	 * @param listener
	 */
	public static void getMaterialBrand(Activity activity, String type, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// type is optional; without it the map sent is empty, not null.
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_MATERIAL_BRAND, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 全民合伙合同列表
	 * @param activity
	 * @param listener
	 */
	public static void getContractList(Activity activity, String userId, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends userId and passes the ErrorListener through to the five-argument constructor.
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_CONTRACT_LIST, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
		
	}
	
	/**
	 * 根据身份证号和姓名认证
	 * @param activity
	 * @param realName
	 * @param cardNum
	 * @param gender
	 * @param nation
	 * @param address
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void byNameAndCard(Activity activity, String realName, String cardNum, String gender, String nation, 
			String address, String token, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("realName", realName);
		params.put("cardNum", cardNum);
		// gender arrives as display text and is translated: "男" becomes "1", "女" becomes "0", and
		// any other value leaves the gender key out. equals is called on the literal, so a null
		// gender does not throw here.
		if ("男".equals(gender)) {
			params.put("gender", "1");
		} else if ("女".equals(gender)) {
			params.put("gender", "0");
		}
		// nation, address and token are put without checks, even when null.
		params.put("nation", nation);
		params.put("address", address);
		params.put("token", token);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.BY_NAME_AND_CARD, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 全民合伙同意合同上传信息
	 * @param activity
	 * @param orderNo
	 * @param listener
	 * @param errorListener
	 */
	public static void uploadContractInfo(Activity activity, String orderNo, List<String> serverParamName, List<File> fileContent, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// orderNo is the only text field; the files go in the multipart body from serverParamName
		// and fileContent.
		params.put("orderNo", orderNo);
		MultipartRequest multipartRequest = new MultipartRequest(RemoteAPI.UPLOAD_CONTRACT_INFO, params, listener, serverParamName, fileContent, errorListener,
				activity);
		((IKJApp)activity.getApplication()).addRequest(multipartRequest);
	}
	
	/**
	 * 全民合伙合同信息详情
	 * @param activity
	 * @param orderNo
	 * @param listener
	 */
	public static void getContractDetails(Activity activity, String orderNo, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends orderNo to GET_CONTRACT_DETAILS; getNewContractDetails builds the same form for a
		// different endpoint.
		params.put("orderNo", orderNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_CONTRACT_DETAILS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 全民合伙合同信息详情
	 * @param activity
	 * @param orderNo
	 * @param listener
	 */
	public static void getNewContractDetails(Activity activity, String orderNo, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Same single orderNo field as getContractDetails, sent to GET_NEW_CONTRACT_DETAILS.
		params.put("orderNo", orderNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_NEW_CONTRACT_DETAILS, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 签名
	 * @param activity
	 * @param userId
	 * @param orderNo
	 * @param listener
	 * @param errorListener
	 */
	public static void sign(Activity activity, String userId, String orderNo, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// userId and orderNo come from the caller, and the ErrorListener is passed through.
		params.put("userId", userId);
		params.put("orderNo", orderNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.SIGN, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 已有电子合同接口
	 * @param activity
	 * @param userId
	 * @param listener
	 */
	public static void selectContractList(Activity activity, String userId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the caller's userId.
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.SELECT_CONTRACT_LIST, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 下载合同pdf
	 * @param activity
	 * @param path
	 * @param token
	 * @param listener
	 */
	public static void downloadPdf(Activity activity, String path, String token, Listener<ResponseEntity> listener) {
		// path and token are sent as ordinary fields. The listener receives a ResponseEntity, and
		// this method writes no file itself.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("path", path);
		params.put("token", token);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.PDF_DOWNLOND, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * APP启动广告展示
	 * @param activity
	 * @param listener
	 */
	public static void getAppAdvertising(Activity activity, String type, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the caller's type without checks.
		params.put("type", type);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_APP_ADVERTISING, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取城市列表
	 * @param activity
	 * @param listener
	 * @param errorListener
	 */
	public static void getMoreRegion(Activity activity, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// Parameterless request with a null map but with an ErrorListener, using the five-argument
		// constructor.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_MORE_REGION, null, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 预约上传凭证上传
	 * @param activity
	 * @param orderNo
	 * @param listener
	 * @param errorListener
	 */
	public static void uploadVoucher(Activity activity, String orderNo, List<String> serverParamName, List<File> fileContent, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Same shape as uploadContractInfo, with orderNo as the text field and caller files in the
		// body, sent to UPLOAD_VOUCHER.
		params.put("orderNo", orderNo);
		MultipartRequest multipartRequest = new MultipartRequest(RemoteAPI.UPLOAD_VOUCHER, params, listener, serverParamName, fileContent, errorListener,
				activity);
		((IKJApp)activity.getApplication()).addRequest(multipartRequest);
	}
	
	
	
	/**
	 * 论坛列表
	 * @param activity
	 * @param type
	 * @param areaCode
	 * @param pageNum
	 * @param listener
	 * @param errorListener
	 */
	public static void requestBbsList(Activity activity, String type, String areaCode, String pageNum, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// type and areaCode are always put; pageNum is optional, so leaving it empty sends only
		// the first two.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("areaCode", areaCode);
		if (!TextUtils.isEmpty(pageNum)) {
			params.put("pageNum", pageNum);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_BBS_LIST, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 获取邀请码
	 * @param activity
	 * @param groupId
	 * @param listener
	 */
	public static void getInvitationCode(Activity activity, String groupId, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only groupId.
		params.put("groupId", groupId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.GET_INVITATION_CODE, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 发送邮件
	 * @param activity
	 * @param orderNo
	 * @param emailNo
	 * @param listener
	 * @param errorListener
	 */
	public static void sendMail(Activity activity, String orderNo, String emailNo, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// orderNo and emailNo are both put without checks.
		params.put("orderNo", orderNo);
		params.put("emailNo", emailNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.SEND_MAIL, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	
	/**
	 * 获取短信token
	 * @param activity
	 * @param listener
	 */
	public static void getSmsToken(Activity activity, Listener<ResponseEntity> listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the device id is sent, taken from the same helper that requestFetchCode uses.
		params.put("deviceId", CustomCommonUtil.getDeviceId(activity));
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.SMS_TOKEN, params, listener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 验收列表
	 * @param activity
	 * @param userId
	 * @param listener
	 * @param errorListener
	 */
	public static void getCompletionList(Activity activity, String userId, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends userId and passes the ErrorListener through.
		params.put("userId", userId);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.COMPLETION_LIST, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 验收详情
	 * @param activity
	 * @param orderNo
	 * @param listener
	 * @param errorListener
	 */
	public static void getCompletionDetails(Activity activity, String orderNo, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends orderNo and passes the ErrorListener through.
		params.put("orderNo", orderNo);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.COMPLETION_DETAILS, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 验收确认/失败反馈
	 * @param activity
	 * @param orderNo
	 * @param listener
	 * @param errorListener
	 */
	public static void confirmCompletion(Activity activity, String orderNo, String type, String content, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// orderNo and type are always put; content is optional and dropped when null or empty.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderNo", orderNo);
		params.put("type", type);
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CONFIRM_COMPLETION, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 选择电子签约公司
	 * @param activity
	 * @param listener
	 * @param errorListener
	 */
	public static void searchCompany(Activity activity, String keyWord, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The keyWord argument is sent under the key word.
		params.put("word", keyWord);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.SEARCH_COMPANY, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 获取签约公司详细信息
	 * @param activity
	 * @param id 公司id
	 * @param listener
	 * @param errorListener
	 */
	public static void getCompanyDetail(Activity activity, String id, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The company id is sent under the plain key id.
		params.put("id", id);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.SEARCH_COMPANY_DETAIL, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 计算房屋资产
	 * @param activity
	 * @param areaCode
	 * @param area
	 * @param type
	 * @param listener
	 * @param errorListener
	 */
	public static void countHouseCost(Activity activity, String areaCode, String area, String type, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// area is a string, so a size such as 89.5 must be formatted by the caller; all three
		// fields are put without checks.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaCode", areaCode);
		params.put("area", area);
		params.put("type", type);
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.COUNT_HOUSE_MONEY, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * 权限控制
	 * @param activity
	 * @param params
	 * @param listener
	 * @param errorListener
	 */
	public static void confirmOutUser(Activity activity, HashMap<String, String> params, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		// The caller builds the whole HashMap, and this method passes it straight through without
		// adding fields.
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CONFIRM_OUT_USER, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
	
	/**
	 * Works like confirmOutUser but sends to CONFIRM_COMPANY_USER. The parameter type is HashMap,
	 * not Map, so callers must pass a HashMap.
	 */
	public static void confirmCompanyUser(Activity activity, HashMap<String, String> params, Listener<ResponseEntity> listener, ErrorListener errorListener) {
		ResponseEntityRequest request = new ResponseEntityRequest(RemoteAPI.CONFIRM_COMPANY_USER, params, listener, errorListener, activity);
		((IKJApp)activity.getApplication()).addRequest(request);
	}
}
