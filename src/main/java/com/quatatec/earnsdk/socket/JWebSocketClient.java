package com.quatatec.earnsdk.socket;

import android.util.Log;

import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.utils.GsonUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.entity.CommonMsgRecord;
import com.quatatec.earnsdk.entity.SameCityMsgRecord;
import com.quatatec.earnsdk.greendao.MsgDaoManager;
import com.quatatec.earnsdk.helper.AudioManager;
import com.quatatec.earnsdk.helper.LoginHelper;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {
    private static JWebSocketClient sJWebSocketClient;

    public static JWebSocketClient getInstance() {
        if (sJWebSocketClient == null) {
            URI uri = URI.create(AppConfig.sSocketHost + LoginHelper.getUserId());
            sJWebSocketClient = new JWebSocketClient(uri);
        }
        return sJWebSocketClient;
    }

    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i("WebSocketClient", "onOpen");
        WebSocketUtils.startHeart();
    }

    @Override
    public void onMessage(String message) {
        Log.i("WebSocketClient", "onMessage:" + message);

        CommonMsgRecord commonMsgRecord = GsonUtils.fromJson(message, CommonMsgRecord.class);
        if (commonMsgRecord.msgType == 3 && commonMsgRecord.sound == 1) {
            AudioManager.playHongbaoSound();
        }
        if (message.contains("\"groupId\":2") || message.contains("\"groupId\":6")) {
            SameCityMsgRecord sameCityMsgRecord  = GsonUtils.fromJson(message, SameCityMsgRecord.class);
            MsgDaoManager.addSameCityRecord(sameCityMsgRecord);

            int count = (int) SPUtils.get("sp_unread_msg_count", 0);
            SPUtils.put("sp_unread_msg_count", count + 1);

            EventBusUtils.post(new EventMessage<>(10010, sameCityMsgRecord));
            EventBusUtils.post(new EventMessage<>(10011));
        } else {
            MsgDaoManager.addCommonRecord(commonMsgRecord);

            int count = (int) SPUtils.get("sp_unread_msg_count" + commonMsgRecord.getGroupId(), 0);
            SPUtils.put("sp_unread_msg_count" + commonMsgRecord.getGroupId(), count + 1);

            EventBusUtils.post(new EventMessage<>(10015, commonMsgRecord));
            EventBusUtils.post(new EventMessage<>(10016, commonMsgRecord.getGroupId()));
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("WebSocketClient", "onClose:" + reason);
        sJWebSocketClient = null;
    }

    @Override
    public void onError(Exception ex) {
        Log.i("WebSocketClient", "onError:" + ex);
    }
}
