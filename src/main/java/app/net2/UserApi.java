/*
 * Sends the user token requests: refreshing the access token, which also writes the new tokens to
 * shared preferences, and updating the device token. Both build a parameter map and go through
 * NetworkRequests, returning its Call.
 */
package app.net2;

import app.config.PrefKeys;
import app.utils.SharedPreferencesUtils;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenroto.shejiaoxuanshang.base.HuahanApplication;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import retrofit2.Call;

public class UserApi {

    /**
     * 刷新accessToken
     */
    public static Call<String> refreshAccessToken(String refreshToken, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("refresh_token", refreshToken);
        // This lambda stores the tokens, then hands the reply on to the caller's success callback.
        // The error callback is forwarded unchanged.
        return NetworkRequests.postRequest(UserInfo.class, "refreshaccesstoken", map, (call, response) -> {
            // Tokens are saved only when the code is 100 and the access token code equals "1". In
            // every other case nothing is written, and the call still reaches the caller's
            // callback.
            if (100 == response.code) {
                // The cast assumes the object was parsed as UserInfo, the class passed to
                // postRequest above.
                final UserInfo userInfo = (UserInfo) response.object;
                if ("1".equals(userInfo.getAccessTokenCode())) {
                    Map<String, String> map2 = new HashMap<>();
                    map2.put(PrefKeys.accessTokenKey, userInfo.getAccessToken());
                    map2.put(PrefKeys.refreshTokenKey, userInfo.getRefreshToken());
                    SharedPreferencesUtils.saveValues(HuahanApplication.getAppContext(), map2);
                }
            }
            // This runs on every reply, whether or not tokens were saved, and always after the
            // save step.
            success.accept(call, response);
        }, error);
    }

    /**
     * 更新设备token
     */
    public static Call<String> updateDeviceToken(String userID, String deviceToken,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("deviceToken", deviceToken);
        // deviceType is always sent as the fixed string "1", and callers have no parameter to
        // change it.
        map.put("deviceType", "1");
        return NetworkRequests.postRawRequest("updatetoken", map, success, error);
    }

}
