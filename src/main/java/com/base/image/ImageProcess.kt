/*
 * Contract for an image backend: ten methods that differ by host (Activity, Fragment or Context),
 * by an optional target width for resizing the view, and by a radius used by load or loadRounded,
 * each taking its source and placeholder from ImageParams.
 */
package com.base.image

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

interface ImageProcess {
    fun load(act: android.app.Activity, iv: ImageView, options: ImageParams)
    fun load(fragment: androidx.fragment.app.Fragment, iv: ImageView, options: ImageParams)
    fun load(ctx: Context, iv: AppCompatImageView, options: ImageParams, width: Int)
    fun load(ctx: Context, iv: ImageView, options: ImageParams)
    fun load(ctx: Context, iv: ImageView, options: ImageParams, width: Int)
    fun load(ctx: Context, iv: ImageView, radius: Float, options: ImageParams)
    fun load(act: android.app.Activity, iv: ImageView, radius: Float, options: ImageParams)
    fun load(fragment: androidx.fragment.app.Fragment, iv: ImageView, radius: Float, options: ImageParams)
    fun loadRounded(ctx: Context, iv: ImageView, radius: Float, options: ImageParams)
    fun loadRounded(fragment: androidx.fragment.app.Fragment, iv: ImageView, radius: Float, options: ImageParams)
}
