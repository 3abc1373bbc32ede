package com.valmetor.util;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityUtil {

    /**
     * dip转px, rounded to the nearest pixel, e.g. 10dip at density 3.0 gives 30px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
