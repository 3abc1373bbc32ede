package com.valmetor.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * 聊天大图的内存缓存，以本地文件路径为键
 */
public class ImageCache {
    private static ImageCache instance;
    private LruCache<String, Bitmap> cache = null;

    // Use 1/8th of the available memory for this memory cache, counted in bytes.
    private ImageCache() {
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns null when nothing is cached under key.
     */
    public Bitmap get(String key) {
        return cache.get(key);
    }

    /**
     * Returns the bitmap previously stored under key, or null if there was none.
     */
    public Bitmap put(String key, Bitmap value) {
        return cache.put(key, value);
    }
}
