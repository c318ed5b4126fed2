// Stand-in for the ad SDK.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener {
    void onAdShow();

    void onAdClick();

    void onRenderSuccess(float width, float height);

    void onRenderFail(View view, String msg, int code);
}
