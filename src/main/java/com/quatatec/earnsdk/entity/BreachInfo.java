/*
 * Serializable pairing of a list of ChengyuInfo items with an integer energyValue.
 */
package com.quatatec.earnsdk.entity;

import java.util.List;
import java.io.Serializable;

public class BreachInfo implements Serializable {
    public List<ChengyuInfo> idiomData;
    public int energyValue;
}
