/*
 * MsgRecord subtype adding nothing; MsgDaoManager writes it to same_city_msg.
 */
package com.quatatec.earnsdk.entity;

public class SameCityMsgRecord extends MsgRecord {
}
