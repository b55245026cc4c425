// Stand-in for the Appnext SDK (not served here): banner sizes.
package com.appnext.banners;

public enum BannerSize {
    LARGE_BANNER
}
