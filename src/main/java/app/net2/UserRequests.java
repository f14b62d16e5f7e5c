/*
 * Builds the form parameters for the app's user-side server calls and hands each set to one of
 * four NetworkRequests post helpers. These calls cover login and registration, profile edits,
 * follows, messages, tasks, questions, withdrawals and payments. Every method is static: it fills
 * a fresh HashMap with string values, picks an endpoint name (fixed, or chosen from a type or mark
 * argument), and returns the Call the helper produces. The success callback calli and the failure
 * callback thr pass straight through, except in payRecharge and payCashier. Those two wrap calli
 * so that a parsed payment object is attached to the response before calli sees it. Nothing is
 * stored between calls, so they need no set order.
 */
package app.net2;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.third.pay.WechatPayInfo;
import com.zenroto.shejiaoxuanshang.model.AccountChangeRecord;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;
import com.zenroto.shejiaoxuanshang.model.SystemInfo;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.UseHelperInfo;
import com.zenroto.shejiaoxuanshang.model.UserAuthInfo;
import com.zenroto.shejiaoxuanshang.model.UserFollowInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.DynamicRewardListInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.LuckDrawInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.OpenMemberInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.RewordInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserExtraDetailsInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserRechargeInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserSignAllInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserWithdrawaleInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserWatchInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import io.reactivex.functions.BiConsumer;
import retrofit2.Call;

/**
 * Has no fields. Every member is a static request builder with the same callback pair: calli
 * receives the Call and the HHSoftBaseResponse, and thr receives the Call and the Throwable.
 */
public class UserRequests {
    // 第三方登录绑定帐号
    public static Call<String> bindThirdParty(String userTel, String code, String openId, String openType,
                                                   String nikeName, String deviceToken,
                                                   String headImg, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                                   BiConsumer<Call<String>, Throwable> thr) {
        // deviceType is fixed to "1" here, while login takes it from the caller. The parameter
        // nikeName is sent under the key nickName, and userTel under loginName.
        Map<String, String> map = new HashMap<>();
        map.put("loginName", userTel);
        map.put("verifyCode", code);
        map.put("openID", openId);
        map.put("openType", openType);
        map.put("nickName", nikeName);
        map.put("deviceType", "1");
        map.put("deviceToken", deviceToken);
        map.put("headImg", headImg);
        // Typed with UserInfo.class, the same class that login, register and thirdPartyLogin pass,
        // so all four hand calli the same result type.
        return NetworkRequests.postRequest(UserInfo.class,
                "userthirdpartybind", map, calli, thr);
    }

    // 用户登录
    public static Call<String> login(String account, String password, String deviceToken, String deviceType,
                            BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                            BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", account);
        map.put("deviceToken", deviceToken);
        // deviceType comes from the caller here, whereas register and bindThirdParty hard-code
        // "1".
        map.put("deviceType", deviceType);
        // The password is not sent as typed: it goes through b_2.b, and that output goes through
        // b_2.b again. register, forgetPassword and updatePassword apply the same nested pair. If
        // any one of them changes alone, the server receives a differently transformed value from
        // that call.
        map.put("loginPwd", com.vector.update_app.b_2.b(com.vector.update_app.b_2.b(password)));
        return NetworkRequests.postRequest(UserInfo.class, "userlogin", map, calli, thr);
    }

    // 用户注册
    public static Call<String> register(String userTel, String code, String pwd, String deviceToken,
                               String invitationCode, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                               BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        // deviceType is fixed to "1" as in bindThirdParty.
        map.put("deviceType", "1");
        map.put("loginName", userTel);
        map.put("verifyCode", code);
        map.put("deviceToken", deviceToken);
        // The invitation code is sent under pUserID. HashMap accepts null values, so a null code
        // goes in as a null entry, and how it is sent is left to NetworkRequests.
        map.put("pUserID", invitationCode);
        // Same nested b_2.b pair as login, so a password set here matches what login sends for the
        // same text.
        map.put("loginPwd", com.vector.update_app.b_2.b(com.vector.update_app.b_2.b(pwd)));
        return NetworkRequests.postRequest(UserInfo.class, "userregister", map, calli, thr);
    }

    // 获取浏览记录列表
    public static Call<String> getBrowseRecords(String userId, int page,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                       BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // page is turned into its decimal text with page + "", for example 3 becomes "3".
        map.put("page", page + "");
        // The page size is fixed at 15 under the lower-case key pagesize. Some calls below use
        // pageSize instead, and each call keeps its own spelling.
        map.put("pagesize", "15");
        // The list is requested with TaskInfo.class, so browse-history items are typed as tasks.
        return NetworkRequests.postListRequest(TaskInfo.class, "userbrowserecordasync", map, calli, thr);
    }

    // 获取用户信息
    public static Call<String> getUserInfoList(String userId,BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                       BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // Differs from getUserInfo only in the endpoint, userinfolistasync against userinfoasync.
        // Both results are typed as UserInfo.
        return NetworkRequests.postRequest(UserInfo.class, "userinfolistasync", map, calli, thr);
    }

    // 发送验证码
    public static Call<String> sendVerifyCode(String verifyCodeType, String userTel,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                        BiConsumer<Call<String>, Throwable> thr) {
        // Both values are passed through as given. No model class goes to postRawRequest, unlike
        // postRequest and postListRequest.
        Map<String, String> map = new HashMap<>();
        map.put("verifyCodeType", verifyCodeType);
        map.put("userTel", userTel);
        return NetworkRequests.postRawRequest("verifycodebytel", map, calli, thr);
    }

    // 获取抽奖信息
    public static Call<String> getLotteryDrawInfo(String userId,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                             BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // Shares LuckDrawInfo with addLotteryDraw. This call reads from lotterydrawinfo, while
        // addLotteryDraw posts to lotterydrawadd with the same single userID key.
        return NetworkRequests.postRequest(LuckDrawInfo.class, "lotterydrawinfo", map, calli, thr);
    }

    /**
     * Sends only openID and openType. bindThirdParty sends the same two keys plus phone, code and
     * profile fields, and both results are typed as UserInfo.
     */
    public static Call<String> thirdPartyLogin(String openId, String openType,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                         BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("openType", openType);
        map.put("openID", openId);
        return NetworkRequests.postRequest(UserInfo.class, "userthirdpartylogin", map, calli, thr);
    }

    // 通过手机号码重置密码
    public static Call<String> forgetPassword(String phone, String code, String pwd,
                                   BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                   BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", phone);
        map.put("verifyCode", code);
        // Same nested b_2.b pair as login. The body is identical to updatePassword apart from the
        // endpoint, userforgetpwd against userupdatepwd.
        map.put("loginPwd", com.vector.update_app.b_2.b(com.vector.update_app.b_2.b(pwd)));
        return NetworkRequests.postRawRequest("userforgetpwd", map, calli, thr);
    }
    // 充值记录
    public static Call<String> getRechargeRecords(String userId, String mark,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                          BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // The mark argument is sent under the key recharge, not mark.
        map.put("recharge", mark);
        // No page is sent, and the call goes through postRequest with UserRechargeInfo rather than
        // postListRequest.
        return NetworkRequests.postRequest(UserRechargeInfo.class, "userrechargerecord", map, calli, thr);
    }
    //  获取个人信息
    public static Call<String> getUserInfo(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                   BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // Sends only userID. getUserInfoList, getUserAmount and getPosterInfo send the same single
        // key to other endpoints, and all are typed as UserInfo.
        return NetworkRequests.postRequest(UserInfo.class, "userinfoasync", map, calli, thr);
    }

    // 抽奖
    public static Call<String> addLotteryDraw(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                         BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // Posts to lotterydrawadd and types the reply as LuckDrawInfo, like getLotteryDrawInfo.
        return NetworkRequests.postRequest(LuckDrawInfo.class, "lotterydrawadd", map, calli, thr);
    }

    /**
     * Sends only userID to userinfoamountasync and types the result as UserInfo.
     */
    public static Call<String> getUserAmount(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        return NetworkRequests.postRequest(UserInfo.class, "userinfoamountasync", map, calli, thr);
    }

    /**
     * Typed as UserInfo. The endpoint string is passed exactly as written, so it must match the
     * server route character for character.
     */
    public static Call<String> getInvitationAccountChange(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        return NetworkRequests.postRequest(UserInfo.class, "getaccountchangeinvitatioasync", map, calli, thr);
    }

    /**
     * 我的关注：the user's follow list, parsed as UserWatchInfo items, 15 per page.
     */
    public static Call<String> getUserWatchPage(String userId, int page,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                           BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("page", page + "");
        map.put("pagesize", "15");
        // Uses the same endpoint as getFollowOrFansList with type "1", but types items as
        // UserWatchInfo instead of UserFollowInfo.
        return NetworkRequests.postListRequest(UserWatchInfo.class, "userfollowlistasync", map, calli, thr);
    }
    /**
     * memberPriceId is passed through under memberPriceID. postRawRequest gets no model class for
     * this call.
     */
    public static Call<String> addMember(String userId, String memberPriceId,
                                 BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                 BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("memberPriceID", memberPriceId);
        return NetworkRequests.postRawRequest("usermemberadd", map, calli, thr);
    }
    /**
     * Typed as UserAuthInfo. getExplainSettingUrl sends the same explainId key to
     * explainsettingurl through postRawRequest.
     */
    public static Call<String> getMobileExplainSetting(String explainId,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                           BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("explainId", explainId);
        return NetworkRequests.postRequest(UserAuthInfo.class, "getmobileexplainsettinginfo", map, calli, thr);
    }

    // 重置密码
    public static Call<String> updatePassword(String phone, String code, String pwd,
                                   BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                   BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", phone);
        map.put("verifyCode", code);
        // Same nested b_2.b pair as login and forgetPassword.
        map.put("loginPwd", com.vector.update_app.b_2.b(com.vector.update_app.b_2.b(pwd)));
        return NetworkRequests.postRawRequest("userupdatepwd", map, calli, thr);
    }
    /**
     * type is passed through as given, and the result is typed as UserInfo.
     */
    public static Call<String> getStartPage(String type, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                    BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return NetworkRequests.postRequest(UserInfo.class, "startpage", map, calli, thr);
    }

    /**
     * rechargeWay is both the payType sent and the switch for unpacking the reply. moneyId goes
     * under signData and price under rechargeAmount.
     */
    public static Call<String> payRecharge(String orderSn, String rechargeWay,
                             String moneyId, String price,
                             BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                             BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("orderSN", orderSn);
        map.put("payType", rechargeWay);
        map.put("signData", moneyId);
        map.put("rechargeAmount", price);
        // calli is not handed over directly. This lambda runs first and, only when response.code
        // is 100, puts a payment payload into response.object before forwarding.
        return NetworkRequests.postRawRequest("rechargepay", map, (call, response) -> {
            if (100 == response.code) {
                // 2: 支付宝, 3: 微信支付
                if ("2".equals(rechargeWay)) {
                    // For way "2", response.object becomes the text JsonUtil.optJsonString reads
                    // under alipay_result in the result.
                    response.object = JsonUtil.optJsonString(response.result, "alipay_result");
                } else if ("3".equals(rechargeWay)) {
                    WechatPayInfo bean = new WechatPayInfo();
                    // For way "3", the whole result must parse as a JSON object. If it does not,
                    // the JSONObject constructor throws JSONException, which leaves this lambda
                    // before calli runs.
                    JSONObject object = new JSONObject(response.result);
                    // optString does not throw on a missing key; it yields an empty string. For
                    // example, a result without sign gives a bean whose sign is "".
                    bean.setAppId(object.optString("appid"));
                    bean.setNonceStr(object.optString("noncestr"));
                    bean.setPackageValue(object.optString("packageValue"));
                    bean.setPartnerId(object.optString("partnerid"));
                    bean.setPrepayId(object.optString("prepayid"));
                    bean.setSign(object.optString("sign"));
                    bean.setTimestamp(object.optString("timestamp"));
                    response.object = bean;
                }
            }
            // Reached for every code and for any rechargeWay. With a code other than 100, or a way
            // other than "2" or "3", response.object is left untouched here.
            calli.accept(call, response);
        }, thr);
    }

    public static Call<String> followUnionUser(String userId, String pUserId,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                            BiConsumer<Call<String>, Throwable> thr){
        // pUserId is sent as puserID with a lower-case u, while deleteFollow sends pUserID. Each
        // key is passed exactly as written.
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        map.put("puserID",pUserId);
        return NetworkRequests.postRawRequest("followunionuser",map,calli,thr);
    }

    public static Call<String> submitFeedback(String userId, String feedbackContent,
                              String feedbackType, String telPhone, String feedbackimgstr,
                              BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                             BiConsumer<Call<String>, Throwable> thr){
        // feedbackType goes under FeedBackType with a capital F, and feedbackContent under
        // feedBackContent. The images arrive as one string, feedbackimgstr, not as a list.
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        map.put("feedBackContent",feedbackContent);
        map.put("FeedBackType",feedbackType);
        map.put("telPhone",telPhone);
        map.put("feedbackimgstr",feedbackimgstr);
        return NetworkRequests.postRawRequest("userfeedbackinfo",map,calli,thr);
    }

    public static Call<String> withdrawByRecharge(String userId, String withdrawalsAmount,
                                          String accountType,BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                          BiConsumer<Call<String>, Throwable> thr){
        // Same three keys as withdrawByReward; only the endpoint differs
        // (withdrawalsinfoaddrecharge). withdrawalsAmount is passed as a string with no parsing
        // here.
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        map.put("withdrawalsAmount",withdrawalsAmount);
        map.put("accountType",accountType);
        return NetworkRequests.postRawRequest("withdrawalsinfoaddrecharge",map,calli,thr);
    }

    public static Call<String> editUserTel(String userId, String userTel,
                                          String verifyCode,BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                          BiConsumer<Call<String>, Throwable> thr){
        // Typed as UserInfo, unlike most update calls here, which go through postRawRequest.
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        map.put("userTel",userTel);
        map.put("verifyCode",verifyCode);
        return NetworkRequests.postRequest(UserInfo.class,"editusertel",map,calli,thr);
    }

    public static Call<String> getSystemInfoList(String userId, int page,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                          BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        // Paged with 15 items under pagesize, and items are typed as SystemInfo, the same class
        // getInteractionList uses.
        map.put("userID", userId);
        map.put("page", page + "");
        map.put("pagesize", "15");
        return NetworkRequests.postListRequest(SystemInfo.class,"systeminfoasync",map,calli,thr);
    }


    public static Call<String> getQuestionAnswerModel(String questionsAnswersId, String userId,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                              BiConsumer<Call<String>, Throwable> thr){
        // Typed as AnswerInfo, the same class deleteQuestion, getAnswersList and getQuestionsList
        // use.
        Map<String, String> map = new HashMap<>();
        map.put("questionsAnswersID", questionsAnswersId);
        map.put("userID", userId);
        return NetworkRequests.postRequest(AnswerInfo.class,"questionsanswersmodel",map,calli,thr);
    }

    public static Call<String> getMemberPriceList(String userId,
            BiConsumer<Call<String>, HHSoftBaseResponse> calli,
            BiConsumer<Call<String>, Throwable> thr){
        // Typed as OpenMemberInfo from memberpricelist. addMember then sends a memberPriceID to
        // usermemberadd.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        return NetworkRequests.postRequest(OpenMemberInfo.class,"memberpricelist",map,calli,thr);
    }

    public static Call<String> getWithdrawRewardList(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
            BiConsumer<Call<String>, Throwable> thr){
        // Typed as UserWithdrawaleInfo. getWithdrawRechargeList sends the same key to
        // withdrawalsinforechargeasync.
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        return NetworkRequests.postRequest(UserWithdrawaleInfo.class,"withdrawalsinforewardasync",map,calli,thr);
    }

    public static Call<String> uploadGalleryImages(String sourceType,
                                     List<GalleryUploadImageInfo> imageInfoList,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr){
        // Two maps go to postRequestWithParams: map holds source_type and imageMap holds the
        // images. An empty list sends an empty imageMap, and imageInfoList must not be null since
        // size() is called on it.
        Map<String, String> map = new HashMap<>();
        map.put("source_type", sourceType);
        Map<String, String> imageMap = new HashMap<>();
        // Each key comes from the image's list position, not from a count of images sent. For
        // thumbnails [x, "add", y], the loop puts img_1 = x and img_3 = y, leaving a gap where
        // "add" was.
        for (int i = 0; i < imageInfoList.size(); i++) {
            // Comparing as "add".equals(...) needs no null check. A null thumbImage is therefore
            // not skipped and is stored as a null value.
            if (!"add".equals(imageInfoList.get(i).thumbImage())) {
                imageMap.put("img_" + (i + 1), imageInfoList.get(i).thumbImage());
            }
        }
        return NetworkRequests.postRequestWithParams(UploadGalleryInfo.class,"useruploadimgmultiplesheets", map,imageMap, calli, thr);
    }

    public static Call<String> markInfoRead(String userId, String infoId, String infoType,
                               BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                               BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        String url;
        // Only infoType "2" takes the message branch; any other value, null included, goes to
        // editauditread with infoID. The message branch shares leavingmessageallread with
        // markAllRead type "2", but also sends leavingMessageID.
        if("2".equals(infoType)){
            map.put("leavingMessageID",infoId);
            url = "leavingmessageallread";
        } else {
            map.put("infoID",infoId);
            url = "editauditread";
        }
        // userID is added after the branch, so both endpoints receive it.
        map.put("userID",userId);
        return NetworkRequests.postRawRequest(url,map,calli,thr);
    }

    public static Call<String> withdrawByReward(String userId, String withdrawalsAmount,
                                              String accountType,BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                              BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        map.put("withdrawalsAmount",withdrawalsAmount);
        map.put("accountType",accountType);
        // Same keys as withdrawByRecharge, posted to withdrawalsinfoaddreward.
        return NetworkRequests.postRawRequest("withdrawalsinfoaddreward",map,calli,thr);
    }

    public static Call<String> uploadPendingGalleryImages(String sourceType,
                                                      List<GalleryUploadImageInfo> imageInfoList,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                                      BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("source_type", sourceType);
        Map<String, String> imageMap = new HashMap<>();
        for (int i = 0; i < imageInfoList.size(); i++) {
            // Numbered like uploadGalleryImages, but an entry is also skipped unless isUpLoad() is
            // true. For [x with isUpLoad false, y with true], only img_2 = y is sent, keeping y's
            // position number.
            if (!"add".equals(imageInfoList.get(i).thumbImage()) && imageInfoList.get(i).isUpLoad()) {
                imageMap.put("img_" + (i + 1), imageInfoList.get(i).thumbImage());
            }
        }
        return NetworkRequests.postRequestWithParams(UploadGalleryInfo.class,"useruploadimgmultiplesheets", map,imageMap, calli, thr);
    }

    public static Call<String> getFollowOrFansList(String userId, int page, String type,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                               BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        String url;
        // type "1" selects userfollowlistasync; every other value, null included, selects
        // userfanslist. Both are typed as UserFollowInfo.
        if("1".equals(type)){
            url = "userfollowlistasync";
            // The follow branch spells the size key pagesize and the fans branch spells it
            // pageSize. Changing either spelling changes what that endpoint receives.
            map.put("pagesize", "15");
        } else {
            url = "userfanslist";
            map.put("pageSize", "15");
        }
        map.put("page",page+"");
        return NetworkRequests.postListRequest(UserFollowInfo.class,url,map,calli,thr);
    }

    public static Call<String> editUserHeadOrNick(String userId, String value, String type,
                                            String headValue, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                            BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        String url = "";
        // type "1" edits the head image. With headValue "1", value goes under hedaImg with mark
        // "1". With headValue "2", an empty hedaImg goes with mark "2" and value is not sent.
        if ("1".equals(type)) {
            url = "edituserhead";
            if("1".equals(headValue)){
                map.put("hedaImg",value);
                map.put("mark","1");
            } else if ("2".equals(headValue)){
                map.put("hedaImg","");
                map.put("mark","2");
            }
        } else if ("2".equals(type)) {
            // type "2" sends value under nickname to editusernick. headValue is not read on this
            // path.
            url = "editusernick";
            map.put("nickname", value);
        }
        return NetworkRequests.postRawRequest(url, map, calli,thr);
    }

    public static Call<String> readSystemInfo(String userId, String infoId,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                         BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("infoID", infoId);
        // Both IDs go through unchanged. postRawRequest gets no model class for this call.
        return NetworkRequests.postRawRequest("systeminforead", map, calli, thr);
    }

    public static Call<String> payCashier(String orderSN, String payType,
            String payMark, String signData,
            BiConsumer<Call<String>, HHSoftBaseResponse> calli,
            BiConsumer<Call<String>, Throwable> thr) {
        Map<String, String> map = new HashMap<>();
        map.put("orderSN", orderSN);
        map.put("payType", payType);
        map.put("payMark", payMark);
        map.put("signData", signData);
        // Same unpacking as payRecharge, keyed on payType instead of rechargeWay. The reply is
        // rewritten only for code 100 and payType "2" or "3", then always forwarded to calli.
        return NetworkRequests.postRawRequest("hybridpaycashier", map, (call, response) -> {
            if (100 == response.code) {
                // 2: 支付宝, 3: 微信支付
                if ("2".equals(payType)) {
                    // The alipay_result text becomes response.object, read through
                    // JsonUtil.optJsonString as in payRecharge.
                    response.object = JsonUtil.optJsonString(response.result, "alipay_result");
                } else if ("3".equals(payType)) {
                    WechatPayInfo bean = new WechatPayInfo();
                    // Throws JSONException if the result is not a JSON object, in which case calli
                    // is not called from this lambda. Missing keys become empty strings through
                    // optString.
                    JSONObject object = new JSONObject(response.result);
                    bean.setAppId(object.optString("appid"));
                    bean.setNonceStr(object.optString("noncestr"));
                    bean.setPackageValue(object.optString("packageValue"));
                    bean.setPartnerId(object.optString("partnerid"));
                    bean.setPrepayId(object.optString("prepayid"));
                    bean.setSign(object.optString("sign"));
                    bean.setTimestamp(object.optString("timestamp"));
                    response.object = bean;
                }
            }
            // Forwarding happens after the optional rewrite, so calli sees the payload only when
            // the branches above set it.
            calli.accept(call, response);
        }, thr);
    }

    public static Call<String> getExplainSettingUrl(String explainId,
                                      BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                      BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        // Sends only explainId and uses postRawRequest, while getMobileExplainSetting types its
        // reply as UserAuthInfo.
        map.put("explainId",explainId);
        return NetworkRequests.postRawRequest("explainsettingurl",map,calli,thr);
    }

    public static Call<String> getUserAuthModel(String userId,
                                   BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                   BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        // Typed as UserAuthInfo, the same class submitRealNameAuth passes.
        return NetworkRequests.postRequest(UserAuthInfo.class,"userauthmodel",map,calli,thr);
    }

    public static Call<String> getInteractionList(String userId, int page, String type,
                                    BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                    BiConsumer<Call<String>, Throwable> thr){
        String url;
        // type picks one of four list endpoints: "1" interactionasync, "2"
        // leavingmessageinfoasync, "3" taskinfoexamineasync. Anything else, null included, gets
        // systeminfogetsysinfoasync. All four are typed as SystemInfo items.
        if("1".equals(type)){
            url = "interactionasync";
        } else if ("2".equals(type)){
            url = "leavingmessageinfoasync";
        } else if("3".equals(type)){
            url = "taskinfoexamineasync";
        } else {
            url = "systeminfogetsysinfoasync";
        }
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("page", page + "");
        map.put("pagesize", "15");
        return NetworkRequests.postListRequest(SystemInfo.class,url,map,calli,thr);
    }

    public static Call<String> deleteQuestion(String questionsAnswersId, String userId,
                                   BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                   BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        // The reply is typed as AnswerInfo via postRequest. deleteFollow, the other delete call,
        // uses postRawRequest.
        map.put("questionsAnswersID",questionsAnswersId);
        map.put("userID",userId);
        return NetworkRequests.postRequest(AnswerInfo.class,"/deletequestions",map,calli,thr);
    }

    public static Call<String> editTaskState(String userId, String taskId, String mark,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        map.put("taskID",taskId);
        // mark is passed through as given with the task and user IDs.
        map.put("mark",mark);
        return NetworkRequests.postRawRequest("edittaskstate",map,calli,thr);
    }
    public static Call<String> markAllRead(String userId, String type,
                                 BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                 BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        String url;
        // "2" selects leavingmessageallread; any other value, null included, selects
        // noticeallread. Only userID is sent either way.
        if("2".equals(type)){
            url = "leavingmessageallread";
        } else {
            url = "noticeallread";
        }
        map.put("userID",userId);
        return NetworkRequests.postRawRequest(url,map,calli,thr);
    }
    public static Call<String> getFriendChangeList(String userId, int page,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                          BiConsumer<Call<String>, Throwable> thr){
        // The friend-change list; its items are parsed as UserInfo.
        Map<String, String> map = new HashMap<>();
        // Paged at 15 under pagesize, like getBrowseRecords.
        map.put("userID", userId);
        map.put("page", page + "");
        map.put("pagesize", "15");
        return NetworkRequests.postListRequest(UserInfo.class,"getaccountchangefriendasync",map,calli,thr);
    }

    public static Call<String> getAccountChangeRecords(String userId,
                                                      int page, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                                      BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("page", page + "");
        map.put("pagesize", "15");
        // Items are typed as UserExtraDetailsInfo with a fixed size of 15.
        // getAccountChangeRecordList hits another endpoint with a caller-set size and
        // AccountChangeRecord items.
        return NetworkRequests.postListRequest(UserExtraDetailsInfo.class,"accountchangerecordinfoasync",map,calli,thr);
    }

    public static Call<String> getWithdrawRechargeList(String userId,
                                    BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                    BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        // The recharge counterpart of getWithdrawRewardList, typed as UserWithdrawaleInfo.
        return NetworkRequests.postRequest(UserWithdrawaleInfo.class,"withdrawalsinforechargeasync",map,calli,thr);
    }

    public static Call<String> getTaskList(String userId, int page, String marker,
                                  BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                  BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // The size key here is pageSize.
        map.put("pageSize", "15");
        map.put("mark", marker);
        map.put("userID", userId);
        // Paged, yet sent through postRequest with RewordInfo rather than postListRequest;
        // getTaskUserList is built the same way.
        return NetworkRequests.postRequest(RewordInfo.class, "tasklist", map,calli , thr);
    }

    public static Call<String> addAlipayAccount(String userId, String realName,
                                 String aliPayAccount, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                 BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("realName", realName);
        // realName and aliPayAccount are passed through as given. postRawRequest gets no model
        // class for this call.
        map.put("aliPayAccount", aliPayAccount);
        return NetworkRequests.postRawRequest("adduseralipay", map, calli, thr);
    }

    public static Call<String> submitRealNameAuth(String userId, String realName,
                                       String idNumber, String IDCardFront,
                                       String IDInstead, String IDCardBack,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                       BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("realName", realName);
        map.put("idNumber", idNumber);
        // The keys spell ID and card differently from the parameters (IDcardFront, IDinstead,
        // IDcardBack). Each value is passed through as given, presumably an uploaded image
        // reference or text from the caller.
        map.put("IDcardFront", IDCardFront);
        map.put("IDinstead",IDInstead);
        map.put("IDcardBack", IDCardBack);
        return NetworkRequests.postRequest(UserAuthInfo.class, "userauthinfoadd", map, calli ,thr);
    }

    public static Call<String> getAccountChangeRecordList(int page, int pageSize,
                                         String data,String userId,String mark,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                         BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Both page and pageSize come from the caller and are turned to text, e.g. 2 and 20 become
        // "2" and "20". data and mark pass through unchanged.
        map.put("pageSize", pageSize + "");
        map.put("data", data);
        map.put("userID", userId);
        map.put("mark", mark);
        return NetworkRequests.postListRequest(AccountChangeRecord.class, "accountchangerecordlist", map, calli, thr);
    }

    public static Call<String> getPosterInfo(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                    BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        // Sends only userID and types the result as UserInfo.
        return NetworkRequests.postRequest(UserInfo.class,"userinfoposterasync",map,calli,thr);
    }

    public static Call<String> deleteFollow(String userId, String unionId,
                           BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                           BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        // unionId is sent under pUserID with a capital U, unlike followUnionUser's puserID.
        map.put("pUserID",unionId);
        return NetworkRequests.postRawRequest("deleteuserfollowinfo",map,calli,thr);
    }
    public static Call<String> getUseHelperList(BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                       BiConsumer<Call<String>, Throwable> thr){
        // The map is left empty, so this list call sends no parameters of its own.
        Map<String,String> map = new HashMap<>();
        return NetworkRequests.postListRequest(UseHelperInfo.class,"getuserhelperinfolist",map,calli,thr);
    }

    public static Call<String> getAnswersList(int page, int pageSize, String questionsAnswersId,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // pageSize is caller-set here, unlike the fixed 15 of most list calls.
        map.put("pageSize", pageSize + "");
        map.put("questionsAnswersID", questionsAnswersId);
        return NetworkRequests.postListRequest(AnswerInfo.class, "answerslist", map, calli, thr);
    }
    public static Call<String> getQuestionsList(int page, int pageSize, String mark,String userId,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Same page handling as getAnswersList. userID and mark are added and sent to
        // questionsanswerslist.
        map.put("pageSize", pageSize + "");
        map.put("userID", userId);
        map.put("mark", mark);
        return NetworkRequests.postListRequest(AnswerInfo.class, "questionsanswerslist", map, calli, thr);
    }

    public static Call<String> getTaskUserList(String userId, int page, String mark,String taskId,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Fixed pageSize of 15, and typed as a single UserSignAllInfo through postRequest.
        map.put("pageSize", "15");
        map.put("mark", mark);
        map.put("userID", userId);
        map.put("taskID", taskId);
        return NetworkRequests.postRequest(UserSignAllInfo.class, "taskuserlist", map, calli, thr);
    }

    public static Call<String> editUserTaskStage(String userId, String userTaskStageId,
                                     String taskId,String mark, String refuseValue,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("userTaskStageID", userTaskStageId);
        map.put("taskID", taskId);
        map.put("mark", mark);
        // refuseValue is sent under refuseReason. A null value is stored as a null map entry.
        map.put("refuseReason", refuseValue);
        return NetworkRequests.postRawRequest("editusertaskstageinfo", map,calli,thr);
    }

    public static Call<String> getDynamicRewardList(String userId, String mark, String keyId,
                                     int page,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        map.put("keyID",keyId);
        map.put("mark",mark);
        map.put("page",page+"");
        // Paged at 15 under pagesize, and items are typed as DynamicRewardListInfo. keyId and mark
        // pass through unchanged.
        map.put("pagesize","15");
        return NetworkRequests.postListRequest(DynamicRewardListInfo.class,"morerewardasync",map,calli,thr);
    }

    public static Call<String> addWxOpenId(String userId, String openId, String nickName,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> calli,
                                     BiConsumer<Call<String>, Throwable> thr){
        Map<String,String> map = new HashMap<>();
        map.put("userID",userId);
        // openId goes under wxOpenID and nickName under wxNickName. No verification happens here,
        // only posting to adduserwxopenid.
        map.put("wxOpenID",openId);
        map.put("wxNickName",nickName);
        return NetworkRequests.postRawRequest("adduserwxopenid",map,calli,thr);
    }
}
