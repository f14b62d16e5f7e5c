/*
 * Shows one union's posts as a paged list, 15 per page, by calling the keyword search for the
 * union in the arguments with an empty keyword. The memberType argument goes to the adapter, and
 * one click listener routes row buttons to pin or unpin, author profile, comment, link, praise and
 * reward. A reward takes two requests: showRewardPopup first fetches the post's reward info and
 * opens a RewardPopup, then that popup's confirm button calls rewardDynamic with the entered
 * amount. The popup is kept in a field so the success handler can close it. Pinning and refresh
 * both reload from page 1.
 */
package app.dynamic.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.BaseAdapter;

import app.dynamic.adapter.UnionDynamicAdapter;
import app.common.UserSession;
import app.net2.DynamicApi;
import app.popup2.RewardPopup;
import app.base.PagedListFragment;
import app.util.ErrorHandler;
import app.kit.util.NumberUtils;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoSearchResultActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserInRewardListActivity;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;
import com.zenroto.shejiaoxuanshang.model.UnionDynamicInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.DynamicRewardInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UnionDynamicFragment extends PagedListFragment<DynamicInfo> {
    /**
     * The only argument cached in initView; memberType is read from the arguments again inside
     * createAdapter.
     */
    private String unionId;
    /**
     * Payload of the latest successful page, overwritten on each one.
     */
    private UnionDynamicInfo unionDynamicInfo;
    private UnionDynamicAdapter dynamicAdapter;
    /**
     * Replaced each time showRewardPopup succeeds; read by the popup's own listener and by
     * rewardDynamic's success handler.
     */
    private RewardPopup rewardPopup;

    public static UnionDynamicFragment newInstance(String unionId, String memberType) {
        Bundle args = new Bundle();
        args.putString("unionID", unionId);
        args.putString("memberType", memberType);

        UnionDynamicFragment fragment = new UnionDynamicFragment();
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
        // Removes every child of the inherited title bar so no title content is shown.
        getTitleBar().getRootLayout().removeAllViews();

        Bundle arguments = this.getArguments();
        unionId = arguments.getString("unionID");

        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background));
        getRefreshListView().setFocusable(false);

        // Tapping the no-data view switches back to the loading status; the next call shows the
        // loading status at once for the first page.
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA,
                view -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        //加载进入首次加载
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void requestData(ResultCallback callback) {
        loadUnionDynamics(callback);
    }

    /**
     * 加载圈子动态列表
     */
    private void loadUnionDynamics(ResultCallback callback) {
        // An empty keyword fetches the union's posts unfiltered. Code 100 gives the page's list,
        // 101 gives an empty list, and any other code or a network failure gives null.
        addRequest("searchDynamicList", DynamicApi.searchDynamicList(unionId, UserSession
                        .getUserId(getAppContext()), "", getPageIndex() + "",
                (call, response) -> {
                    int errorCode = response.code;
                    if (100 == errorCode) {
                        unionDynamicInfo = (UnionDynamicInfo) response.object;
                        // The total count goes to the host only when it is the search results
                        // activity.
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
        dynamicAdapter = new UnionDynamicAdapter(getArguments()
                .getString("memberType"), getAppContext(), list, view -> {
            // The row index comes from the clicked view's tag, so the adapter must set an Integer
            // position on every clickable view.
            int index = (int) view.getTag();
            switch (view.getId()) {
                case R.id.iv_dynamic_item_reward://打赏
                    showRewardPopup(index, getItems().get(index).getDynamicID());
                    break;
                case R.id.tv_dynamic_is_top:// 置顶
                    // Only an exact "0" counts as unpinned and sends "1"; any other value,
                    // including null, sends "0".
                    if ("0".equals(getItems().get(index).getIsTop())) {
                        setDynamicTop("1", index);
                    } else {
                        setDynamicTop("0", index);
                    }
                    break;
                case R.id.ll_dynamic_item_head:// 头像/名称
                case R.id.tv_dynamic_item_name:// 头像/名称
                    // Both the avatar block and the name open the profile of the post's author.
                    String taUserId = getItems().get(index).getUserID();
                    Intent intent1 = new Intent(getAppContext(), PersonalHomeActivity.class);
                    intent1.putExtra("taUserID", taUserId);
                    startActivity(intent1);
                    break;
                case R.id.tv_dynamic_item_comment://评论
                    Log.i("devtag", "instanceAdapter: ");
                    Intent intent2 = new Intent(getAppContext(), DynamicInfoActivity.class);
                    intent2.putExtra("dynamicID", getItems().get(index).getDynamicID());
                    intent2.putExtra("isComment", true);
                    startActivity(intent2);
                    break;
                case R.id.tv_dynamic_item_link://链接地址
                    Intent intent3 = new Intent(getAppContext(), WebViewHelperActivity.class);
                    intent3.putExtra("title", getString(R.string.dynamic_link_content));
                    intent3.putExtra("url", list.get(index).getDynamicLink());
                    startActivity(intent3);
                    break;
                case R.id.tv_dynamic_item_praise://赞
                    String isGiveFabulous = getItems().get(index).getIsGiveFabulous();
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
        // The praise flag and count change in place only on code 100: flag "0" raises the count by
        // one and sets "1"; any other flag lowers it, never below 0, and sets "0".
        addRequest("operateDynamicInfo", DynamicApi.editDynamicInfo(dynamicId,
                UserSession.getUserId(getAppContext()), isGiveFabulous, "1",
                (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                    if (100 == response.code) {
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
    private void rewardDynamic(int index, String dynamicId, String money) {
        // money is the popup's text, which the confirm handler has already checked parses to a
        // non-zero number.
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting, false);
        addRequest("rewardDynamic", DynamicApi.dynamicReward(dynamicId, UserSession.getUserId(getAppContext()),
                "1", money, (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                    if (100 == response.code) {
                        // The popup is closed only on success, so after a failed request it stays
                        // open with the amount still entered.
                        if (rewardPopup != null && rewardPopup.isShowing()) {
                            rewardPopup.dismiss();
                        }
                        // Amounts are added as decimals, so 0.1 plus 0.2 gives 0.3, and keep
                        // Double's string form: "2" plus "10" gives "12.0". A non-numeric value on
                        // either side counts as 0.
                        BigDecimal sum = BigDecimal.valueOf(NumberUtils.parseDouble(money, 0.0))
                                .add(BigDecimal.valueOf(NumberUtils.parseDouble(getItems().get(index).getReceiveReward(), 0.0)));
                        getItems().get(index).setReceiveReward(sum.toPlainString());
                        dynamicAdapter.notifyDataSetChanged();

                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }

    /**
     * 显示打赏popup
     */
    private void showRewardPopup(final int index, final String dynamicId) {
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting, false);
        // The server message is toasted for every code. Both 100 and 101 open the popup; for 101
        // an empty head-image list and a total of "0" are made up so the popup can show a post
        // with no rewards yet. Other codes open nothing.
        addRequest("dynamicTopping", DynamicApi.rewardDynamic(dynamicId, "1", UserSession.getUserId(getAppContext()),
                (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                    if (response.code == 100 || 101 == response.code) {
                        DynamicRewardInfo rewardInfo;
                        if (100 == response.code) {
                            rewardInfo = (DynamicRewardInfo) response.object;
                        } else {
                            rewardInfo = new DynamicRewardInfo();
                            rewardInfo.setHeadImglist(new ArrayList<>());
                            rewardInfo.setTotalrewards("0");
                        }
                        // The listener reads rewardPopup through the field, which this statement
                        // assigns before any click can reach it.
                        rewardPopup = new RewardPopup(getContext(), rewardInfo, view -> {
                            switch (view.getId()) {
                                case R.id.tv_reward:
                                    // An amount that is zero or not numeric (both parse to 0) gets
                                    // a toast and no request: "0.00" or "abc" is refused, while
                                    // "5" goes on to rewardDynamic.
                                    if (NumberUtils.parseDouble(rewardPopup.getReason(), 0) == 0) {
                                        ToastLoadingManager.getInstance().showToastById(getAppContext(), R.string.input_reward_money);
                                        return;
                                    }
                                    rewardDynamic(index, dynamicId, rewardPopup.getReason());
                                    break;
                                case R.id.tv_reward_people_count:
                                    // Opens the list of users who rewarded this post, sending mark
                                    // "1" and the post ID as keyID.
                                    Intent intent1 = new Intent(getAppContext(), UserInRewardListActivity.class);
                                    intent1.putExtra("mark", "1");
                                    intent1.putExtra("keyID", dynamicId);
                                    startActivity(intent1);
                                    break;
                            }
                        });
                        // Shown centred over the fragment's content layout.
                        rewardPopup.showAtLocation(getContentLayout(), Gravity.CENTER, 0, 0);
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }

    // item点击事件
    @Override
    protected void onItemClick(int itemPosition) {
        Intent intent = new Intent(getAppContext(), DynamicInfoActivity.class);
        intent.putExtra("dynamicID", getItems().get(itemPosition).getDynamicID());
        getAppContext().startActivity(intent);
    }

    /**
     * 置顶
     */
    private void setDynamicTop(String isTop, int index) {
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting, false);
        // On success the list reloads from page 1, and the host activity is cast to
        // UnionInfoActivity and told to reload as well, so only that activity can host a fragment
        // that pins posts.
        addRequest("dynamicTopping", DynamicApi.setDynamicTop(getItems().get(index).getDynamicID(), isTop,
                (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                    if (response.code == 100) {
                        setPageIndex(1);
                        loadData();
                        ((UnionInfoActivity) getActivity()).reload();
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }

    /**
     * 刷新帖子列表
     */
    public void refresh() {
        // Public hook for the host to reload the list from page 1.
        setPageIndex(1);
        loadData();
    }
}
