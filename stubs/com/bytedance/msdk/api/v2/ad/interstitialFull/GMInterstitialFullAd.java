// Stand-in for the ad SDK.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.PlaceholderAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends PlaceholderAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId, new View(activity), 0xff3f51b5);
        onClick(() -> listener.onInterstitialFullClick());
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) { this.listener = listener; }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        load(callback::onInterstitialFullLoadFail, () -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void showAd(Activity activity) {
        // No skip or video error ever reaches the listener here; the SDK reports both.
        play(activity.findViewById(android.R.id.content), e -> listener.onInterstitialFullShowFail(e), () -> listener.onInterstitialFullShow(), () -> {
            listener.onVideoComplete();
            listener.onInterstitialFullClosed();
        });
    }
}
