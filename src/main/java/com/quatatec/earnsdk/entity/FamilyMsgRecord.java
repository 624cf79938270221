/*
 * MsgRecord subtype adding nothing; MsgDaoManager writes lists of it to family_msg.
 */
package com.quatatec.earnsdk.entity;

public class FamilyMsgRecord extends MsgRecord {
}
