package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class BottomTabInfo implements Serializable {
    /** "1" task centre, "2" sign-in, "3" luck pan, "4" lottery, "5" chuo page */
    public String iconId;
    public String preIconName;
    public String preIconUrl;
    public boolean isShowCornerMarker;
}
