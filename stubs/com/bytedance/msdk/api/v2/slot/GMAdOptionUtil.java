// Stand-in for the ad SDK: network-specific slot options, none of which the stand-in keeps.
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {
    public static Option getGMAdSlotGDTOption() { return new Option(); }

    public static Option getGMAdSlotBaiduOption() { return new Option(); }

    public static class Option {
        public Option build() { return this; }
    }
}
