// Stand-in for the ad SDK.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.PlaceholderAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends PlaceholderAd {
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId, new View(activity), 0xffe91e63);
        onClick(() -> listener.onRewardClick());
    }

    public void setRewardAdListener(GMRewardedAdListener listener) { this.listener = listener; }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        load(callback::onRewardVideoLoadFail, () -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void showRewardAd(Activity activity) {
        play(activity.findViewById(android.R.id.content), e -> listener.onRewardedAdShowFail(e), () -> listener.onRewardedAdShow(), () -> {
            listener.onVideoComplete();
            // The reward is always verified here and never skipped; the SDK can report either.
            listener.onRewardVerify(new RewardItem(true));
            listener.onRewardedAdClosed();
        });
    }
}
