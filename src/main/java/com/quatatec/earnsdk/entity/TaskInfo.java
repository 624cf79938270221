/*
 * Serializable task summary: a finishNum count plus a list of string-to-string maps.
 */
package com.quatatec.earnsdk.entity;

import java.util.HashMap;
import java.util.List;
import java.io.Serializable;

public class TaskInfo implements Serializable {
    public int finishNum;
    public List<HashMap<String, String>> taskList;
}
