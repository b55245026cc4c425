// Stand-in for the Appnext SDK (not served here): callback for a click on the ad.
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}
