/*
 * Implements ImageProcess on Glide: each overload picks one image source from ImageParams and
 * starts a request into the given view, with options.height as both the placeholder and the error
 * drawable resource. A label is used only when it is non-empty and not the literal text "null";
 * otherwise the first non-null of file, resId and uri is loaded, and with none of them no request
 * starts. The overloads differ in the host passed to with(), which scopes the request to that
 * Activity, Fragment or Context, and in one extra step: a resizing listener driven by width, a
 * CircleCropTransformation, or rounded corners.
 */
package com.base.image

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.base.util.Logger
import com.base.widget.CircleCropTransformation
import com.base.widget.RoundedCornerTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Holds no fields, so one instance can serve every request.
 */
class GlideImageLoader : ImageProcess {
    
    /**
     * The request is bound to the activity's lifecycle, so Glide pauses it when the activity stops
     * and clears it when the activity is destroyed.
     */
    override fun load(act: android.app.Activity, iv: ImageView, options: ImageParams) {
        // 地址为空或为"null"时，依次尝试file、resId、uri
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            // placeholder shows options.height until the load finishes, and error shows the same
            // resource if the load fails.
            GlideApp.with(act)
                    .load(options.label)
                    .placeholder(options.height)
                    .error(options.height)
                    .into(iv)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                GlideApp.with(act)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }else if(options.resId != null){
                GlideApp.with(act)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }else if(options.uri != null){
                // If uri is also null, no request is made, so the view keeps its current drawable
                // and no placeholder is shown either.
                GlideApp.with(act)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }
        }
    }

    /**
     * Same source choice as the Activity variant, but the request follows the fragment's
     * lifecycle, so stopping or destroying the fragment pauses or clears it.
     */
    override fun load(fragment: androidx.fragment.app.Fragment, iv: ImageView, options: ImageParams) {
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            GlideApp.with(fragment)
                    .load(options.label)
                    .placeholder(options.height)
                    .error(options.height)
                    .into(iv)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                GlideApp.with(fragment)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }else if(options.resId != null){
                GlideApp.with(fragment)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }else if(options.uri != null){
                GlideApp.with(fragment)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }
        }
    }

    /**
     * Only a label load is requested as a Bitmap with ScaleToWidthListener, which lowers the view
     * height when the bitmap is wider than width. The file, resId and uri fallbacks have no
     * asBitmap or listener, so those images never resize the view. Kotlin picks this overload over
     * the ImageView one whenever the argument's static type is AppCompatImageView.
     */
    override fun load(ctx: Context, iv: AppCompatImageView, options: ImageParams, width: Int) {
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            // asBitmap is needed because the listener is a RequestListener<Bitmap> and reads the
            // bitmap's width and height.
            GlideApp.with(ctx)
                    .asBitmap()
                    .load(options.label)
                    .listener(ScaleToWidthListener(ctx, options, width, iv))
                    .placeholder(options.height)
                    .error(options.height)
                    .into(iv)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                // These fallbacks start from Glide.with rather than the generated GlideApp entry
                // point.
                Glide.with(ctx)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }else if(options.resId != null){
                Glide.with(ctx)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }else if(options.uri != null){
                Glide.with(ctx)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }
        }
    }

    /**
     * Glide scopes this request by the kind of context passed; an application context ties it to
     * the application rather than to any screen.
     */
    override fun load(ctx: Context, iv: ImageView, options: ImageParams) {
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            GlideApp.with(ctx)
                    .load(options.label)
                    .placeholder(options.height)
                    .error(options.height)
                    .into(iv)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                GlideApp.with(ctx)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }else if(options.resId != null){
                GlideApp.with(ctx)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }else if(options.uri != null){
                GlideApp.with(ctx)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(iv)
            }
        }
    }

    /**
     * A label load uses FitWidthListener, which sets the view to exactly width and a proportional
     * height whether the bitmap is narrower or wider. As in the AppCompatImageView variant, the
     * fallback sources skip the listener.
     */
    override fun load(ctx: Context, imageView: ImageView, options: ImageParams, width: Int) {
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            GlideApp.with(ctx)
                    .asBitmap()
                    .load(options.label)
                    .listener(FitWidthListener(ctx, options, imageView, width))
                    .placeholder(options.height)
                    .error(options.height)
                    .into(imageView)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                // Without a listener, a file, resource or uri image is drawn inside the view's
                // existing bounds and its layout params stay unchanged.
                Glide.with(ctx)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(imageView)
            }else if(options.resId != null){
                Glide.with(ctx)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(imageView)
            }else if(options.uri != null){
                Glide.with(ctx)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .into(imageView)
            }
        }
    }

    /**
     * The same CircleCropTransformation(radius) is added on every source path, so label, file,
     * resId and uri images all get the same transform.
     */
    override fun load(act: android.app.Activity, iv: ImageView, radius: Float, options: ImageParams) {
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            // Glide does not run transformations on placeholder or error drawables, so
            // options.height appears untransformed.
            GlideApp.with(act)
                    .load(options.label)
                    .placeholder(options.height)
                    .error(options.height)
                    .transform(CircleCropTransformation(radius))
                    .into(iv)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                GlideApp.with(act)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .transform(CircleCropTransformation(radius))
                        .into(iv)
            }else if(options.resId != null){
                GlideApp.with(act)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .transform(CircleCropTransformation(radius))
                        .into(iv)
            }else if(options.uri != null){
                GlideApp.with(act)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .transform(CircleCropTransformation(radius))
                        .into(iv)
            }
        }
    }

    /**
     * Context counterpart of the circle variant; here transform is called before error, which
     * gives the same request because both only set options on the builder.
     */
    override fun load(ctx: Context, iv: ImageView, radius: Float, options: ImageParams) {
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            GlideApp.with(ctx)
                    .load(options.label)
                    .placeholder(options.height)
                    .transform(CircleCropTransformation(radius))
                    .error(options.height)
                    .into(iv)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                GlideApp.with(ctx)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .transform(CircleCropTransformation(radius))
                        .into(iv)
            }else if(options.resId != null){
                GlideApp.with(ctx)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .transform(CircleCropTransformation(radius))
                        .into(iv)
            }else if(options.uri != null){
                GlideApp.with(ctx)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .transform(CircleCropTransformation(radius))
                        .into(iv)
            }
        }
    }

    /**
     * Fragment counterpart of the circle variant, with the request following the fragment's
     * lifecycle.
     */
    override fun load(fragment: androidx.fragment.app.Fragment, iv: ImageView, radius: Float, options: ImageParams) {
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            GlideApp.with(fragment)
                    .load(options.label)
                    .placeholder(options.height)
                    .error(options.height)
                    .transform(CircleCropTransformation(radius))
                    .into(iv)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                GlideApp.with(fragment)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .transform(CircleCropTransformation(radius))
                        .into(iv)
            }else if(options.resId != null){
                GlideApp.with(fragment)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .transform(CircleCropTransformation(radius))
                        .into(iv)
            }else if(options.uri != null){
                GlideApp.with(fragment)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .transform(CircleCropTransformation(radius))
                        .into(iv)
            }
        }
    }

    /**
     * A label load uses RoundedCornerTransformation with the Float radius, while file, resId and
     * uri use the jp.wasabeef RoundedCornersTransformation with the radius cut to an Int. Because
     * toInt truncates, a radius of 12.7 stays 12.7 for a label but becomes 12 on the fallback
     * paths.
     */
    override fun loadRounded(ctx: Context, iv: ImageView, radius: Float, options: ImageParams) {
        // The radius is logged before a source is chosen, so it is logged even when no source is
        // set.
        Logger.logDebug("imageLoader", "corner radius is ${radius}")
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            // RequestOptions.bitmapTransform builds options holding only that transformation, and
            // apply merges them into this request.
            GlideApp.with(ctx)
                    .load(options.label)
                    .placeholder(options.height)
                    .error(options.height)
                    .apply(RequestOptions.bitmapTransform(RoundedCornerTransformation(radius)))
                    .into(iv)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                // The 0 is the margin argument, and CornerType.ALL rounds all four corners.
                GlideApp.with(ctx)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(radius.toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(iv)
            }else if(options.resId != null){
                GlideApp.with(ctx)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(radius.toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(iv)
            }else if(options.uri != null){
                GlideApp.with(ctx)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(radius.toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(iv)
            }
        }
    }

    /**
     * Fragment counterpart of loadRounded, with the same split between the label transformation
     * and the fallback transformation.
     */
    override fun loadRounded(fragment: androidx.fragment.app.Fragment, iv: ImageView, radius: Float, options: ImageParams) {
        Logger.logDebug("imageLoader", "corner radius is ${radius}")
        if(!options.label.isNullOrEmpty() && options.label != "null"){
            GlideApp.with(fragment)
                    .load(options.label)
                    .placeholder(options.height)
                    .error(options.height)
                    .apply(RequestOptions.bitmapTransform(RoundedCornerTransformation(radius)))
                    .into(iv)
        }
        if(options.label.isNullOrEmpty() || options.label == "null"){
            if(options.file != null){
                GlideApp.with(fragment)
                        .load(options.file)
                        .placeholder(options.height)
                        .error(options.height)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(radius.toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(iv)
            }else if(options.resId != null){
                GlideApp.with(fragment)
                        .load(options.resId)
                        .placeholder(options.height)
                        .error(options.height)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(radius.toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(iv)
            }else if(options.uri != null){
                GlideApp.with(fragment)
                        .load(options.uri)
                        .placeholder(options.height)
                        .error(options.height)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(radius.toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(iv)
            }
        }
    }
}
