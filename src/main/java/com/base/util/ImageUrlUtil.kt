/*
 * Builds resize URLs by appending an OSS image-processing query to the given URL; buildResizeUrlDp
 * first converts dp sizes to pixels through DensityUtil and the global AppContext.
 */
package com.base.util

/**
 * OSS图片URL工具类
 */
object ImageUrlUtil {
    /**
     * 生成OSS图片缩放URL
     * @param originUrl 原始URL
     * @param width 目标宽度(px)
     * @param height 目标高度(px)
     */
    fun buildResizeUrl(originUrl: String?, width: Int, height: Int): String {
        // Null or empty input gives an empty string; otherwise width 200 and height 100 append
        // ?x-oss-process=image/resize,m_fill,h_100,w_200.
        return if(originUrl.isNullOrEmpty()){"" }else{
            originUrl.let { url ->
                StringBuilder(url)
                    .append("?x-oss-process=image/resize,m_fill,")
                    .append("h_$height")
                    .append(",")
                    .append("w_$width")
                    .toString()
            }
        }
    }
    /**
     * 生成OSS图片缩放URL(使用dp单位)
     */
    fun buildResizeUrlDp(originUrl: String?, widthDp: Float, heightDp: Float): String {
        return if(originUrl.isNullOrEmpty()){"" }else{
            val widthPx = DensityUtil.dp2px(AppContext.getContext(),widthDp)
            val heightPx = DensityUtil.dp2px(AppContext.getContext(),heightDp)
            return buildResizeUrl(originUrl, widthPx, heightPx)
        }
    }
}
