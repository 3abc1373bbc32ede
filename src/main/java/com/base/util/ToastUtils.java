/*
 * Shows short or long toasts by handing them to ToastUtils2, always with the application context.
 */
package com.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class ToastUtils {
	
	private static Toast toast = null;
	
	/**
	 * 显示短时间toast
	 */
	public static void showToast(Context context, int resId) {
		// Using the application context keeps the toast from holding a reference to an Activity
		// that may be destroyed.
		ToastUtils2.INSTANCE.showShortToastRes(context.getApplicationContext(), resId);
	}
	
	/**
	 * 显示短时间toast
	 */
	public static void showToast(Context context, String text) {
		ToastUtils2.INSTANCE.showShortToast(context.getApplicationContext(), text);
	}
	
	/**
	 * 显示长时间toast
	 */
	public static void showLongToast(Context context, int resId) {
		ToastUtils2.INSTANCE.showLongToastRes(context.getApplicationContext(), resId);
	}
	
	/**
	 * 取消当前toast
	 */
	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

}
