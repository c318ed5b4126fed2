// Stand-in for the ad SDK: a native express ad; its placeholder has a small close mark.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.PlaceholderAd;

import java.util.Collections;

public class GMNativeAd extends PlaceholderAd {
    private static final String[] DISLIKE_REASONS = {"not interested", "seen too often"};
    private int width;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislike;

    GMNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId, new FrameLayout(activity), 0xffff9800);
        View close = new View(activity);
        close.setBackgroundColor(0xff9e9e9e);
        // The activity passed with the dislike callback is ignored and no dislike dialog appears.
        // A tap on the close mark picks the first reason at once, so onShow and onCancel never
        // come; the SDK's close mark opens a dialog of reasons first.
        close.setOnClickListener(v -> main.post(() -> dislike.onSelected(0, DISLIKE_REASONS[0])));
        ((FrameLayout) placeholder).addView(close, new FrameLayout.LayoutParams(24, 24, Gravity.TOP | Gravity.END));
        onClick(() -> listener.onAdClick());
    }

    void load(int width, GMNativeAdLoadCallback callback) {
        this.width = width;
        load(callback::onAdLoadedFail, () -> callback.onAdLoaded(Collections.singletonList(this)));
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) { this.listener = listener; }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) { dislike = callback; }

    public View getExpressView() { return placeholder; }

    /** Renders at the slot's width, twice as wide as high; a width of 0 or less fails. */
    public void render() {
        main.post(() -> {
            if (width > 0) {
                listener.onRenderSuccess(width, width / 2f);
                listener.onAdShow();
            } else {
                listener.onRenderFail(placeholder, "bad width " + width, 4);
            }
        });
    }
}
