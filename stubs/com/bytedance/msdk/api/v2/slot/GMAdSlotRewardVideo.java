// Stand-in for the ad SDK.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    public static class Builder extends AdSlotBuilder<Builder> {
        /**
         * Ignores the user id, unlike the ad SDK, which keeps it.
         */
        public Builder setUserID(String userId) { return this; }

        public GMAdSlotRewardVideo build() { return new GMAdSlotRewardVideo(); }
    }
}
