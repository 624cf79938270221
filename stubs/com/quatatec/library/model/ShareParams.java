// Stand-in for the maker's share SDK payload (not available here).
package com.quatatec.library.model;

import android.content.Context;

/**
 * Keeps the share type given at construction and settable title, URL and description.
 */
public class ShareParams {

    private final ShareType mShareType;
    private String mTitle;
    private String mUrl;
    private String mDesc;

    public ShareParams(Context context, ShareType shareType) {
        mShareType = shareType;
    }

    public ShareType getShareType() {
        return mShareType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }
}
