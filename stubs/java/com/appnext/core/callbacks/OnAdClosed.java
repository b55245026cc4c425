// Stand-in for the Appnext SDK (not served here): callback for the ad being closed.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
