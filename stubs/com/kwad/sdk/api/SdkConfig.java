// Stand-in for the Kuaishou content SDK's SdkConfig (not available here): init settings built by a Builder.
package com.kwad.sdk.api;

/**
 * Builder setters write into one SdkConfig that build() returns, the same object each call.
 */
public class SdkConfig {

    public String appId;
    public String appName;
    public boolean showNotification;
    public boolean debug;

    public static class Builder {

        private final SdkConfig mConfig = new SdkConfig();

        public Builder appId(String appId) {
            mConfig.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.appName = appName;
            return this;
        }

        public Builder showNotification(boolean show) {
            mConfig.showNotification = show;
            return this;
        }

        public Builder debug(boolean debug) {
            mConfig.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return mConfig;
        }
    }
}
