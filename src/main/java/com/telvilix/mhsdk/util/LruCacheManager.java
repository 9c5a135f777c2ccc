package com.telvilix.mhsdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of decoded bitmaps, bounded to an eighth of the heap.
 */
public class LruCacheManager {

    private static final LruCacheManager instance = new LruCacheManager();

    /**
     * Capacity and sizeOf are both in bytes, so eviction goes by memory: a 256 MB heap limit
     * allows 32 MB of bitmaps before the least recently used ones go.
     */
    private final LruCache<Object, Bitmap> cache =
            new LruCache<Object, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(Object key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static LruCacheManager getInstance() {
        return instance;
    }

    public Bitmap get(Object key) {
        return cache.get(key);
    }

    /**
     * A null bitmap is not cached.
     */
    public void put(Object key, Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
