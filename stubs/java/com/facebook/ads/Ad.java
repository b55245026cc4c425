// Stand-in for the Facebook Audience Network SDK (not served here): any ad, as passed to listeners.
package com.facebook.ads;

public interface Ad {
}
