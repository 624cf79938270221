// Stand-in for the maker's share SDK configuration (not available here): the analytics key and channel,
// placeholders in this build.
package com.quatatec.library.model;

public class ShareConfig {

    public String mUMAppKey = "um_placeholder_key";
    public String mAppChannel = "official";
}
