package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Each entry counts as 1, so the eleventh put evicts the least recently used drawable.
 */
public final class DrawableCache extends LruCache<Object, Drawable> {
    public DrawableCache() {
        // Passes 10 to LruCache as the size limit.
        super(10);
    }
}
