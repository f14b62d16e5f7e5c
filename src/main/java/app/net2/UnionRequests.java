/*
 * Builds parameter maps for union, membership, pricing and question-and-answer server calls, hands
 * each map to NetworkRequests, and returns the resulting retrofit Call. Every method is static and
 * keeps no state: it copies its arguments into a fresh HashMap under the server's key names, picks
 * an endpoint name and forwards the caller's success and error callbacks. Three dispatch styles
 * are used: postRequest with a single model class, postListRequest with a model class for lists,
 * and postRawRequest with no model class. Only getUnreadMessageCount looks at the response itself
 * before calling back.
 */
package app.net2;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenroto.shejiaoxuanshang.model.MemberPriceInfo;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;
import com.zenroto.shejiaoxuanshang.model.UnionMemberApplyInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UnionMemberGatherInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import retrofit2.Call;

public class UnionRequests {

    /**
     * 搜索联盟成员
     */
    public static Call<String> searchUnionMembers(String userID, String unionID, String keyWord, int page,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Page numbers go out as decimal strings, so page 3 becomes "3". The page size is fixed at
        // 15 here, while searchUnions takes it from the caller.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("unionID", unionID);
        map.put("keyWord", keyWord);
        map.put("page", "" + page);
        map.put("pageSize", "15");
        // Passes UnionMemberGatherInfo.class, the same model class getUnionMemberList uses.
        return NetworkRequests.postRequest(UnionMemberGatherInfo.class, "searchmemberlist", map, onSuccess, onError);
    }

    /***
     * 更改联盟人类型
     */
    public static Call<String> updateUnionMemberType(String userID, String unionID, String unionMemberInfoID, String memberType,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("unionID", unionID);
        // The member's ID is sent under the key unionMemberID rather than the parameter name
        // unionMemberInfoID; deleteUnionMember uses the same key.
        map.put("unionMemberID", unionMemberInfoID);
        map.put("memberType", memberType);
        return NetworkRequests.postRawRequest("updateunionmemberinfotype", map, onSuccess, onError);
    }

    /***
     *  退出联盟
     */
    public static Call<String> quitUnion(String userID, String unionInfoID,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // The parameter is named unionInfoID but is sent as unionID, the key every other union
        // call uses.
        map.put("unionID", unionInfoID);
        // Leaving a union goes through postRequest with UnionInfo.class, the single-object path,
        // even though the call changes state.
        return NetworkRequests.postRequest(UnionInfo.class, "deleteunionmemberquit", map, onSuccess, onError);
    }


    /**
     * 更新联盟信息表,根据联盟头像
     */
    public static Call<String> updateUnionHeadImage(String unionID, String unionHeadImg,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // No userID is sent. updateUnionName, updateUnionNotice, updateUnionAnnouncement and
        // getUnionNotice likewise key only on unionID.
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        map.put("unionHeadImg", unionHeadImg);
        return NetworkRequests.postRawRequest("updateunioninfoheadimg", map, onSuccess, onError);
    }

    /***
     * 获取联盟排行列表
     */
    public static Call<String> getUnionTopList(String userID, String unionID,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("unionID", unionID);
        // Rankings use UnionInfo.class, the same model class as getUnionInfo and quitUnion.
        return NetworkRequests.postRequest(UnionInfo.class, "uniontoplist", map, onSuccess, onError);
    }


    /**
     * 更新联盟名称
     */
    public static Call<String> updateUnionName(String unionID, String content,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        // The new name goes out under the generic key content rather than a name-specific key.
        map.put("content", content);
        return NetworkRequests.postRawRequest("updateunioninfoname", map, onSuccess, onError);
    }

    /***
     * 更新联盟公告
     */
    public static Call<String> updateUnionNotice(String unionID, String unionNotice,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        // Notice and announcement are separate fields with their own endpoints: this method writes
        // unionNotice, and updateUnionAnnouncement writes unionAnnouncement.
        map.put("unionNotice", unionNotice);
        return NetworkRequests.postRawRequest("updateunioninfonotice", map, onSuccess, onError);
    }


    /***
     * 更新联盟通告
     */
    public static Call<String> updateUnionAnnouncement(String unionID, String unionAnnouncement,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        map.put("unionAnnouncement", unionAnnouncement);
        return NetworkRequests.postRawRequest("updateunioninfoannouncement", map, onSuccess, onError);
    }

    /**
     * 获取联盟信息
     */
    public static Call<String> getUnionInfo(String userID, String unionID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("unionID", unionID);
        // Union details are requested per user as well as per union, because userID is sent
        // alongside unionID.
        return NetworkRequests.postRequest(UnionInfo.class, "getunioninfopart", map, onSuccess, onError);
    }


    /**
     * 获取未ReadMessageCount
     */
    public static Call<String> getUnreadMessageCount(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // The caller's onSuccess is wrapped so that it receives a string count in response.object
        // for any server code, while onFailure is passed through unchanged.
        return NetworkRequests.postRawRequest("usernews", map, (call, response) -> {
            // If the code equals 100, object takes the value JsonUtil.optJsonString reads from the
            // messageNum field of response.result. Any other code, such as 200, sets object to
            // "0", so the caller always gets a value.
            if (100 == response.code)
            {
                response.object = JsonUtil.optJsonString(response.result, "messageNum");
                onSuccess.accept(call, response);
            }
            else
            {
                response.object = "0";
                onSuccess.accept(call, response);
            }
        }, onFailure);
    }


    /**
     * 删除联盟成员根据联盟成员ID
     *
     * @param userID            用戶id
     */
    public static Call<String> deleteUnionMember(String userID, String unionMemberInfoID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // Only the acting userID and the member row ID are sent; no unionID goes with the
        // deletion.
        map.put("unionMemberID", unionMemberInfoID);
        return NetworkRequests.postRawRequest("deleteuninomemberinfo", map, onSuccess, onError);
    }

    /***
     * 获取联盟成员
     * @param userID 用户id
     * @param unionID 联盟ID
     * @param page  页码
     */
    public static Call<String> getUnionMemberList(String userID, String unionID, int page, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("unionID", unionID);
        // Uses the same fixed page size of 15 as searchUnionMembers, so page 2 goes out as page
        // "2" with pageSize "15".
        map.put("page", "" + page);
        map.put("pageSize", "15");
        return NetworkRequests.postRequest(UnionMemberGatherInfo.class, "getunionmemberinfolist", map, onSuccess, onError);
    }

    /**
     * 添加联盟
     * @param unionName   联盟名称
     * @param unionAnnouncement 联盟公告
     * @param unionIconUrl 联盟图片
     */
    public static Call<String> addUnion(String userID, String unionName, String unionAnnouncement, String unionIconUrl, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("unionName", unionName);
        map.put("unionAnnouncement", unionAnnouncement);
        // The icon URL is sent under unionHeadImg, the same key updateUnionHeadImage uses.
        map.put("unionHeadImg", unionIconUrl);
        return NetworkRequests.postRawRequest("addunioninfo", map, onSuccess, onError);
    }

    /***
     * 获取联盟公告
     * @param unionID 联盟id
     */
    public static Call<String> getUnionNotice(String unionID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        // Reading the notice goes through postRawRequest with no model class, like the update
        // calls and unlike getUnionInfo.
        return NetworkRequests.postRawRequest("getunionnotice", map, onSuccess, onError);
    }

    /***
     * 更新联盟申请信息
     * @param userID 用户ID
     * @param unionApplyInfoID 申请表ID
     * @param applyState 申请状态
     */
    public static Call<String> updateUnionMemberApply(String userID, String unionApplyInfoID, String applyState, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        // The caller's userID is sent as reviewID and the application row ID as applyID, so these
        // keys differ from the parameter names.
        map.put("reviewID", userID);
        map.put("applyID", unionApplyInfoID);
        map.put("applyState", applyState);
        return NetworkRequests.postRawRequest("updateunionmemberapplyinfo", map, onSuccess, onError);
    }

    /***
     * 获取申请联盟列表
     * @param page 页码
     */
    public static Call<String> getUnionMemberApplyList(String unionID, int page, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        map.put("page", "" + page);
        map.put("pageSize", "15");
        // Goes through postListRequest with UnionMemberApplyInfo.class. No userID is sent, only
        // the union, the page and a fixed page size of 15.
        return NetworkRequests.postListRequest(UnionMemberApplyInfo.class, "getunionmemberapplyinfolist", map, onSuccess, onError);
    }


    /***
     * 获取会员定价详情
     * @param memberTypeID 会员类型
     */
    public static Call<String> getMemberPriceDetails(String memberTypeID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        // The member type ID is sent under memberType, the key updateUnionMemberType also uses.
        map.put("memberType", memberTypeID);
        return NetworkRequests.postRequest(MemberPriceInfo.class, "memberpricedetails", map, onSuccess, onError);
    }

    /**
     * 添加联盟申请信息
     */
    public static Call<String> addUnionMemberApply(String userID, String unionID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("unionID", unionID);
        // Applying to join sends only the user and the union, with no model class.
        return NetworkRequests.postRawRequest("addunionmemberapply", map, onSuccess, onError);
    }

    /***
     * 搜索联盟
     * @param page 页码
     * @param pageSize 页量
     * @param keyWrod 关键字
     * @param userID 用户ID
     */
    public static Call<String> searchUnions(int page, int pageSize, String keyWrod, String userID,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // Both paging values are turned into strings, so page 1 with pageSize 20 becomes "1" and
        // "20". The keyWrod argument is sent under keyWord.
        map.put("pageSize", "" + pageSize);
        map.put("keyWord", keyWrod);
        map.put("userID", userID);
        return NetworkRequests.postListRequest(UnionInfo.class, "unionsearchlist", map, onSuccess, onError);
    }

    /**
     * 获取联盟问答列表
     */
    public static Call<String> getUnionQuestionsAnswers(int page, int pageSize, String unionID,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);
        map.put("unionID", unionID);
        // Lists answers for one union with paging chosen by the caller, through postListRequest
        // with AnswerInfo.class. No user is sent.
        return NetworkRequests.postListRequest(AnswerInfo.class, "unionquestionsanswerslist", map, onSuccess, onError);
    }


    /**
     * 添加联盟提问
     *
     * @param answersTitle        提问标题
     * @param problemDesc         问题描述
     * @param amount              悬赏数额
     * @param miniAmount          最小悬赏数额
     * @param questionsImgSToJson 问题图片
     */
    public static Call<String> addUnionQuestion(String unionID, String userID, String answersTitle, String problemDesc, String amount, String miniAmount, String questionsImgSToJson,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        map.put("userID", userID);
        map.put("answersTitle", answersTitle);
        // Several keys differ from the parameter names: problemDesc goes out as problemDescription
        // and questionsImgSToJson as questionsimg. amount and miniAmount are passed through as
        // given.
        map.put("problemDescription", problemDesc);
        map.put("amount", amount);
        map.put("miniAmount", miniAmount);
        map.put("questionsimg", questionsImgSToJson);
        return NetworkRequests.postRawRequest("questionsanswersadd", map, onSuccess, onError);
    }

    /***
     * 添加联盟答案
     * @param questionsAnswersID 问题id
     * @param userID 用戶id
     * @param answerContent 答案内容
     * @param answerImage 答案图片
     */
    public static Call<String> addAnswer(String questionsAnswersID, String userID, String answerContent, String answerImage,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("questionsAnswersID", questionsAnswersID);
        map.put("userID", userID);
        map.put("answerContent", answerContent);
        // The image argument is sent under the lowercase key answerimg, in the same style as
        // questionsimg in addUnionQuestion.
        map.put("answerimg", answerImage);
        return NetworkRequests.postRawRequest("answersadd", map, onSuccess, onError);
    }
}
