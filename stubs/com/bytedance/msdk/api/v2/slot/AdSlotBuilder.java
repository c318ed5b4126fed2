// Stand-in for the ad SDK: the setters the slot builders share; only the image width is kept.
package com.bytedance.msdk.api.v2.slot;

@SuppressWarnings("unchecked")
public abstract class AdSlotBuilder<B extends AdSlotBuilder<B>> {
    int width;

    public B setImageAdSize(int width, int height) {
        this.width = width;
        return (B) this;
    }

    public B setVolume(float volume) { return (B) this; }

    public B setMuted(boolean muted) { return (B) this; }

    public B setOrientation(int orientation) { return (B) this; }

    public B setGMAdSlotGDTOption(GMAdOptionUtil.Option option) { return (B) this; }

    public B setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) { return (B) this; }
}
