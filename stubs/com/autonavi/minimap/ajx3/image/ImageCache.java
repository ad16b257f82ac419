package com.autonavi.minimap.ajx3.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Stand-in for the AJX engine's image memory cache: an Android LruCache of decoded images by key.
 */
public class ImageCache {

    public static class Image {
        public Bitmap bitmap;
    }

    private static ImageCache instance;

    private final LruCache<String, Image> cache = new LruCache<>(64);

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Image get(String key) {
        return cache.get(key);
    }

    public void set(String key, Image image) {
        cache.put(key, image);
    }
}
