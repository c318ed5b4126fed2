// Stand-in for the ad SDK: what every ad kind shares. The ad is a solid-colour placeholder view.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.function.Consumer;

public abstract class PlaceholderAd {
    private static final long SHOW_MS = 3000; // a full-screen ad's play time, a splash's countdown
    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final View placeholder;
    private final Activity activity;
    private final String adUnitId;
    private boolean loaded;

    protected PlaceholderAd(Activity activity, String adUnitId, View placeholder, int color) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.placeholder = placeholder;
        placeholder.setBackgroundColor(color);
    }

    protected void onClick(Runnable clicked) { placeholder.setOnClickListener(v -> main.post(clicked)); }

    protected void load(Consumer<AdError> failed, Runnable done) {
        boolean ready = GMMediationAdSdk.isInitialized(activity), hasId = adUnitId != null && !adUnitId.isEmpty();
        post(ready && hasId ? null : new AdError(ready ? 2 : 1, ready ? "no ad unit id" : "SDK not initialised"), failed, () -> {
            loaded = true;
            done.run();
        });
    }

    /** Shows a loaded ad once. */
    protected void show(Consumer<AdError> failed, Runnable shown) {
        post(loaded ? null : new AdError(3, "ad not loaded"), failed, shown);
        loaded = false;
    }

    /** Puts the placeholder into content until it has played (or counted down) and closed. */
    protected void play(ViewGroup content, Consumer<AdError> failed, Runnable shown, Runnable closed) {
        show(failed, () -> {
            content.addView(placeholder);
            shown.run();
            main.postDelayed(() -> {
                content.removeView(placeholder);
                closed.run();
            }, SHOW_MS);
        });
    }

    /** Drops what the ad still has to do: no more callbacks come from it. */
    public void destroy() { main.removeCallbacksAndMessages(null); }

    private void post(AdError error, Consumer<AdError> failed, Runnable done) {
        main.post(() -> {
            if (error == null) {
                done.run();
            } else {
                failed.accept(error);
            }
        });
    }
}
