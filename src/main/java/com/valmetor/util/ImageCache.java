package com.valmetor.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class ImageCache {
    private static ImageCache instance;
    private LruCache<String,Bitmap> cache = null;
    
    // Use 1/8th of the available memory for this memory cache.
    private ImageCache() {
      // maxMemory() is in bytes, so this budget is in bytes too. For example, a 256 MB heap gives
      // a 32 MB cache.
      final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
      cache = new LruCache<String, Bitmap>(cacheSize) {
          @Override
          protected int sizeOf(String key, Bitmap bitmap) {
              // The cache size will be measured in bytes rather than number of items.
              return bitmap.getRowBytes() * bitmap.getHeight();
          }
      };
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ImageCache getInstance() {
        if(instance == null)
            instance = new ImageCache();
        return instance;
    }

    /**
     * Returns the bitmap previously stored under key, or null if there was none.
     */
    public Bitmap get(String key) {
        return cache.get(key);
    }

    public Bitmap put(String key, Bitmap value) {
        return cache.put(key,value);
    }

}
