// Stand-in for the ad SDK: loads one native express ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

public class GMUnifiedNativeAd {
    private final GMNativeAd ad;

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        ad = new GMNativeAd(activity, adUnitId);
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        ad.load(slot.width, callback);
    }
}
