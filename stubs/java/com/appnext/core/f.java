// Stand-in for the Appnext SDK (not served here): logs errors its scheduler catches.
package com.appnext.core;

import android.util.Log;

public final class f {
    public static void c(Throwable t) {
        Log.e("appnext", "caught", t);
    }
}
