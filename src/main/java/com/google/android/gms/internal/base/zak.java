package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import cache.SizeLimitedCache;

public final class zak extends SizeLimitedCache<Object, Drawable> {
    public zak() {
        // Passes 10 to SizeLimitedCache as the size limit.
        super(10);
    }
}
