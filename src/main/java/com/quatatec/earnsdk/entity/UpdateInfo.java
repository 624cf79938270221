/*
 * Serializable update notice: appVersion, a forceUpdate string, updateUrl and updateDescription.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    public String appVersion;
    /** "1" = forced */
    public String forceUpdate;
    public String updateUrl;
    public String updateDescription;
}
