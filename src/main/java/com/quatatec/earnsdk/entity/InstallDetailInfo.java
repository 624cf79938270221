package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class InstallDetailInfo extends InstallAppInfo implements Serializable {
    /** 0 not started, 1 downloading, 2 downloaded, 3 installed, 4 activated (as sent to doInstallTask) */
    public int state;
    public String localPath;
}
