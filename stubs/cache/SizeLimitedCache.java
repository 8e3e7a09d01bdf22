/* Stand-in for the size-limited cache the Play Services internal class zak extends (an LRU cache of maxSize entries). */
package cache;

import android.util.LruCache;

public class SizeLimitedCache<K, V> extends LruCache<K, V> {
    public SizeLimitedCache(int maxSize) {
        super(maxSize);
    }
}
