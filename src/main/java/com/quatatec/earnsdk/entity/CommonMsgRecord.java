/*
 * MsgRecord subtype adding nothing; MsgDaoManager writes it to common_msg.
 */
package com.quatatec.earnsdk.entity;

public class CommonMsgRecord extends MsgRecord {
}
