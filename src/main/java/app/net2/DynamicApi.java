/*
 * Builds and sends the network requests for dynamics, their comments, rewards and a user's
 * homepage, with one static method per server endpoint. Each method copies its arguments into a
 * fresh HashMap under fixed key names, adds fixed values such as a page size where needed, and
 * passes the map, an endpoint string and the caller's two callbacks to NetworkRequests. It then
 * returns the Call that NetworkRequests produces. The class keeps no fields, so calls are
 * independent and may come in any order. Three entry points are used: postRawRequest with no model
 * class, postRequest with one model class, and postListRequest with a list element class.
 */
package app.net2;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenroto.shejiaoxuanshang.model.DynamicCommentInfo;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;
import com.zenroto.shejiaoxuanshang.model.UnionDynamicInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.DynamicRewardInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import retrofit2.Call;

public class DynamicApi {


    /**
     * 点赞评论
     */
    public static Call<String> likeDynamicComment(String dynamicCommentID, String userID, String operationStatus,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // A new map per call keeps requests from sharing parameters. HashMap also accepts null
        // values, so a null argument goes into the map as is, and what happens to it after that is
        // left to NetworkRequests.
        Map<String, String> map = new HashMap<>();
        map.put("dynamicCommentID", dynamicCommentID);
        map.put("userID", userID);
        map.put("operationStatus", operationStatus);
        // postRawRequest gets no model class, so no reply type is chosen here; the same holds for
        // every other raw call in this class.
        return NetworkRequests.postRawRequest("dynamiccommentgivefabulous", map, success, error);
    }

    /**
     * 置顶或取消置顶
     */
    public static Call<String> setDynamicTop(String dynamicID, String mark,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("dynamicID", dynamicID);
        map.put("mark", mark);
        return NetworkRequests.postRawRequest("dynamictopoing", map, success, error);
    }

    /**
     * 编辑动态信息
     */
    public static Call<String> editDynamicInfo(String dynamicID, String userID, String operationStatus, String mark,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("dynamicID", dynamicID);
        map.put("userID", userID);
        map.put("operationStatus", operationStatus);
        // mark is sent as its own field next to operationStatus; neither value is checked before
        // sending.
        map.put("mark", mark);
        return NetworkRequests.postRawRequest("editdynamicinfo", map, success, error);
    }

    /**
     * 悬赏动态
     */
    public static Call<String> rewardDynamic(String keyID, String mark, String userID,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("keyID", keyID);
        map.put("mark", mark);
        map.put("userID", userID);
        // This call passes DynamicRewardInfo.class, so the reply is tied to that model, and it
        // sends the id under the key keyID; dynamicReward below does neither.
        return NetworkRequests.postRequest(DynamicRewardInfo.class, "rewardasync", map, success, error);
    }

    /**
     * 动态打赏
     */
    public static Call<String> dynamicReward(String keyID, String userID, String mark, String rewardAmount,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        // The key here is spelled keyid in lower case, unlike keyID in rewardDynamic; each literal
        // goes into the map exactly as written.
        map.put("keyid", keyID);
        map.put("userID", userID);
        map.put("mark", mark);
        map.put("rewardAmount", rewardAmount);
        // This endpoint string starts with a slash, unlike the other endpoint names in this class,
        // and is passed to NetworkRequests unchanged.
        return NetworkRequests.postRawRequest("/dynamicreward", map, success, error);
    }

    /**
     * 动态详情
     */
    public static Call<String> getDynamicDetails(String dynamicID, String userID,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("dynamicID", dynamicID);
        map.put("userID", userID);
        // This is a single-object request: DynamicInfo.class goes to postRequest here, while the
        // user and union lists below pass the same class to postListRequest for paged results.
        return NetworkRequests.postRequest(DynamicInfo.class, "dynamicdetails", map, success, error);
    }

    /**
     * 新增动态
     */
    public static Call<String> addDynamicInfo(String unionID, String userID, String dynamicContent, String dynamicLink,
                                              String dynamicImg, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        map.put("userID", userID);
        map.put("dynamicContent", dynamicContent);
        map.put("dynamicLink", dynamicLink);
        // dynamicImg is one string, so a caller with several images has to pack them into a single
        // value before calling.
        map.put("dynamicImg", dynamicImg);
        return NetworkRequests.postRawRequest("adddynamicinfo", map, success, error);
    }

    /**
     * 动态评论列表
     */
    public static Call<String> getDynamicCommentList(String dynamicID, String page, String userID,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("dynamicID", dynamicID);
        map.put("page", page);
        // Page size is fixed at 15 here and in every other paged call of this class; only the page
        // number comes from the caller, and it arrives already as a string.
        map.put("pageSize", "15");
        map.put("userID", userID);
        // DynamicCommentInfo.class is given to postListRequest as the element type of the returned
        // list.
        return NetworkRequests.postListRequest(DynamicCommentInfo.class, "dynamiccommentlist", map, success, error);
    }

    /**
     * 新增动态评论
     */
    public static Call<String> addDynamicComment(String dynamicID, String userID, String commentContent,
                                                 String pcommentID, String puserID, String commentType,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("dynamicID", dynamicID);
        map.put("userID", userID);
        map.put("commentContent", commentContent);
        // pcommentID, puserID and commentType are passed through without checks. The key puserID
        // is lower case here, while TaskApi's message calls use PuserID.
        map.put("pcommentID", pcommentID);
        map.put("puserID", puserID);
        map.put("commentType", commentType);
        return NetworkRequests.postRawRequest("adddynamiccomment", map, success, error);
    }

    /**
     * 删除动态
     */
    public static Call<String> deleteUserDynamic(String userID, String dynamicID,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("dynamicID", dynamicID);
        // The parameter order is userID then dynamicID, the reverse of most methods here, so
        // swapping the two strings at a call site sends each value under the wrong key.
        return NetworkRequests.postRawRequest("deleteuserdyanmic", map, success, error);
    }

    /**
     * 搜索动态列表
     */
    public static Call<String> searchDynamicList(String unionID, String userID, String keyWord, String page,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        map.put("userID", userID);
        map.put("keyWord", keyWord);
        map.put("page", page);
        map.put("pageSize", "15");
        // Although this search is paged, it uses postRequest with UnionDynamicInfo.class rather
        // than postListRequest, so the reply is handled as one object, not as a list.
        return NetworkRequests.postRequest(UnionDynamicInfo.class, "searchdynamiclist", map, success, error);
    }

    /**
     * 个人中心首页
     */
    public static Call<String> getHomepageUserInfo(String taUserid, String userID,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        // The parameter taUserid is stored under the key taUserID; userID is sent as a separate
        // field.
        map.put("taUserID", taUserid);
        map.put("userID", userID);
        return NetworkRequests.postRequest(UserInfo.class, "gethomepageuserinfo", map, success, error);
    }

    /**
     * 用户动态列表。
     */
    public static Call<String> getUserDynamicList(String userID, String page,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("page", page);
        map.put("pageSize", "15");
        // This has the same keys, page size and element class as getUserCollectList below; only
        // the endpoint string differs.
        return NetworkRequests.postListRequest(DynamicInfo.class, "getuserdynamiclist", map, success, error);
    }

    /**
     * 用户中心动态收藏列表
     */
    public static Call<String> getUserCollectList(String userID, String page,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("page", page);
        map.put("pageSize", "15");
        return NetworkRequests.postListRequest(DynamicInfo.class, "getusercollectlist", map, success, error);
    }

    /**
     * 待审核的动态
     */
    public static Call<String> getUnexaminedDynamics(String unionID, String page,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        map.put("page", page);
        map.put("pageSize", "15");
        // This list is filtered by unionID instead of userID; its elements are DynamicInfo, as in
        // the user lists above.
        return NetworkRequests.postListRequest(DynamicInfo.class, "dynamicinfonotexamine", map, success, error);
    }

}
