// Stand-in for the ad SDK: the reward of a rewarded video.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    public final boolean verified;

    public RewardItem(boolean verified) { this.verified = verified; }
}
