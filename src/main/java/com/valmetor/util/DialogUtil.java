/*
 * Shows a short toast from any Context, always through its application context.
 */
package com.valmetor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class DialogUtil {

    /**
     * 短时间提示信息
     */
    public static void ToastMessage(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
