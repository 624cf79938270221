/*
 * Serializable idiom record: an id, idiomName, correctIdiomName and a list of string options.
 */
package com.quatatec.earnsdk.entity;

import java.util.List;
import java.io.Serializable;

public class ChengyuInfo implements Serializable {
    public int idiomId;
    public String idiomName;
    public String correctIdiomName;
    public List<String> options;
}
