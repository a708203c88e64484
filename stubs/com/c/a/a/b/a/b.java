// Stand-in for Universal Image Loader's LruMemoryCache, under the obfuscated name the sources use; it is the real com.nostra13.universalimageloader LruMemoryCache.
package com.c.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b extends LruMemoryCache {

    public b(int maxSize) {
        super(maxSize);
    }
}
