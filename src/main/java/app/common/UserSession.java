/*
 * Keeps login state and the user profile in shared preferences as strings, with "0" standing for
 * unset or logged out. saveLoginInfo and saveUserInfo write profile fields, and saveLoginInfo also
 * writes tokens. clearUserInfo overwrites the profile keys with "0", which isLoggedIn and
 * getUserId then read as no user. logout clears the profile and reports status "0" to the server
 * through UserApi. It then either cancels all notifications or posts the caller's callback.
 */
package app.common;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.config.PrefKeys;
import app.net2.UserApi;
import app.kit.util.NumberUtils;
import app.utils.SharedPreferencesUtils;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.DeviceUtils;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户会话管理：登录状态、令牌、用户信息、偏好存取
 */
public class UserSession {

    public static void logout(Context context, ResultCallback callback, Handler handler) {
        // Without a callback, all app notifications are cancelled. With one, notifications stay,
        // and the callback runs only if a handler is supplied.
        if (callback == null) {
            NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            m.cancelAll();
            clearUserInfo(context);
            reportStatus(context, "0");
        } else {
            clearUserInfo(context);
            reportStatus(context, "0");
            if (handler != null) {
                // The callback receives null after the clear and report have started. The report
                // is asynchronous and may still be in flight.
                handler.post(new CallbackRunnable(callback));
            }
        }
    }

    public static String getRefreshToken(Context context) {
        String v = SharedPreferencesUtils.getValue(context, PrefKeys.refreshTokenKey);

        // Returns an empty string, never null, when no refresh token is stored.
        return TextUtils.isEmpty(v) ? "" : v;
    }

    public static String getDeviceId(Context context) {
        String v = SharedPreferencesUtils.getValue(context, PrefKeys.clientIdKey);

        // When no client id is stored, the value comes from DeviceUtils each time and is not saved
        // back.
        return TextUtils.isEmpty(v) ? DeviceUtils.getDeviceId(context) : v;
    }

    public static String getUserId(Context context) {
        String v = SharedPreferencesUtils.getValue(context, PrefKeys.userIdKey);

        // "0" is the unset user id, matching what clearUserInfo writes.
        return TextUtils.isEmpty(v) ? "0" : v;
    }

    public static UserInfo loadUserInfo(Context context) {
        Map<String, String> m = new HashMap<>();

        m.put(PrefKeys.userIdKey, "0");
        m.put(PrefKeys.loginNameKey, "0");
        m.put(PrefKeys.nickNameKey, "0");
        m.put(PrefKeys.headImgKey, "0");
        m.put(PrefKeys.isCreateUnionKey, "0");
        m.put(PrefKeys.followNumKey, "0");
        m.put(PrefKeys.fansNumKey, "0");
        m.put(PrefKeys.allMoneyKey, "0");
        m.put(PrefKeys.rechargeMoneyKey, "0");
        m.put(PrefKeys.rewardMoneyKey, "0");
        m.put(PrefKeys.reputationNumKey, "0");
        m.put(PrefKeys.isAuthKey, "0");
        // The map is passed to getValues and read back afterwards, so each key keeps its "0"
        // default unless a stored value replaces it.
        SharedPreferencesUtils.getValues(context, m);

        UserInfo u = new UserInfo();

        u.setUserID(m.get(PrefKeys.userIdKey));
        u.setLoginName(m.get(PrefKeys.loginNameKey));
        u.setNickName(m.get(PrefKeys.nickNameKey));
        u.setHeadImg(m.get(PrefKeys.headImgKey));
        u.setIsCreateUnion(m.get(PrefKeys.isCreateUnionKey));
        u.setFansNum(m.get(PrefKeys.fansNumKey));
        u.setFollowNum(m.get(PrefKeys.followNumKey));
        u.setAccountBalance(m.get(PrefKeys.allMoneyKey));
        u.setRechargeAmount(m.get(PrefKeys.rechargeMoneyKey));
        u.setRewardAmount(m.get(PrefKeys.rewardMoneyKey));
        u.setCreditScore(m.get(PrefKeys.reputationNumKey));
        u.setIsAuth(m.get(PrefKeys.isAuthKey));

        return u;
    }

    public static boolean isLoggedIn(Context context) {
        // Only a positive numeric user id counts as logged in. "0", an empty string or a
        // non-number falls back to 0 and means logged out.
        return NumberUtils.parseInt(SharedPreferencesUtils.getValue(context, PrefKeys.userIdKey), 0) > 0;
    }

    public static void clearUserInfo(Context context) {
        Map<String, String> m = new HashMap<>();

        // Keys are overwritten with "0" rather than removed. The access token, refresh token,
        // client id and unread count are not touched here.
        m.put(PrefKeys.userIdKey, "0");
        m.put(PrefKeys.nickNameKey, "0");
        m.put(PrefKeys.isAuthKey, "0");
        m.put(PrefKeys.isCreateUnionKey, "0");
        m.put(PrefKeys.loginNameKey, "0");
        m.put(PrefKeys.followNumKey, "0");
        m.put(PrefKeys.fansNumKey, "0");
        m.put(PrefKeys.headImgKey, "0");
        m.put(PrefKeys.rechargeMoneyKey, "0");
        m.put(PrefKeys.allMoneyKey, "0");
        m.put(PrefKeys.reputationNumKey, "0");
        m.put(PrefKeys.rewardMoneyKey, "0");
        SharedPreferencesUtils.saveValues(context, m);
    }

    public static void reportStatus(Context context, String status) {
        // Both callbacks are empty, so the outcome of the status report is ignored.
        UserApi.updateDeviceToken(status, SharedPreferencesUtils.getValue(context, PrefKeys.clientIdKey), (c, r) -> {
        }, (c, t) -> {
        });
    }

    public static void saveUserInfo(Context context, UserInfo info) {
        Map<String, String> m = new HashMap<>();

        m.put(PrefKeys.userIdKey, info.getUserID());
        m.put(PrefKeys.nickNameKey, info.getNickName());
        m.put(PrefKeys.headImgKey, info.getHeadImg());
        m.put(PrefKeys.followNumKey, info.getFollowNum());
        m.put(PrefKeys.fansNumKey, info.getFansNum());
        m.put(PrefKeys.allMoneyKey, info.getAccountBalance());
        m.put(PrefKeys.rechargeMoneyKey, info.getRechargeAmount());
        m.put(PrefKeys.rewardMoneyKey, info.getRewardAmount());
        m.put(PrefKeys.reputationNumKey, info.getCreditScore());
        m.put(PrefKeys.isAuthKey, info.getIsAuth());
        m.put(PrefKeys.isCreateUnionKey, info.getIsCreateUnion());
        // The access token is stored only when the token code is "1"; otherwise the earlier token
        // stays.
        if ("1".equals(info.getAccessTokenCode())) {
            m.put(PrefKeys.accessTokenKey, info.getAccessToken());
        }
        // A login name of "0" is not written, so the stored name is kept.
        if (!"0".equals(info.getLoginName())) {
            m.put(PrefKeys.loginNameKey, info.getLoginName());
        }
        SharedPreferencesUtils.saveValues(context, m);
    }

    public static String getAccessToken(Context context) {
        String t = SharedPreferencesUtils.getValue(context, PrefKeys.accessTokenKey);

        return TextUtils.isEmpty(t) ? "" : t;
    }

    public static String getPreference(Context context, String key) {
        return SharedPreferencesUtils.getValue(context, key);
    }

    /**
     * Unlike saveUserInfo, this stores the refresh token and unread count but not the follow, fan,
     * money or credit fields. The login name is written even when it is "0".
     */
    public static void saveLoginInfo(Context context, UserInfo info) {
        Map<String, String> m = new HashMap<>();

        m.put(PrefKeys.userIdKey, info.getUserID());
        m.put(PrefKeys.nickNameKey, info.getNickName());
        m.put(PrefKeys.loginNameKey, info.getLoginName());
        m.put(PrefKeys.headImgKey, info.getHeadImg());
        m.put(PrefKeys.unreadNumberKey, info.getUnreadNumber());
        if ("1".equals(info.getAccessTokenCode())) {
            m.put(PrefKeys.accessTokenKey, info.getAccessToken());
            m.put(PrefKeys.refreshTokenKey, info.getRefreshToken());
        }
        m.put(PrefKeys.isCreateUnionKey, info.getIsCreateUnion());
        m.put(PrefKeys.isAuthKey, info.getIsAuth());
        SharedPreferencesUtils.saveValues(context, m);
    }
}
