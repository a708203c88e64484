// Stand-in for Universal Image Loader's Md5FileNameGenerator, under the obfuscated name the sources use; it is the real com.nostra13.universalimageloader Md5FileNameGenerator.
package com.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
