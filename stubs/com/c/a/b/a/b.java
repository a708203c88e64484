// Stand-in for Universal Image Loader's FailReason, under the obfuscated name the sources use; it is the real com.nostra13.universalimageloader FailReason.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b extends FailReason {

    public b(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
