// Stand-in for the Appnext SDK (not served here): callback for a failed load.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
