package com.valmetor.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;

import java.io.File;
import java.security.MessageDigest;

/**
 * 图片加载（Glide）
 */
public class ImageLoadingConfig {

    /**
     * 加载网络图片. loadingRes shows while loading, failRes when the load fails or the url is null.
     */
    public static void displayImage(String url, ImageView imageView, int loadingRes, int failRes) {
        Glide.with(imageView)
                .load(url)
                .placeholder(loadingRes)
                .error(failRes)
                .fallback(failRes)
                .into(imageView);
    }

    /**
     * 加载网络图片，无占位图
     */
    public static void displayImage2(String url, ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载本地图片, path being a file path such as a photo picked from the gallery.
     */
    public static void displayFromSDCard(String path, ImageView imageView, int loadingRes, int failRes) {
        Glide.with(imageView)
                .load(TextUtils.isEmpty(path) ? null : new File(path))
                .placeholder(loadingRes)
                .error(failRes)
                .fallback(failRes)
                .into(imageView);
    }

    /**
     * 显示启动页图片. Called only after ishaveDiscCacheImage said it is cached, so it comes from
     * the disk cache.
     */
    public static void displayStartUpImage(String url, ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .into(imageView);
    }

    /**
     * 图片是否已在磁盘缓存中. Glide keeps a downloaded url's data in its disk cache folder under the
     * SHA-256 of the url (the cache key of a request without signature) with ".0" appended; this
     * looks for that file. False before AppConfig.init has run.
     */
    public static boolean ishaveDiscCacheImage(String url) {
        Context context = AppConfig.getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        File cacheDir = Glide.getPhotoCacheDir(context);
        if (cacheDir == null) {
            return false;
        }
        final GlideUrl glideUrl = new GlideUrl(url);
        Key dataKey = new Key() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                glideUrl.updateDiskCacheKey(messageDigest);
                EmptySignature.obtain().updateDiskCacheKey(messageDigest);
            }
        };
        String safeKey = new SafeKeyGenerator().getSafeKey(dataKey);
        return new File(cacheDir, safeKey + ".0").exists();
    }
}
