/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (com.getui:gtsdk is not served and
 * its push service can't be had here). It hands the app a client id made on this device and
 * passes a message given to it to the registered GTIntentService's callbacks.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        this.context = context.getApplicationContext();
        sendClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.context = context.getApplicationContext();
        this.intentService = serviceClass;
        sendClientId();
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.i("PushManager", "feedback " + taskId + " " + messageId + " " + actionId);
        return true;
    }

    /**
     * 个推服务器下发的透传消息：交给已注册的 GTIntentService
     */
    public void receiveMessage(String taskId, String messageId, byte[] payload) {
        GTTransmitMessage msg = new GTTransmitMessage(getClientId(), context.getPackageName(), taskId, messageId, payload);
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_MESSAGE, msg));
    }

    private void sendClientId() {
        if (context != null && intentService != null) {
            context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientId()));
        }
    }

    /** 本机生成并保存的 cid，同一设备上不变 */
    private String getClientId() {
        SharedPreferences sp = context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }
}
