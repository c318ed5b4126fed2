// Stand-in for the ad SDK.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.PlaceholderAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends PlaceholderAd {
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId, new View(activity), 0xff009688);
        onClick(() -> listener.onAdClicked());
    }

    public void setAdSplashListener(GMSplashAdListener listener) { this.listener = listener; }

    public void loadAd(GMAdSlotSplash slot, Object requestInfo, GMSplashAdLoadCallback callback) {
        // onAdLoadTimeout never comes from this stub; the SDK sends it when a load outlasts the
        // slot's timeout.
        load(callback::onSplashAdLoadFail, callback::onSplashAdLoadSuccess);
    }

    /** Puts the placeholder into the container and dismisses it after a countdown. */
    public void showAd(ViewGroup container) {
        play(container, e -> listener.onAdShowFail(e), () -> listener.onAdShow(), () -> listener.onAdDismiss());
    }
}
