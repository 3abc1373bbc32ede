/*
 * Forwards every load and loadRounded call to one ImageProcess stored in the companion object.
 * Because that field is shared, setProcess on any instance, including the lazily created
 * singleton, changes the backend for all callers. It must run before the first load: each method
 * dereferences the field with !!, so an earlier call throws NullPointerException.
 */
package com.base.image

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class ImageLoader2{

    companion object{
        /**
         * lazy with SYNCHRONIZED creates the instance once, even when several threads call
         * getLazyInstance at the same time.
         */
        private val mInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = { ImageLoader2() })
        private var process: ImageProcess? = null

        fun getLazyInstance() = mInstance
    }

    fun setProcess(process: ImageProcess){
        Companion.process = process
    }

    //加载图片
    fun load(act: android.app.Activity, target: ImageView, options: ImageParams){
        process!!.load(act, target, options)
    }

    fun load(fragment: androidx.fragment.app.Fragment, target: ImageView, options: ImageParams){
        process!!.load(fragment, target, options)
    }
    /**
     * An AppCompatImageView argument resolves to this overload rather than the ImageView one
     * below, so such views reach the backend's AppCompatImageView method.
     */
    fun load(ctx: Context, target: AppCompatImageView, options: ImageParams, width: Int){
        process!!.load(ctx, target, options, width)
    }

    fun load(ctx: Context, target: ImageView, options: ImageParams){
        process!!.load(ctx, target, options)
    }

    fun load(ctx: Context, target: ImageView, options: ImageParams, width: Int){
        process!!.load(ctx, target, options, width)
    }

    fun load(ctx: Context, target: ImageView, radius: Float, options: ImageParams){
        process!!.load(ctx, target, radius, options)
    }

    fun load(act: android.app.Activity, target: ImageView, radius: Float, options: ImageParams){
        process!!.load(act, target, radius, options)
    }

    fun load(fragment: androidx.fragment.app.Fragment, target: ImageView, radius: Float, options: ImageParams){
        process!!.load(fragment, target, radius, options)
    }

    fun loadRounded(ctx: Context, target: ImageView, radius: Float, options: ImageParams){
        process!!.loadRounded(ctx, target, radius, options)
    }

    /** The same with the radius in whole px, as the screens pass it (DensityUtil.dp2px). */
    fun loadRounded(context: Context, view: ImageView, cornerRadius: Int, imageParams: ImageParams) = loadRounded(context, view, cornerRadius.toFloat(), imageParams)

    fun loadRounded(fragment: androidx.fragment.app.Fragment, target: ImageView, radius: Float, options: ImageParams){
        process!!.loadRounded(fragment, target, radius, options)
    }

}
