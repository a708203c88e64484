// Stand-in for Universal Image Loader's DisplayImageOptions and its builder, under the obfuscated names the sources use; hands on to the real com.nostra13.universalimageloader DisplayImageOptions.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {

    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a {

        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** cacheInMemory */
        public a a(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** cacheOnDisk */
        public a b(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** considerExifParams */
        public a c(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        /** showImageOnLoading */
        public a a(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        /** showImageOnFail */
        public a b(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        /** showImageForEmptyUri */
        public a c(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        /** displayer */
        public a a(com.c.a.b.c.c displayer) {
            builder.displayer(displayer);
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
