/*
 * Shows another user's profile page: the user id from the "taUserID" extra, head image, name,
 * post/follow/fan counts, a follow button and an embedded list of that user's posts. onCreate
 * builds the views and shows a LOADING status. onRetry fetches the profile and, on code 100,
 * stores it in userInfo and calls bindUserInfo. userInfo is state shared with follow and
 * cancelFollow. Its isFollow value, "0" for not following and "1" for following, decides both the
 * button label and which request the next tap sends. Those two requests update the value on
 * success.
 */
package com.zenroto.shejiaoxuanshang.activity.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net2.DynamicApi;
import app.net2.UserRequests;
import app.dynamic.list.DynamicListFragment;
import app.common.UserSession;
import app.base.BaseLoadActivity;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

public class PersonalHomeActivity extends BaseLoadActivity {
	private ImageView headImage;
	private TextView nameText;
	private TextView dynamicNumText;
	private TextView followNumText;
	private TextView fansNumText;
	private TextView followButton;
	private LinearLayout dynamicListLayout;

	private String taUserId;
	// 用户信息
	private UserInfo userInfo;

	/**
	 * On code 100 the button label and the follow state change, so the next tap does the opposite.
	 * Other codes show the server message and leave the label as it was.
	 */
	private void cancelFollow() {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("cancleFollow", UserRequests.deleteFollow(UserSession.getUserId(getContext()), taUserId,
				(task, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					if (100 == response.code) {
						followButton.setText(R.string.follow);
						userInfo.setIsFollow("0");
					}
				}, (task, error) -> ErrorHandler.handleRequestFailure(getContext(), task)));
	}

	/**
	 * This mirrors cancelFollow. On code 100 the label switches to "followed" and isFollow becomes
	 * "1". Any other code only shows the server message.
	 */
	private void follow() {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("toFollow", UserRequests.followUnionUser(UserSession.getUserId(getContext()), taUserId,
				(task, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					if (100 == response.code) {
						followButton.setText(R.string.have_follow);
						userInfo.setIsFollow("1");
					}
				}, (task, error) -> ErrorHandler.handleRequestFailure(getContext(), task)));
	}

	// 绑定用户信息
	private void bindUserInfo() {
		ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), headImage);
		nameText.setText(userInfo.getNickName());
		dynamicNumText.setText(userInfo.getDynamicNum());
		followNumText.setText(userInfo.getFollowNum());
		fansNumText.setText(userInfo.getFansNum());
		// Any value other than "0", including null, shows the followed label.
		if ("0".equals(userInfo.getIsFollow())) {
			followButton.setText(R.string.follow);
		} else {
			followButton.setText(R.string.have_follow);
		}
		// isFollow is read at tap time, not at bind time, so the labels and values set by follow
		// and cancelFollow decide what the next tap does.
		followButton.setOnClickListener(view -> {
			if ("0".equals(userInfo.getIsFollow())) {
				follow();
			} else {
				cancelFollow();
			}
		});

		// 添加动态信息fragment
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		Fragment fragment = new DynamicListFragment();
		Bundle b = new Bundle();
		// Type "1" with both "unionID" and "taUserID" set to the viewed user's id is what this
		// page passes to the fragment for the post list.
		b.putString("type", "1");
		b.putString("unionID", taUserId);
		b.putString("taUserID", taUserId);
		fragment.setArguments(b);
		fm.add(R.id.ll_personal_home_dynamic_list, fragment);
		fm.commit();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.activity_personal_home, null);
		headImage = (ImageView) view.findViewById(R.id.iv_personal_home_head);
		nameText = (TextView) view.findViewById(R.id.tv_personal_home_name);
		dynamicNumText = (TextView) view.findViewById(R.id.tv_personal_home_dynamic_num);
		followNumText = (TextView) view.findViewById(R.id.tv_personal_home_follow_num);
		fansNumText = (TextView) view.findViewById(R.id.tv_personal_home_fans_num);
		followButton = (TextView) view.findViewById(R.id.tv_personal_home_follow);
		dynamicListLayout = (LinearLayout) view.findViewById(R.id.ll_personal_home_dynamic_list);
		getContentLayout().addView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().getTitleView().setText(R.string.personal_home);

		// If the extra is missing this stays null. Unlike the unionId in the publish screen, it
		// gets no default.
		taUserId = getIntent().getStringExtra("taUserID");

		initView();
		// The page stays in the loading state until onRetry's response sets SUCCESS, NODATA or
		// FAILED.
		getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onRetry() {
		// Sends both the viewed user's id and the signed-in user's id. A network error and any
		// code other than 100 or 101 both show FAILED.
		addRequest("getUserHomeInfo", DynamicApi.getHomepageUserInfo(taUserId, UserSession.getUserId
				(getContext
				()), (task, response) -> {
			if (100 == response.code) {
				userInfo = (UserInfo) response.object;
				getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
				bindUserInfo();
			} else if (101 == response.code) {
				getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
			} else {
				getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
			}
		}, (task, error) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}
}
