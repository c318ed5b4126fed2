// Stand-in for the ad SDK: initialisation, kept for the application (one per process, one per Robolectric test).
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {
    private static Context app;

    public static void initialize(Context context, GMAdConfig config) {
        if (config.appId == null || config.appId.isEmpty()) {
            throw new IllegalArgumentException("no app id");
        }
        app = context.getApplicationContext();
    }

    public static boolean isInitialized(Context context) {
        return app == context.getApplicationContext();
    }
}
