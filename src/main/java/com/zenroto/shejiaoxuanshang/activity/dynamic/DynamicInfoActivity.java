/*
 * Shows one dynamic post in detail, with its paged comments in a list whose header view holds the
 * post. Loading asks for the post first. After a 100 response it binds the post into the header,
 * and only then does it ask for the current comment page and hand it to the paging base's
 * callback. The share, collect, praise, comment, link, profile and reward actions each send a
 * request. On code 100 most of them update the in-memory DynamicInfo or comment items and their
 * views in place. A new comment instead resets to page 1 and retries. The dynamicInfo field is
 * shared state that the collect, praise, link, profile and share handlers read, so it must first
 * be set by a successful detail response.
 */
package com.zenroto.shejiaoxuanshang.activity.dynamic;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BasePagingList;
import app.util.ErrorHandler;
import app.kit.util.NumberUtils;
import app.frame.utils.dialog.InputDialogHelper;
import app.dynamic.adapter.DynamicGalleryAdapter;
import app.dynamic.adapter.DynamicCommentAdapter;
import app.common.PictureHelper;
import app.common.ShareDialogHelper;
import app.common.UserSession;
import app.popup2.RewardPopup;
import app.net2.DynamicApi;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.third.ShareParams;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.login.LoginActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserInRewardListActivity;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.DynamicCommentInfo;
import com.zenroto.shejiaoxuanshang.model.DynamicGalleryInfo;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.DynamicRewardInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Paging list of DynamicCommentInfo with a 15-item page size and refresh turned off. The list's
 * header view holds the post, and one OnClickListener serves all the header controls and the
 * title-bar collect button.
 */
public class DynamicInfoActivity extends BasePagingList<DynamicCommentInfo> implements View.OnClickListener {
    /**
     * Id of the post, read from the "dynamicID" extra. It is sent with the detail, comment-list,
     * collect/praise, reward and comment requests.
     */
    private String dynamicId;
    /**
     * From the "isHiddenOperation" extra. When true it hides the share button, the title-bar
     * collect button and the header's hiddenLayout.
     */
    private boolean isHiddenOperation;
    /**
     * Stays null until the first code-100 detail response; after that the action handlers change
     * it in place.
     */
    private DynamicInfo dynamicInfo;

    private ImageView headImage;
    private TextView nameText;
    private ImageView collectButton;
    private ImageView collectImage;
    private TextView contentText;
    private TextView linkText;
    private HHAtMostGridView galleryGrid;
    private TextView timeText;
    private TextView allRewardText;
    private TextView praiseText;
    private TextView commentText;
    private ImageView rewardImage;
    private TextView noPassReasonText;
    private LinearLayout hiddenLayout;

    /**
     * Replaced by each code-100 comment page, so it holds only the most recent page and not the
     * whole list.
     */
    private List<DynamicCommentInfo> comments = new ArrayList<>();
    private DynamicCommentAdapter commentAdapter;

    /**
     * Kept as a field so that sendReward can dismiss the popup when a reward succeeds.
     */
    private RewardPopup rewardPopup;
    /**
     * Makes sure the "isComment" extra opens the comment dialog at most once, even though bindData
     * runs after every successful detail load.
     */
    private boolean isCommentChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.dynamic_info);
        // The title bar's right button becomes the share action; its click handler is attached
        // only in bindData, once dynamicInfo exists.
        getTitleBar().getRightButton().setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_share, 0, 0, 0);
        dynamicId = getIntent().getStringExtra("dynamicID");
        isHiddenOperation = getIntent().getBooleanExtra("isHiddenOperation", false);
        if (isHiddenOperation) {
            getTitleBar().getRightButton().setVisibility(View.GONE);
        }
        // Created hidden with no id or listener. bindData later gives it the header collect
        // image's id, an icon and layout params, then shows it.
        collectButton = new ImageView(getContext());
        getTitleBar().getRightContainer().addView(collectButton);
        collectButton.setVisibility(View.GONE);
        initHeaderView();
        bindClickListeners();
        // Changes the existing list layout params in place: height wraps content and there is a
        // 15dp margin on every side. The cast assumes the list sits in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getListView().getLayoutParams();
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        int dip15 = DensityUtils.dip2px(getContext(), 15);
        params.leftMargin = dip15;
        params.topMargin = dip15;
        params.rightMargin = dip15;
        params.bottomMargin = dip15;
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * Inflates the post layout as a list header and caches its views. This must run before
     * bindClickListeners, which dereferences these fields.
     */
    private void initHeaderView() {
        View headerView = View.inflate(getContext(), R.layout.activity_dynamic_info, null);
        getListView().addHeaderView(headerView);
        headImage = headerView.findViewById(R.id.iv_dynamic_info_head);
        nameText = headerView.findViewById(R.id.tv_dynamic_info_name);
        collectImage = headerView.findViewById(R.id.iv_dynamic_info_collect);
        contentText = headerView.findViewById(R.id.tv_dynamic_info_content);
        linkText = headerView.findViewById(R.id.tv_dynamic_info_link);
        galleryGrid = headerView.findViewById(R.id.gv_dynamic_info_gallery);
        timeText = headerView.findViewById(R.id.tv_dynamic_info_time);
        praiseText = headerView.findViewById(R.id.tv_dynamic_info_praise);
        commentText = headerView.findViewById(R.id.tv_dynamic_info_comment);
        rewardImage = headerView.findViewById(R.id.iv_dynamic_info_reward);
        allRewardText = headerView.findViewById(R.id.tv_dynamic_info_all_reward);
        noPassReasonText = headerView.findViewById(R.id.tv_dynamic_info_no_pass_reason);
        hiddenLayout = headerView.findViewById(R.id.ll_dynamic_info_hidden);
        galleryGrid.setSelector(R.color.transparent);
    }

    private void bindClickListeners() {
        collectImage.setOnClickListener(this);
        linkText.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        rewardImage.setOnClickListener(this);
        headImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    /**
     * Fills the header and title bar from dynamicInfo. A "1" value means collected or praised; any
     * other value, including null, shows the off icon. It runs on every successful detail
     * response.
     */
    private void bindData() {
        // The lambda reads dynamicInfo when clicked, so a share after a reload uses the newest
        // data.
        getTitleBar().getRightButton().setOnClickListener(v -> {
            //分享点击
            ShareParams params = new ShareParams();
            params.setActivity(DynamicInfoActivity.this);
            params.setLocalImagePath(PictureHelper.createImagePath());
            params.setTitle(dynamicInfo.getDynamicContent());
            params.setSummary(dynamicInfo.getDynamicContent());
            params.setTargetUrl(dynamicInfo.getShareUrl());
            List<DynamicGalleryInfo> galleryList = dynamicInfo.getDynamicImgList();
            // Uses the first gallery thumbnail as the share image if one exists. Otherwise, when
            // no image URL ended up set, a bundled logo bitmap is used.
            if (galleryList != null && galleryList.size() > 0) {
                if (!TextUtils.isEmpty(galleryList.get(0).getThumbImg())) {
                    params.setImageUrl(galleryList.get(0).getThumbImg());
                }
            }
            if (TextUtils.isEmpty(params.getImageUrl())) {
                params.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo));
            }
            ShareDialogHelper.showShareDialog(getContext(), getRootLayout(), params);
        });
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, dynamicInfo.getHeadImg(), headImage);
        nameText.setText(dynamicInfo.getNickName());
        collectButton.setVisibility(View.VISIBLE);
        // Reusing the header collect image's id sends title-bar clicks to the same onClick case,
        // so both buttons toggle collection through operateDynamic.
        collectButton.setId(R.id.iv_dynamic_info_collect);
        collectButton.setOnClickListener(this);
        if ("1".equals(dynamicInfo.getIsCollect())) {
            collectButton.setImageResource(R.drawable.have_collect);
        } else {
            collectButton.setImageResource(R.drawable.no_collect);
        }
        // Rebuilt on each bind: wraps width, fills height, is centred, with a 10dp margin on left
        // and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = DensityUtils.dip2px(getContext(), 10);
        params.rightMargin = DensityUtils.dip2px(getContext(), 10);
        collectButton.setLayoutParams(params);
        if ("1".equals(dynamicInfo.getIsCollect())) {
            collectImage.setImageResource(R.drawable.have_collect);
        } else {
            collectImage.setImageResource(R.drawable.no_collect);
        }
        contentText.setText(dynamicInfo.getDynamicContent());
        if (TextUtils.isEmpty(dynamicInfo.getDynamicLink())) {
            linkText.setVisibility(View.GONE);
        } else {
            linkText.setVisibility(View.VISIBLE);
            linkText.setText(dynamicInfo.getDynamicLink());
        }
        DynamicGalleryAdapter galleryAdapter = new DynamicGalleryAdapter(getContext(), dynamicInfo.getDynamicImgList());
        galleryGrid.setAdapter(galleryAdapter);
        timeText.setText(dynamicInfo.getAddTime());
        // The reward total is shown as the currency-unit string followed by the server's value.
        // sendReward later rewrites this same text when the post itself is rewarded.
        allRewardText.setText(getString(R.string.rmb_unit) + dynamicInfo.getReceiveReward());
        praiseText.setText(dynamicInfo.getPraiseNum());
        if ("1".equals(dynamicInfo.getIsGiveFabulous())) {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_praise, 0, 0, 0);
        } else {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_praise, 0, 0, 0);
        }
        commentText.setText(dynamicInfo.getCommentNum());
        commentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_comment, 0, 0, 0);
        if (isHiddenOperation) {
            collectButton.setVisibility(View.GONE);
            hiddenLayout.setVisibility(View.GONE);
        }
        // The flag is set before the extra is checked, so even a later reload without the dialog
        // will not open it again.
        if (!isCommentChecked) {
            isCommentChecked = true;
            if (getIntent().getBooleanExtra("isComment", false)) {
                sendComment("0", "0", "1");
            }
        }
        //审核不通过理由
        String reason = dynamicInfo.getNoPassReason();
        // The text is set even when reason is empty or null; visibility alone decides whether it
        // is shown.
        noPassReasonText.setText(getString(R.string.no_pass_reason) + "：" + reason);
        if (TextUtils.isEmpty(reason)) {
            noPassReasonText.setVisibility(View.GONE);
        } else {
            noPassReasonText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<DynamicCommentInfo> items) {
        commentAdapter = new DynamicCommentAdapter(getContext(), items, new DynamicCommentClickListener(this));
        return commentAdapter;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void requestData(ResultCallback callback) {
        // Code 100 stores the post, shows the content, binds the header and then chains the
        // comment request using the same callback. Code 101 shows the no-data view, and any other
        // code or a network failure shows the failed view.
        addRequest("getDynamicInfo", DynamicApi.getDynamicDetails(dynamicId, UserSession.getUserId(getContext()), (call, response) -> {
            int code = response.code;
            if (100 == code) {
                dynamicInfo = (DynamicInfo) response.object;
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                bindData();
                loadComments(callback);
            } else if (101 == code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, exception) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    private void loadComments(ResultCallback callback) {
        // The page index comes from the base class and is sent as a string. On code 100 the
        // response object is cast to the comment list and passed to the base callback.
        addRequest("getDynamicInfo", DynamicApi.getDynamicCommentList(dynamicId, getPageIndex() + "", UserSession.getUserId(getContext()), (call, response) -> {
            int code = response.code;
            if (100 == code) {
                comments = (List<DynamicCommentInfo>) response.object;
                callback.onResult(comments);
            } else if (101 == code) {
                // No comments: report an empty page and, on the first page, reset the adapter to an
                // empty list. State stays SUCCESS, so the header still shows instead of a no-data view.
                callback.onResult(new ArrayList<>());
                if (getPageIndex() == 1) {
                    // A new empty adapter is made through createAdapter, so commentAdapter then
                    // points at the empty list too.
                    getListView().setAdapter(createAdapter(new ArrayList<>()));
                }
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else {
                // Codes other than 100 and 101, and network failures, switch the whole screen to
                // the failed view, header included.
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, exception) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        // The ids are from the header layout. The title-bar collect button shares
        // R.id.iv_dynamic_info_collect, so it ends up in the collect case.
        switch (v.getId()) {
            case R.id.iv_dynamic_info_reward: //打赏点击
                // Mark "1" means the post itself is rewarded; position 0 is passed but only used
                // when the mark is something else.
                showRewardDialog(dynamicId, "1", 0);
                break;
            case R.id.iv_dynamic_info_collect://收藏点击
                // The current collect state is sent as the tag and flag "0" picks collection;
                // operateDynamic flips the state after success.
                operateDynamic(dynamicInfo.getIsCollect(), "0");
                break;
            case R.id.tv_dynamic_info_comment://评论点击
                // The same arguments that the "isComment" extra uses in bindData.
                sendComment("0", "0", "1");
                break;
            case R.id.tv_dynamic_info_link://链接点击
                Intent intent = new Intent(getContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.dynamic_link_content));
                intent.putExtra("url", dynamicInfo.getDynamicLink());
                startActivity(intent);
                break;
            case R.id.tv_dynamic_info_praise://点赞点击
                // The current praise state is the tag and flag "1" picks praise; on success the
                // count in the header moves by one.
                operateDynamic(dynamicInfo.getIsGiveFabulous(), "1");
                break;
            case R.id.iv_dynamic_info_head://头像点击
            case R.id.tv_dynamic_info_name://名字点击
                String userID = dynamicInfo.getUserID();
                // Opens the author's home with the post's user id in the "taUserID" extra. Head
                // and name clicks share this case.
                Intent homeIntent = new Intent(getContext(), PersonalHomeActivity.class);
                homeIntent.putExtra("taUserID", userID);
                startActivity(homeIntent);
                break;
        }
    }

    //打赏
    void showRewardDialog(final String keyId, final String mark, final int position) {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("dynamicTopping", DynamicApi.rewardDynamic(keyId, mark, UserSession.getUserId(getContext()), (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            int code = response.code;
            if (100 == code || 101 == code) {
                DynamicRewardInfo rewardInfo;
                if (100 == response.code) {
                    rewardInfo = (DynamicRewardInfo) response.object;
                } else {
                    // Code 101 still opens the popup, with an empty head-image list and a total of
                    // "0", so a first reward can be given.
                    rewardInfo = new DynamicRewardInfo();
                    rewardInfo.setHeadImglist(new ArrayList<>());
                    rewardInfo.setTotalrewards("0");
                }
                rewardPopup = new RewardPopup(getContext(), rewardInfo, v -> {
                    switch (v.getId()) {
                        case R.id.tv_reward_people_count:
                            Intent intent = new Intent(getContext(), UserInRewardListActivity.class);
                            intent.putExtra("mark", mark);
                            intent.putExtra("keyID", keyId);
                            startActivity(intent);
                            break;
                        case R.id.tv_reward://去赏点击
                            // If the input does not parse, NumberUtils falls back to 0.00, so
                            // empty, zero and unparsable input all show the prompt and stop here.
                            double money = NumberUtils.parseDouble(rewardPopup.getReason(), 0.00);
                            if (0.00 == money) {
                                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_reward_money);
                                return;
                            }
                            // The raw input string is sent, not the parsed double; sendReward
                            // parses it again for the local total.
                            sendReward(keyId, rewardPopup.getReason(), mark, position);
                            break;
                    }
                });
                rewardPopup.showAtLocation(getContentLayout(), Gravity.CENTER, 0, 0);
            }
        }, (call, exception) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }

    /**
     * After a code-100 reward it closes the popup and adds the amount to a local total without
     * reloading. Mark "1" updates the post; any other mark updates the comment at position in the
     * current items.
     */
    private void sendReward(final String keyID, final String money, final String mark, final int position) {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("rewardDynamic", DynamicApi.dynamicReward(keyID, UserSession.getUserId(getContext()), mark, money, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            if (100 == response.code) {
                if (rewardPopup != null && rewardPopup.isShowing()) {
                    rewardPopup.dismiss();
                }
                if ("1".equals(mark)) {
                    // If the stored total or the amount does not parse, it counts as 0.00, so the
                    // total is left as it was or set to just the amount.
                    double dynamicMoney = NumberUtils.parseDouble(dynamicInfo.getReceiveReward(), 0.00);
                    double rewardMoney = NumberUtils.parseDouble(money, 0.00);
                    // Sums as decimals and turns the result back into a string. For example, "12"
                    // plus "3" gives "15.0", and "0.1" plus "0.2" gives "0.3".
                    String value = BigDecimal.valueOf(dynamicMoney).add(BigDecimal.valueOf(rewardMoney)).toPlainString();
                    dynamicInfo.setReceiveReward(value);
                    allRewardText.setText(getString(R.string.rmb_unit) + value);
                } else {
                    // For example, a comment holding "2.5" rewarded with "1" becomes "3.5". The
                    // position must still index the current items list.
                    double oldValue = NumberUtils.parseDouble(getItems().get(position).getReceiveReward(), 0.00);
                    double rewardValue = NumberUtils.parseDouble(money, 0.00);
                    String value = BigDecimal.valueOf(oldValue).add(BigDecimal.valueOf(rewardValue)).toPlainString();
                    getItems().get(position).setReceiveReward(value);
                    commentAdapter.notifyDataSetChanged();
                }

            }
        }, (call, exception) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }

    /**
     * The three string arguments go to the add-comment request as given. Login is checked only
     * after the user submits the input dialog.
     */
    void sendComment(final String isReply, final String replyID, final String type) {
        InputDialogHelper.show(getContext(), null, bundle -> {
            // A logged-out user gets LoginActivity instead and the typed text is not sent.
            if (UserSession.isLoggedIn(getContext())) {
                ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
                addRequest("commentDynamic", DynamicApi.addDynamicComment(dynamicId, UserSession.getUserId(getContext()), bundle.getString("content"), isReply, replyID, type, (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                    if (100 == response.code) {
                        InputDialogHelper.dismiss();
                        // A successful comment does not insert locally. It goes back to page 1 and
                        // retries, so the post and the first comment page are requested again.
                        setPageIndex(1);
                        onRetry();
                    }
                }, (call, exception) -> ErrorHandler.handleRequestFailure(getContext(), call)));
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
    }

    /**
     * 操作动态
     *
     * @param tag  当前状态：0为未操作、1为已操作
     * @param flag 0为收藏、1为点赞
     */
    private void operateDynamic(String tag, String flag) {
        // tag is the state before the click; after a 100 response the local state flips without a
        // reload. Both the title-bar collect button and the header collect image are updated here.
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        // Loading is dismissed and the server message is shown for every response; local state
        // changes only on code 100.
        addRequest("operateDynamicInfo", DynamicApi.editDynamicInfo(dynamicId, UserSession.getUserId(getContext()), tag, flag, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            if (100 == response.code) {
                if ("0".equals(flag)) {//收藏
                    if ("0".equals(tag)) {
                        dynamicInfo.setIsCollect("1");
                        collectButton.setImageResource(R.drawable.have_collect);
                        collectImage.setImageResource(R.drawable.have_collect);
                    } else {
                        dynamicInfo.setIsCollect("0");
                        collectButton.setImageResource(R.drawable.no_collect);
                        collectImage.setImageResource(R.drawable.no_collect);
                    }
                } else {//点赞
                    // The count is parsed again from dynamicInfo and is 0 if it does not parse.
                    // For example, "5" with tag "0" becomes "6", and with tag "1" it becomes "4".
                    int praiseNum = NumberUtils.parseInt(dynamicInfo.getPraiseNum(), 0);
                    if ("0".equals(tag)) {
                        dynamicInfo.setIsGiveFabulous("1");
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_praise, 0, 0, 0);
                        praiseText.setText((praiseNum + 1) + "");
                        dynamicInfo.setPraiseNum((praiseNum + 1) + "");
                    } else {
                        dynamicInfo.setIsGiveFabulous("0");
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_praise, 0, 0, 0);
                        // Un-praising at 0 leaves the count text as it is instead of going
                        // negative.
                        if (praiseNum > 0) {
                            praiseText.setText((praiseNum - 1) + "");
                            dynamicInfo.setPraiseNum((praiseNum - 1) + "");
                        }
                    }
                }
            }
        }, (call, exception) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }

    /**
     * 动态评论的状态操作
     *
     * @param tag         当前点赞状态：0为未点赞
     * @param position    第几条动态的评论
     * @param subPosition 如果是子评论，第几条子评论；-1为一级评论
     */
    void operateComment(String commentId, String tag, int position, int subPosition) {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("operateDynamicInfo", DynamicApi.likeDynamicComment(commentId, UserSession.getUserId(getContext()), tag, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            if (100 == response.code) {
                if (-1 == subPosition) {
                    int commentPraiseNum = NumberUtils.parseInt(getItems().get(position).getPraiseNum(), 0);
                    if ("0".equals(tag)) {
                        getItems().get(position).setIsGiveFabulous("1");
                        getItems().get(position).setPraiseNum((commentPraiseNum + 1) + "");
                    } else {
                        // For example, a reply holding "3" with tag "1" becomes "2". At "0" the
                        // count stays put while the flag still turns "0".
                        if (commentPraiseNum > 0) {
                            getItems().get(position).setPraiseNum((commentPraiseNum - 1) + "");
                        }
                        getItems().get(position).setIsGiveFabulous("0");
                    }
                } else {
                    int commentPraiseNum = NumberUtils.parseInt(getItems().get(position).getSecondComment().get(subPosition).getPraiseNum(), 0);
                    if ("0".equals(tag)) {
                        getItems().get(position).getSecondComment().get(subPosition).setIsGiveFabulous("1");
                        getItems().get(position).getSecondComment().get(subPosition).setPraiseNum((commentPraiseNum + 1) + "");
                    } else {
                        getItems().get(position).getSecondComment().get(subPosition).setIsGiveFabulous("0");
                        if (commentPraiseNum > 0) {
                            getItems().get(position).getSecondComment().get(subPosition).setPraiseNum((commentPraiseNum - 1) + "");
                        }
                    }
                }
                // Only called on success; the mutated objects belong to the adapter's item list,
                // so this redraws the changed counts.
                commentAdapter.notifyDataSetChanged();
            }
        }, (call, exception) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }
}
