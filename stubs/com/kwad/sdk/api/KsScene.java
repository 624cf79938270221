// Stand-in for the Kuaishou content SDK's KsScene (not available here): the content slot and its ad count.
package com.kwad.sdk.api;

public class KsScene {

    private final long mPosId;
    private int mAdNum;

    private KsScene(long posId) {
        mPosId = posId;
    }

    public long getPosId() {
        return mPosId;
    }

    public int getAdNum() {
        return mAdNum;
    }

    public static class Builder {

        private final KsScene mScene;

        public Builder(long posId) {
            mScene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            mScene.mAdNum = adNum;
            return this;
        }

        public KsScene build() {
            return mScene;
        }
    }
}
