// Stand-in for the ad SDK: the app's SDK settings; only the app id is kept.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    String appId;

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) { return this; }

        public Builder setAppName(String appName) { return this; }

        public GMAdConfig build() { return config; }
    }
}
