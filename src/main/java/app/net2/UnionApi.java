/*
 * Builds and sends the union requests: pinned tasks, union lists, the tasks inside a union and the
 * unions a user has joined. Each static method puts its arguments into a new HashMap, converting
 * int page values to strings, and passes the map with the caller's callbacks to NetworkRequests.
 * It returns the resulting Call, and no state is kept between calls.
 */
package app.net2;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.IndexAddUnionInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.IndexFindTopTaskInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import retrofit2.Call;

public class UnionApi {

    /**
     * 首页置顶的任务
     */
    public static Call<String> getTopTaskList(String userID,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        return NetworkRequests.postRequest(IndexFindTopTaskInfo.class, "toptasklist", map, success, error);
    }

    /**
     * 获取商圈列表
     */
    public static Call<String> getUnionList(String userID, int page, int pageSize,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        // The caller supplies both page and pageSize; for example, page 2 and pageSize 10 become
        // "2" and "10".
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);
        map.put("userID", userID);
        // The reply is treated as a list whose elements are UnionInfo.
        return NetworkRequests.postListRequest(UnionInfo.class, "unionlist", map, success, error);
    }

    /**
     * 查询商圈中的任务列表
     */
    public static Call<String> getUnionTaskList(int page, int pageSize, String unionID, String taskClassID, String mark,
                                                String keyWord, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);
        map.put("unionID", unionID);
        // taskClassID, mark and keyWord are put in unchanged, null included, and no defaults are
        // added here.
        map.put("taskClassID", taskClassID);
        map.put("mark", mark);
        map.put("keyWord", keyWord);
        return NetworkRequests.postListRequest(TaskInfo.class, "uniontasklist", map, success, error);
    }

    /**
     * 获取已加入的商圈列表
     */
    public static Call<String> getJoinedUnions(String userID, int page, int pageSize,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);
        // Although this request is paged, it uses postRequest with IndexAddUnionInfo.class, so the
        // reply is handled as one object rather than as a list of UnionInfo.
        return NetworkRequests.postRequest(IndexAddUnionInfo.class, "joinunionlist", map, success, error);
    }

}
