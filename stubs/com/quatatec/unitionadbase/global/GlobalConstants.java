// Stand-in for the maker's ad SDK global settings (not available here): the ad config the host sets.
package com.quatatec.unitionadbase.global;

import java.util.Map;

public class GlobalConstants {

    public static AdConfig sAdConfig;

    public static class AdConfig {

        /** network name (e.g. "kuaishou") → app id the host entrusts the SDK to initialise with */
        private Map<String, Object> mEntrustInitMap;
        private long mKsDrawFeedContentId;

        public Map<String, Object> getEntrustInitMap() {
            return mEntrustInitMap;
        }

        public void setEntrustInitMap(Map<String, Object> map) {
            mEntrustInitMap = map;
        }

        public long getKsDrawFeedContentId() {
            return mKsDrawFeedContentId;
        }

        public void setKsDrawFeedContentId(long id) {
            mKsDrawFeedContentId = id;
        }
    }
}
