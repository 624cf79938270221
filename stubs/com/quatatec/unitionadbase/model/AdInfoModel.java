// Stand-in for the maker's ad SDK info about a loaded / shown ad (not available here).
package com.quatatec.unitionadbase.model;

public class AdInfoModel {

    public String mAdPosition;
    public String mAdSource;

    public AdInfoModel(String adPosition, String adSource) {
        mAdPosition = adPosition;
        mAdSource = adSource;
    }
}
