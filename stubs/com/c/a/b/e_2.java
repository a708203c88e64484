// Stand-in for Universal Image Loader's ImageLoaderConfiguration and its builder, under the obfuscated names the sources use; hands on to the real com.nostra13.universalimageloader ImageLoaderConfiguration.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {

    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a {

        private final ImageLoaderConfiguration.Builder builder;

        public a(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** defaultDisplayImageOptions */
        public a a(c_2 options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        /** threadPoolSize */
        public a a(int size) {
            builder.threadPoolSize(size);
            return this;
        }

        /** threadPriority */
        public a b(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        /** memoryCacheExtraOptions */
        public a a(int maxWidth, int maxHeight) {
            builder.memoryCacheExtraOptions(maxWidth, maxHeight);
            return this;
        }

        /** memoryCache */
        public a a(com.c.a.a.b.a.b cache) {
            builder.memoryCache(cache);
            return this;
        }

        /** diskCacheSize */
        public a c(int bytes) {
            builder.diskCacheSize(bytes);
            return this;
        }

        /** denyCacheImageMultipleSizesInMemory */
        public a a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** diskCacheFileNameGenerator */
        public a a(com.c.a.a.a.b.c generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        /** build */
        public e_2 b() {
            return new e_2(builder.build());
        }
    }
}
