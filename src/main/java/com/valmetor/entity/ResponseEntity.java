/*
 * Result wrapper for server replies, with public mutable fields for the code, business code,
 * description and an untyped payload map.
 */
package com.valmetor.entity;

import java.util.Map;

/**
 * 服务器统一返回结果实体类
 */
public class ResponseEntity {
	public static final int SERVER_HAS_EXCEPTION_CODE = 500;  //服务端有不可预知异常，肯定不成功
	public static final int BUSI_SUCCESS_CODE = 0; //业务成功标识，供异常判断使用
	public static final int SERVER_NO_EXCEPTION_CODE = 200;  //服务端可以处理完全部请求
	public static final int TOKEN_FAIL = -3; // 可能登陆token失效
	
	public int code;
	public int businessCode;
	public String description;
	/**
	 * This is a raw Map, so values come back as Object; the complaint list reads keys such as
	 * status from it.
	 */
	public Map modelData;
	
	@Override
	public String toString() {
		return "ResponseEntity [code=" + code + ", businessCode="
				+ businessCode + ", description=" + description + ", modelData="
				+ modelData + "]";
	}
	
	
	
	
	
}
