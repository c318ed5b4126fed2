// Stand-in for the ad SDK.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    public static class Builder extends AdSlotBuilder<Builder> {
        public Builder setSplashPreLoad(boolean preload) { return this; }

        /**
         * Ignored, so no load here times out.
         */
        public Builder setTimeOut(int timeoutMs) { return this; }

        public GMAdSlotSplash build() { return new GMAdSlotSplash(); }
    }
}
