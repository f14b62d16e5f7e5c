/*
 * Receives Getui push callbacks and turns pass-through messages into screens or system
 * notifications. onReceiveMessageData first acknowledges each message to the SDK. Then, only for a
 * logged-in user, it parses the payload as JSON: type "-1" opens DiaLogActivity directly, and any
 * other type goes to showNotification, which picks a target activity by type and posts a
 * notification that opens it. onReceiveClientId stores the push client id in shared preferences
 * and, when the user is logged in, reports it to the server through reportClientId. The remaining
 * callbacks only log or do nothing.
 */
package com.zenroto.shejiaoxuanshang.utils.getui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import app.kit.util.NumberUtils;
import app.utils.SharedPreferencesUtils;
import app.config.PrefKeys;
import app.net2.UserApi;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.utils.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionApplyActivity;
import com.zenroto.shejiaoxuanshang.activity.user.RewordListActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserAuthActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserLuckDrawActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserMyAccountActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserOpenMemberActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;
import com.zenroto.shejiaoxuanshang.base.DiaLogActivity;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;

import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GetuiIntentService extends GTIntentService {

    /**
     * Called with the SDK service's process id; it only logs, and the pid is not kept.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.logInfo("GetuiIntentService", "onReceiveServicePid==");
    }

    /**
     * 此方法用于接收服务器端向客户端发送的透传数据 payload 为透传的内容
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        LogUtils.logInfo("GetuiIntentService", "onReceiveMessageData==");

        msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        // Acknowledges the message to Getui with its task and message ids and a fixed action code
        // before any other check, so a null payload or a logged-out user still produces feedback.
        PushManager.getInstance().sendFeedbackMessage(context,taskid, messageid, 90001);

        if (payload != null) {
            String data = "";
            // Without a logged-in session the payload is dropped: no dialog and no notification.
            if (!UserSession.isLoggedIn(context)) {
                return;
            }
            try {
                // Decodes the bytes with the platform default charset; the text must be a JSON
                // object, or the JSONObject constructor throws.
                data=new String(payload);
                Log.i("GetuiIntentService","data=="+data);
                JSONObject jsonObject=new JSONObject(data);
                // opt returns null for a missing key, so toString on it throws; the catch below
                // only prints the trace and nothing is shown. The same holds for every key read
                // for showNotification.
                String type=jsonObject.opt("type").toString();
                if ("-1".equals(type)){
                    Intent intent=new Intent(context, DiaLogActivity.class);
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    // Argument order matters: the payload's content becomes the notification text,
                    // and infoUrl becomes the web view URL used for unlisted types.
                    showNotification(context, type,jsonObject.opt("id").toString(),jsonObject.opt("logoID").toString(),
                            jsonObject.opt("title").toString(),jsonObject.opt("content").toString()
                            ,jsonObject.opt("infoUrl").toString(),jsonObject.opt("isStage").toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.logInfo("GetuiIntentService", "onReceiveClientId==" + clientid + "==" + UserSession.isLoggedIn(context));

        //将设备id保存起来
        if (!TextUtils.isEmpty(clientid)) {
            // The id is saved before the login check, so it is kept while the user is logged out;
            // an empty or null id is ignored and leaves any stored id unchanged.
            SharedPreferencesUtils.saveValue(context, PrefKeys.clientIdKey, clientid);
            if (UserSession.isLoggedIn(context)) {
                reportClientId(context, clientid);
            }
        }
    }

    /**
     * 更新设备id
     *
     * @param context
     * @param cid
     */
    private void reportClientId(Context context, String cid) {
        // Falls back to "0" when no user id has been stored.
        String userID = SharedPreferencesUtils.getValue(context, PrefKeys.userIdKey, "0");
        // Both callbacks are empty, so the result is not checked and a failed report is not
        // retried here.
        UserApi.updateDeviceToken(userID, cid, (call, response) -> {
            // nothing
        }, (call, throwable) -> {
            // nothing
        });

    }

    /**
     * Online state changes, command results, and arrived or clicked notifications are received but
     * produce no action.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    /**
     * Maps the type string to the activity to open and attaches logoID or fixed extras as each
     * screen expects. It then builds and posts a notification whose tap opens that activity; title
     * is only shown below Android 8.0.
     */
    private void showNotification(Context context, String type,String id,String logoID ,String title,String text,String content,String isStage) {
        Intent intent;
        switch (type) {
            // Types 1 and 4 open the union apply screen with logoID as unionID.
            case "4":
            case "1":
                intent = new Intent(context, UnionApplyActivity.class);
                intent.putExtra("unionID", logoID);
                break;
            case "2":
            case "3":
            case "5":
            case "6":
            case "15":
                intent = new Intent(context, DynamicInfoActivity.class);
                intent.putExtra("dynamicID", logoID);
                break;
            case "9":
            case "10":
            case "8":
                intent = new Intent(context, RewordListActivity.class);
                break;
            case "12":
            case "20":
            case "18":
                intent = new Intent(context, UserSignupActivity.class);
                intent.putExtra("taskID", logoID);
                break;
            case "13":
            case "14":
                intent = new Intent(context, UserAuthActivity.class);
                // Types 13 and 14 always pass authState "3", whatever the payload holds.
                intent.putExtra("authState", "3");
                break;
            case "16":
                intent = new Intent(context, UserOpenMemberActivity.class);
                break;
            case "19":
                intent = new Intent(context, TaskInfoActivity.class);
                intent.putExtra("taskID", logoID);
                intent.putExtra("isStage", isStage);
                break;
            //幸运大转盘
            case "21":
                intent = new Intent(context, UserLuckDrawActivity.class);
                break;
            case "22":
            case "23":
                intent = new Intent(context, UserMyAccountActivity.class);
                break;
            // Any type not listed above, for example "7", "11" or "0", opens the web view titled
            // as a system message and loads the infoUrl value passed in as content.
            default:
                //系统消息
                intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.system_message));
                intent.putExtra("url", content);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager notificationManager;
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // On Android 8.0+ the id is the type as a number, e.g. "19" gives 19 and a non-numeric
        // type gives 0, so a newer message of the same type replaces the older one; below 8.0
        // every message uses 1 and replaces the previous one.
        int notifyId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NumberUtils.parseInt(type, 0) : 1;
        // The request code equals notifyId; with FLAG_UPDATE_CURRENT, a pending intent with the
        // same code and target activity keeps only the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the channel created below, or Android 8.0+ does not show
            // the notification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenroto.shejiaoxuanshang");
            builder.setSmallIcon(R.mipmap.logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            // On this path the title is always the app name; the payload title is not used.
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(text);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            // 2 is DEFAULT_VIBRATE: vibration only, with no default sound or light.
            builder.setDefaults(2);

            //渠道相关，Android 8.0 必须设置渠道 Id才能正常的通知信息
            NotificationChannel channel = new NotificationChannel("com.zenroto.shejiaoxuanshang"
                    , getString(R.string.hint_notice), NotificationManager.IMPORTANCE_HIGH);
            // Creating the channel on every message is harmless; a repeated call with the same id
            // keeps the importance set the first time.
            notificationManager.createNotificationChannel(channel);
            //Android 使用 type 作为每一种消息的id
            notificationManager.notify(notifyId, builder.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenroto.shejiaoxuanshang");
            builder.setAutoCancel(true);
            // Below 8.0 the payload title is shown and the channel id has no effect.
            builder.setContentTitle(title);
            builder.setContentText(text);

            builder.setContentIntent(pendingIntent);
            builder.setTicker(getString(R.string.hint_new_msg));
            builder.setSmallIcon(R.mipmap.logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            //设置当前的时间
            builder.setWhen(System.currentTimeMillis());
            // -1 is DEFAULT_ALL: default sound, vibration and lights.
            builder.setDefaults(-1);
            notificationManager.notify(notifyId, builder.build());
        }
    }
}
