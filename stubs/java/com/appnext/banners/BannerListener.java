// Stand-in for the Appnext SDK (not served here): banner callbacks, empty by default.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {
    public void onError(AppnextError error) {
    }
}
