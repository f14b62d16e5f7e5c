/*
 * Builds and sends the task requests (listing, stages and steps, publishing, pinning, approval and
 * messages) plus the approval of dynamics, with one static method per endpoint. Every method fills
 * a fresh HashMap of string parameters, turning int page values into strings by concatenation. It
 * passes that map, an endpoint name and the caller's success and error callbacks to
 * NetworkRequests and returns the resulting Call. Methods that expect a typed reply give a model
 * class to postRequest or an element class to postListRequest; the rest use postRawRequest. The
 * class holds no state, so its methods can be called in any order.
 */
package app.net2;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenroto.shejiaoxuanshang.model.LeavingMessageInfo;
import com.zenroto.shejiaoxuanshang.model.TaskClassInfo;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.TaskOrderGatherInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserStageStepInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import retrofit2.Call;

public class TaskApi {

    /**
     * 用户任务列表
     */
    public static Call<String> getUserTaskList(String userID, String mark, int page,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // Concatenating with "" gives the int's decimal text, so page 3 becomes "3". Zero and
        // negative values are sent as they are, since nothing checks the range.
        map.put("page", "" + page);
        map.put("pageSize", "15");
        map.put("mark", mark);
        // The whole reply is modelled as one TaskOrderGatherInfo, not as a list, even though the
        // request is paged with a fixed pageSize of 15.
        return NetworkRequests.postRequest(TaskOrderGatherInfo.class, "usertasklist", map, success, error);
    }

    /**
     * 修改用户任务状态
     */
    public static Call<String> editUserTaskState(String userID, String taskID, String userTaskStageID, String mark,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                 BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("taskID", taskID);
        map.put("userTaskStageID", userTaskStageID);
        map.put("mark", mark);
        // The reply model is TaskOrderGatherInfo, the same one the user task list and
        // addTaskStageStep use.
        return NetworkRequests.postRequest(TaskOrderGatherInfo.class, "editusertaskstateinfo", map, success, error);
    }

    /**
     * 提交任务阶段步骤内容
     */
    public static Call<String> addTaskStageStep(String userID, String taskID, String userTaskStageID, String submitContent,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("taskID", taskID);
        map.put("userTaskStageID", userTaskStageID);
        map.put("submitContent", submitContent);
        // submitContent is a single string, so any structured step content must be turned into one
        // string by the caller before this call.
        return NetworkRequests.postRequest(TaskOrderGatherInfo.class, "taskstagestepadd", map, success, error);
    }

    /**
     * 查看任务阶段步骤详情
     */
    public static Call<String> getUserTaskStepInfo(String userID, String taskID, String userTaskStageID,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                   BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("taskID", taskID);
        map.put("userTaskStageID", userTaskStageID);
        // This call identifies the stage with the key userTaskStageID. getTaskStepDetails instead
        // sends taskStageID and expects a different reply model, UserStageStepInfo.
        return NetworkRequests.postRequest(TaskInfo.class, "usertaskstepinfo", map, success, error);
    }

    /**
     * 获取任务信息模型
     */
    public static Call<String> getTaskInfoModel(String userID, String taskID,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("taskID", taskID);
        return NetworkRequests.postRequest(TaskInfo.class, "taskinfomodel", map, success, error);
    }

    /**
     * 任务阶段新增
     */
    public static Call<String> addTaskStage(String userID, String taskID,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("taskID", taskID);
        // Adding a stage sends only userID and taskID, and the reply is tied to TaskInfo.
        return NetworkRequests.postRequest(TaskInfo.class, "addtaskstageinfo", map, success, error);
    }

    /**
     * 任务步骤详情
     */
    public static Call<String> getTaskStepDetails(String userID, String taskStageID,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("taskStageID", taskStageID);
        return NetworkRequests.postRequest(UserStageStepInfo.class, "taskstepdetails", map, success, error);
    }

    /**
     * 任务详情
     */
    public static Call<String> getTaskDetails(String userID, String taskID,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("taskID", taskID);
        return NetworkRequests.postRequest(TaskInfo.class, "taskdetails", map, success, error);
    }

    /**
     * Posts mark, unionID and userID to getservereteinfo with no model class. The parameter order
     * is unionID, mark, userID, while the map is filled in a different order, which makes no
     * difference to a HashMap.
     */
    public static Call<String> getServerReturnInfo(String unionID, String mark, String userID,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("mark", mark);
        map.put("unionID", unionID);
        map.put("userID", userID);
        return NetworkRequests.postRawRequest("getservereteinfo", map, success, error);
    }

    /**
     * 置顶或取消置顶
     */
    public static Call<String> setTaskTop(String taskID, String mark,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("taskID", taskID);
        map.put("mark", mark);
        // This has the same shape as setDynamicTop in DynamicApi, with taskID in place of
        // dynamicID; mark is passed through unchanged.
        return NetworkRequests.postRawRequest("tasktopoing", map, success, error);
    }

    /**
     * 任务阶段详情
     */
    public static Call<String> getStageTaskDetails(String userID, String taskID,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("taskID", taskID);
        return NetworkRequests.postRequest(TaskInfo.class, "stagetaskdetails", map, success, error);
    }

    /**
     * 任务类别
     */
    public static Call<String> getTaskClassList(BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> error) {
        // The map stays empty because this request takes no parameters, but a map is still passed
        // so the call matches NetworkRequests' signature.
        Map<String, String> map = new HashMap<>();
        return NetworkRequests.postListRequest(TaskClassInfo.class, "taskclasslist", map, success, error);
    }

    /**
     * 发布任务
     */
    public static Call<String> addTask(String unionID, String userID, String taskClassID, String keywordLabel,
                                       String taskTitle, String ensureAmount, String isStage, String creditScoreLimit,
                                       String markBillTime, String reviewTime, String signUPNum, String orderAmount,
                                       String taskID, String mark, String isUnion, String taskStageJson,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // Sixteen values go out as separate string fields with no checks, including amounts, times
        // and counts, so their format (for example how ensureAmount is written) is set by the
        // caller.
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        map.put("userID", userID);
        map.put("taskClassID", taskClassID);
        map.put("keywordLabel", keywordLabel);
        map.put("taskTitle", taskTitle);
        map.put("ensureAmount", ensureAmount);
        map.put("isStage", isStage);
        map.put("creditScoreLimit", creditScoreLimit);
        map.put("markBillTime", markBillTime);
        map.put("reviewTime", reviewTime);
        map.put("signUPNum", signUPNum);
        map.put("orderAmount", orderAmount);
        map.put("taskID", taskID);
        map.put("mark", mark);
        map.put("isUnion", isUnion);
        // taskStageJson is sent as a string the caller has already encoded; this method neither
        // builds nor validates that JSON.
        map.put("taskStageJson", taskStageJson);
        return NetworkRequests.postRawRequest("addtaskinfo", map, success, error);
    }

    /**
     * 退回任务
     */
    public static Call<String> refuseTaskApproval(String taskID, String userID, String reason,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("taskID", taskID);
        map.put("userID", userID);
        map.put("reason", reason);
        // Refusing adds a reason field, while approveTask sends only taskID and userID. Both are
        // raw posts without a reply model.
        return NetworkRequests.postRawRequest("approvalrefuse", map, success, error);
    }

    /**
     * 任务审核通过
     */
    public static Call<String> approveTask(String taskID, String userID,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("taskID", taskID);
        map.put("userID", userID);
        return NetworkRequests.postRawRequest("approvaladopt", map, success, error);
    }

    /**
     * 待审核的任务
     */
    public static Call<String> getUnexaminedTasks(int page, int pageSize, String unionID,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        // Unlike the paged calls in DynamicApi, the caller chooses pageSize here. For example,
        // page 1 and pageSize 20 are sent as "1" and "20".
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);
        map.put("unionID", unionID);
        return NetworkRequests.postListRequest(TaskInfo.class, "taskinfonotexamine", map, success, error);
    }

    /**
     * 留言列表。
     */
    public static Call<String> getLeavingMessages(int page, int pageSize, String taskID, String userID, String puserID,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);
        map.put("taskID", taskID);
        map.put("userID", userID);
        // The key is PuserID with a capital P, as in addLeavingMessage, whereas DynamicApi sends
        // puserID; each key string goes into the map exactly as written.
        map.put("PuserID", puserID);
        return NetworkRequests.postListRequest(LeavingMessageInfo.class, "leavingmessagelist", map, success, error);
    }

    /**
     * 新增留言
     */
    public static Call<String> addLeavingMessage(String taskID, String userID, String PuserID, String messageContent,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                 BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("taskID", taskID);
        map.put("userID", userID);
        map.put("PuserID", PuserID);
        map.put("messageContent", messageContent);
        return NetworkRequests.postRawRequest("addleavingmessageinfo", map, success, error);
    }

    /**
     * 审核通过动态
     */
    public static Call<String> approveDynamic(String dynamicID, String userID,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // This dynamic approval call and refuseDynamic below follow the same shape as approveTask
        // and refuseTaskApproval, with dynamicID in place of taskID and their own endpoint names.
        Map<String, String> map = new HashMap<>();
        map.put("dynamicID", dynamicID);
        map.put("userID", userID);
        return NetworkRequests.postRawRequest("dynamicapprovaladopt", map, success, error);
    }

    /**
     * 退回动态
     */
    public static Call<String> refuseDynamic(String dynamicID, String userID, String reason,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("dynamicID", dynamicID);
        map.put("userID", userID);
        map.put("reason", reason);
        return NetworkRequests.postRawRequest("dynamicapprovalrefuse", map, success, error);
    }

}
