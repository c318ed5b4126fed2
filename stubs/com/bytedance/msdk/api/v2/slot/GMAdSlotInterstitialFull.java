// Stand-in for the ad SDK.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull {
    public static class Builder extends AdSlotBuilder<Builder> {
        public GMAdSlotInterstitialFull build() { return new GMAdSlotInterstitialFull(); }
    }
}
