/*
 * Reports whether a string is null or only whitespace, e.g. "  " counts as empty.
 */
package com.valmetor.util;

public class StringUtil {
	/**
	 * 判断字符串是null,或者去掉首尾空白后是0长度的字符串.
	 * @param dest
	 * @return
	 */
	public static boolean isEmpty(String dest) {
		if (dest == null || "".equals(dest.trim())) {
			return true;
		} else {
			return false;
		}
	}
}
