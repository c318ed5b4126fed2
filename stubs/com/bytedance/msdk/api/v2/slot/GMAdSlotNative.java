// Stand-in for the ad SDK.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    public final int width;

    GMAdSlotNative(int width) { this.width = width; }

    public static class Builder extends AdSlotBuilder<Builder> {
        public Builder setAdStyleType(int styleType) { return this; }

        /**
         * Ignored: loads yield one ad whatever the count.
         */
        public Builder setAdCount(int count) { return this; }

        public GMAdSlotNative build() { return new GMAdSlotNative(width); }
    }
}
