/*
 * Shows a paged list of dynamic posts, 15 per page, whose source depends on the "type" argument:
 * "0" and "1" load one user's posts, "2" loads the signed-in user's collection and "3" searches a
 * union's posts by keyword. The paged base class calls requestData for each page, and every loader
 * turns the server's response code into a list, an empty list or null for the callback. A single
 * click listener handed to the adapter routes each row button to praise, reward, comment, link,
 * delete or un-collect actions. Praise and reward patch the cached item and redraw, while delete
 * and un-collect reload from page 1.
 */
package app.dynamic.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import app.dynamic.adapter.DynamicListAdapter;
import app.common.UserSession;
import app.net2.DynamicApi;
import app.base.PagedListFragment;
import app.util.ErrorHandler;
import app.kit.util.NumberUtils;
import com.base.utils.dialog.PayPasswordDialog;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoSearchResultActivity;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;
import com.zenroto.shejiaoxuanshang.model.UnionDynamicInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DynamicListFragment extends PagedListFragment<DynamicInfo> {

    /**
     * Raw mode string from the arguments; it selects the loader in requestData, is passed to the
     * adapter, and decides what the delete button does.
     */
    private String type;
    /**
     * unionId and keyWords are sent only by the search loader, and taUserId only in mode "1";
     * initView turns a null or empty keyWords or taUserId into "".
     */
    private String unionId, taUserId, keyWords;
    /**
     * Payload of the latest successful search page, overwritten on each one; it carries both that
     * page's posts and the total post count.
     */
    private UnionDynamicInfo unionDynamicInfo;
    /**
     * Kept in a field so the praise and reward handlers can call notifyDataSetChanged after they
     * change an item in place.
     */
    private DynamicListAdapter dynamicAdapter;

    /**
     * The bundle keys here must match the ones initView reads back, including the capitalised
     * "unionID" and "taUserID".
     */
    public static DynamicListFragment newInstance(String type, String unionId, String keyWords, String taUserId) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("unionID", unionId);
        args.putString("keyWords", keyWords);
        args.putString("taUserID", taUserId);
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initView() {
        super.initView();
        // Removes every child of the inherited title bar so that no title content appears above
        // the list.
        getTitleBar().getRootLayout().removeAllViews();

        // The bundle is read without a null check, so the fragment has to be created through
        // newInstance.
        Bundle arguments = this.getArguments();
        type = arguments.getString("type");
        unionId = arguments.getString("unionID");
        keyWords = arguments.getString("keyWords");
        taUserId = arguments.getString("taUserID");

        // Normalising to "" means the search and user-list requests never receive null for these
        // two values.
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        if (TextUtils.isEmpty(taUserId)) {
            taUserId = "";
        }
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background));
        getRefreshListView().setFocusable(false);

        // Tapping the no-data view switches back to the loading status; the next call shows the
        // loading status straight away for the first page.
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA,
                view -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        //加载进入首次加载
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void requestData(ResultCallback callback) {
        // Any type other than "0" to "3" leaves -1, which matches no case in the second switch, so
        // no request is sent and the callback is not called for that page.
        int typeValue = -1;
        switch (type) {
            case "0":
                typeValue = 0;
                break;
            case "1":
                typeValue = 1;
                break;
            case "2":
                typeValue = 2;
                break;
            case "3":
                typeValue = 3;
                break;
        }
        switch (typeValue) {
            case 0:
            // Modes 0 and 1 share one loader, which chooses whose posts to fetch from type.
            case 1:
                loadUserDynamics(callback);
                break;
            case 2:
                loadCollectList(callback);
                break;
            case 3:
                loadSearchResults(callback);
                break;
        }
    }

    /**
     * Fetches the signed-in user's collection for the current page. Code 100 hands response.object
     * straight on, 101 becomes an empty list, and any other code passes null, the same value a
     * network failure produces.
     */
    private void loadCollectList(ResultCallback callback) {
        addRequest("getUserCollectList", DynamicApi.getUserCollectList(UserSession.getUserId(getContext()),
                getPageIndex() + "", (call, response) -> {
                    int errorCode = response.code;
                    if (100 == errorCode) {
                        callback.onResult(response.object);
                    } else if (101 == errorCode) {
                        callback.onResult(new ArrayList<>());
                    } else {
                        callback.onResult(null);
                    }
                }, (call, error) -> callback.onResult(null)));
    }

    private void loadUserDynamics(ResultCallback callback) {
        String userId = UserSession.getUserId(getContext());
        // In mode "1" the request is for taUserId's posts; in mode "0" it is for the signed-in
        // user's own posts.
        addRequest("getUserDynamicList", DynamicApi.getUserDynamicList("1".equals(type) ? taUserId : userId,
                getPageIndex() + "", (call, response) -> {
                    int errorCode = response.code;
                    if (100 == errorCode) {
                        callback.onResult(response.object);
                    } else if (101 == errorCode) {
                        callback.onResult(new ArrayList<>());
                    } else {
                        callback.onResult(null);
                    }
                }, (call, error) -> callback.onResult(null)));
    }

    /**
     * Searches the union's posts for keyWords; the keywords in force when a page is requested are
     * the ones sent, so setKeyWords must run before the reload.
     */
    private void loadSearchResults(ResultCallback callback) {
        addRequest("searchDynamicList", DynamicApi.searchDynamicList(unionId, UserSession.getUserId(getAppContext()),
                keyWords, getPageIndex() + "", (call, response) -> {
                    int errorCode = response.code;
                    if (100 == errorCode) {
                        unionDynamicInfo = (UnionDynamicInfo) response.object;
                        // Only when the host is the search results activity does the total from
                        // getDynamicNum go to its refreshDynamicCount; with any other host just
                        // the list is returned.
                        if (getActivity() instanceof UnionInfoSearchResultActivity) {
                            ((UnionInfoSearchResultActivity) getActivity())
                                    .refreshDynamicCount(unionDynamicInfo.getDynamicNum());
                        }
                        callback.onResult(unionDynamicInfo.getDynamicList());
                    } else if (101 == errorCode) {
                        callback.onResult(new ArrayList<>());
                    } else {
                        callback.onResult(null);
                    }
                }, (call, error) -> callback.onResult(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<DynamicInfo> list) {
        // One listener serves every row button. The row position is read from the clicked view's
        // tag, which is cast to int, so the adapter has to tag each clickable view with an Integer
        // index into getItems().
        dynamicAdapter = new DynamicListAdapter(getAppContext(), type, list, view -> {
            int index = (int) view.getTag();
            switch (view.getId()) {
                case R.id.iv_dynamic_item_reward://打赏
                    rewardDynamic(index, getItems().get(index).getDynamicID());
                    break;
                case R.id.tv_dynamic_item_comment://评论
                    Intent intent2 = new Intent(getAppContext(), DynamicInfoActivity.class);
                    intent2.putExtra("dynamicID", getItems().get(index).getDynamicID());
                    intent2.putExtra("isComment", true);
                    startActivity(intent2);
                    break;
                case R.id.tv_dynamic_item_delete:
                    // Delete means removing your own post in mode "0" and un-collecting in mode
                    // "2"; in modes "1" and "3" this button does nothing here.
                    if ("0".equals(type)) {//我的动态：删除
                        deleteDynamic(index);
                    } else if ("2".equals(type)) {//我的收藏：取消收藏
                        cancelCollect(index);
                    }
                    break;
                case R.id.tv_dynamic_item_link://链接地址
                    Intent intent3 = new Intent(getAppContext(), WebViewHelperActivity.class);
                    intent3.putExtra("title", getString(R.string.dynamic_link_content));
                    intent3.putExtra("url", list.get(index).getDynamicLink());
                    startActivity(intent3);
                    break;
                case R.id.tv_dynamic_item_praise://赞
                    String isGiveFabulous = getItems().get(index).getIsGiveFabulous();
                    // The current flag goes along so that, once the request succeeds, the handler
                    // knows which way to flip the count.
                    togglePraise(index, isGiveFabulous,
                            getItems().get(index).getDynamicID());
                    break;
            }
        });
        return dynamicAdapter;
    }

    /**
     * 点赞
     */
    private void togglePraise(int index, String isGiveFabulous, String dynamicId) {
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting, false);
        // Sends the current flag with "1" as the last argument. The server message is toasted
        // whatever the code, and only code 100 updates the item. For example, praiseNum "5" with
        // flag "0" becomes "6" and "1", while "0" with flag "1" stays "0" and the flag becomes
        // "0".
        addRequest("operateDynamicInfo", DynamicApi.editDynamicInfo(dynamicId,
                UserSession.getUserId(getAppContext()), isGiveFabulous, "1",
                (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                    if (100 == response.code) {
                        // A non-numeric or missing count is taken as 0 before being raised or
                        // lowered.
                        int oldCount = NumberUtils.parseInt(getItems().get(index).getPraiseNum(), 0);
                        if ("0".equals(isGiveFabulous)) {
                            getItems().get(index).setPraiseNum("" + (oldCount + 1));
                            getItems().get(index).setIsGiveFabulous("1");
                        } else {
                            if (oldCount > 0) {
                                getItems().get(index).setPraiseNum("" + (oldCount - 1));
                            }
                            getItems().get(index).setIsGiveFabulous("0");
                        }
                        dynamicAdapter.notifyDataSetChanged();
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }

    /**
     * 打赏
     */
    private void rewardDynamic(int index, String dynamicId) {
        // The reward request is sent only from the dialog's result callback, and that result, cast
        // to String, is used as the amount.
        PayPasswordDialog.show(getAppContext(), result -> {
            String money = (String) result;
            ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting, false);
            addRequest("rewardDynamic", DynamicApi.dynamicReward(dynamicId,
                    UserSession.getUserId(getAppContext()), "1", money,
                    (call, response) -> {
                        ToastLoadingManager.getInstance().dismissLoading();
                        ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                        if (100 == response.code) {
                            // Amounts are added as decimals, so 0.1 plus 0.2 gives 0.3, and keep
                            // Double's string form: "2" plus "10" gives "12.0", and "2.5" plus "10"
                            // gives "12.5". A non-numeric value on either side counts as 0.
                            BigDecimal sum = BigDecimal.valueOf(NumberUtils.parseDouble(money, 0.0))
                                    .add(BigDecimal.valueOf(NumberUtils.parseDouble(getItems().get(index).getReceiveReward(), 0.0)));
                            // toPlainString keeps exponent notation out of the stored text: a
                            // total of 1.0E-7 is written as "0.00000010".
                            getItems().get(index).setReceiveReward(sum.toPlainString());
                            dynamicAdapter.notifyDataSetChanged();
                        }
                    }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(int index) {
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting, false);
        // Uses the same edit call as praise, but with "1" and "0" as the last two arguments. On
        // success the list reloads instead of removing the row locally.
        addRequest("operateDynamicInfo", DynamicApi.editDynamicInfo(getItems().get(index).getDynamicID(),
                UserSession.getUserId(getAppContext()), "1", "0",
                (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                    if (100 == response.code) {
                        // Resetting the page first makes the reload request page 1 rather than the
                        // last page that was reached.
                        setPageIndex(1);
                        loadData();
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }

    /**
     * 删除帖子
     */
    private void deleteDynamic(int index) {
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting, false);
        // Note the argument order: user ID first, then post ID, the reverse of editDynamicInfo.
        addRequest("deleteDynamicItem", DynamicApi.deleteUserDynamic(UserSession.getUserId(getAppContext()),
                getItems().get(index).getDynamicID(),
                (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                    if (100 == response.code) {
                        setPageIndex(1);
                        loadData();
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }

    // item点击事件
    @Override
    protected void onItemClick(int itemPosition) {
        // A row tap opens the same detail screen as the comment button but without the isComment
        // extra.
        Intent intent = new Intent(getAppContext(), DynamicInfoActivity.class);
        intent.putExtra("dynamicID", getItems().get(itemPosition).getDynamicID());
        getAppContext().startActivity(intent);
    }

    /**
     * 刷新搜索帖子列表
     */
    public void setKeyWords(String keyWords) {
        // Stores the new terms and reloads from page 1; only mode "3" sends keyWords, so in other
        // modes this is just a reload.
        this.keyWords = keyWords;
        setPageIndex(1);
        loadData();
    }
}
