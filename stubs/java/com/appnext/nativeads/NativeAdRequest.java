// Stand-in for the Appnext SDK (not served here): native ad request settings (ignored).
package com.appnext.nativeads;

public class NativeAdRequest {
    public enum CachingPolicy { STATIC_ONLY }

    public enum CreativeType { ALL }

    public enum VideoLength { SHORT }

    public enum VideoQuality { LOW }

    public NativeAdRequest setCachingPolicy(CachingPolicy policy) {
        return this;
    }

    public NativeAdRequest setCreativeType(CreativeType type) {
        return this;
    }

    public NativeAdRequest setVideoLength(VideoLength length) {
        return this;
    }

    public NativeAdRequest setVideoQuality(VideoQuality quality) {
        return this;
    }
}
