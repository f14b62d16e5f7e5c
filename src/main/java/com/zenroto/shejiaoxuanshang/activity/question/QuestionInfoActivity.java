/*
 * Shows one question's details as a list header, with its answers pageable below it, 15 per page.
 * Loading page 1 first fetches the question and binds the header. Answers load only if that
 * succeeds; otherwise the pager receives null. A bottom button, created once, either opens the
 * answer screen or, for one's own question, asks to delete it. A successful answer returns with
 * request code 10 and reloads from page 1. A successful delete sets RESULT_OK and closes.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter3.GalleryImageAdapter;
import app.adapter3.QuestionAnswerAdapter;
import app.common.PictureHelper;
import app.common.UserSession;
import app.net2.UserRequests;
import app.base.BasePagingList;
import app.util.ErrorHandler;
import app.utils.dialog.DialogUtils;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情
 */
public class QuestionInfoActivity extends BasePagingList<AnswerInfo>
		implements View.OnClickListener {

	private TextView titleView;
	private ImageView headImageView;
	private TextView nameView;
	private TextView priceView;
	private TextView contentView;
	private HHAtMostGridView galleryGridView;
	private TextView answerNumView;
	private View bottomView;
	private TextView bottomButton;
	/**
	 * Holds the question detail; it is null until the first detail request succeeds. The header,
	 * grid and bottom button all read from it.
	 */
	private AnswerInfo answerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().getTitleView().setText(getString(R.string.question_answer_info));
		getTitleBar().getRightButton().setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_share, 0, 0, 0);
		getListView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
		initViews();
		setupGridClick();
		getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	private void initViews() {
		View headView = View.inflate(getContext(), R.layout.activity_question_info, null);
		getListView().addHeaderView(headView);

		titleView = (TextView) findView(headView, R.id.tv_question_info_title);
		headImageView = (ImageView) findView(headView, R.id.iv_question_info);
		nameView = (TextView) findView(headView, R.id.tv_question_info_name);
		priceView = (TextView) findView(headView, R.id.tv_question_info_price);
		contentView = (TextView) findView(headView, R.id.tv_question_info_content);
		galleryGridView = (HHAtMostGridView) findView(headView, R.id.gv_question_info);
		answerNumView = (TextView) findView(headView, R.id.tv_question_info_answer_num);
	}

	/**
	 * The grid gets an adapter only in bindData, after answerInfo is set, so this handler cannot
	 * run while answerInfo is null.
	 */
	private void setupGridClick() {
		galleryGridView.setOnItemClickListener((parent, view, position, id) -> {
			for (int i = 0; i < answerInfo.getGalleryList().size(); i++) {
				((GalleryUploadImageInfo) answerInfo.getGalleryList().get(i))
						.setBigImage(((GalleryUploadImageInfo) answerInfo.getGalleryList().get(i)).getBigImage());
			}
			// The gallery list must be an ArrayList of GalleryUploadImageInfo for this cast to
			// succeed.
			PictureHelper.openBrowser(getContext(), position,
					(ArrayList<GalleryUploadImageInfo>) answerInfo.getGalleryList());
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is the answer screen launched from onClick. Resetting to page 1 makes
		// requestData fetch the question detail again before the answers.
		if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
			setPageIndex(1);
			onRetry();
		}
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onItemClick(int position) {

	}

	@Override
	protected BaseAdapter createAdapter(List<AnswerInfo> list) {
		return new QuestionAnswerAdapter(getContext(), list);
	}

	@Override
	protected void requestData(ResultCallback callback) {
		// Page 1 chains two requests: the detail result, true or false, decides whether answers
		// are loaded. Later pages load answers only.
		if (1 == getPageIndex()) {
			requestAnswerDetail(object -> {
				boolean isSuccess = (boolean) object;
				if (isSuccess) {
					loadAnswers(callback);
				} else {
					callback.onResult(null);
				}
			});
		} else {
			loadAnswers(callback);
		}
	}

	private void requestAnswerDetail(ResultCallback callback) {
		String answerId = getIntent().getStringExtra("questionsAnswersID");
		String userId = UserSession.getUserId(getContext());
		addRequest("getAnswersList", UserRequests.getQuestionAnswerModel(answerId, userId, (call, response) -> {
			if (100 == response.code) {//成功
				answerInfo = (AnswerInfo) response.object;
				bindData();
				callback.onResult(true);
			} else {
				callback.onResult(false);
			}
		}, (call, error) -> callback.onResult(false)));
	}

	private void bindData() {
		titleView.setText(answerInfo.getAnswersTitle());
		ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle,
				answerInfo.getHeadImg(), headImageView);
		nameView.setText(answerInfo.getNickName());
		// Here the split runs on the symbol-prefixed string, so pArr[0] already includes the
		// symbol. For example, "S12.50" gives pArr[0] "S12" of length 3, so the 15sp span covers
		// ".50" from 3 to 6. The symbol alone is 11sp.
		String money = getString(R.string.money_symbol) + answerInfo.getAmount();
		SpannableString spannableString = new SpannableString(money);
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11.0F)), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String[] pArr = money.split("\\.");
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 15.0F)), pArr[0].length(),
				money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceView.setText(spannableString);
		contentView.setText(answerInfo.getProblemDescription());
		answerNumView.setText(String.format(getString(R.string.answer_num), answerInfo.getReplycount()));
		// The reply count is compared as the string "0"; the count line is hidden only for that
		// exact value.
		if ("0".equals(answerInfo.getReplycount())) {
			answerNumView.setVisibility(View.GONE);
		} else {
			answerNumView.setVisibility(View.VISIBLE);
		}

		// Each grid cell is half of the screen width less 70dp. For example, a 1080px screen at
		// density 3 gives (1080 - 210) / 2 = 435px.
		int width = (ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 70.0F)) / 2;
		galleryGridView.setAdapter(new GalleryImageAdapter(getContext(), answerInfo.getGalleryList(), width, true));
		updateBottomButton();
	}

	private void loadAnswers(ResultCallback callback) {
		String answerId = getIntent().getStringExtra("questionsAnswersID");
		addRequest("getAnswersList", UserRequests.getAnswersList(getPageIndex(), getPageSize(), answerId,
				(call, response) -> {
					// The pager always gets response.object, whatever the code.
					callback.onResult(response.object);
					// When page 1 returns code 101, an empty adapter is installed and the success
					// state is shown, so the question header stays visible.
					if (1 == getPageIndex() && 101 == response.code) {
						getListView().setAdapter(createAdapter(new ArrayList<>()));
						getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
					}
				}, (call, error) -> callback.onResult(null)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_bottom_button:
				// An isOneself value of "0" means the button reads "my answer" and opens the
				// answer screen; any other value means delete.
				if ("0".equals(answerInfo.getIsOneself())) {
					Intent intent = new Intent(getContext(), QuestionAnswerActivity.class);
					intent.putExtra("questionsAnswersID", getIntent().getStringExtra("questionsAnswersID"));
					// The result comes back under request code 10, which onActivityResult uses to
					// reload.
					startActivityForResult(intent, 10);
				} else {
					DialogUtils.showConfirmDialog(getContext(), getResources().getString(R.string.confirm_delete), (dialog, action) -> {
						dialog.dismiss();
						if (HHSoftDialogActionEnum.POSITIVE == action) {
							String questionId = getIntent().getStringExtra("questionsAnswersID");
							String userId = UserSession.getUserId(getContext());
							ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
							// The delete uses the same "questionsAnswersID" extra as the question
							// id. The message is toasted on every response, and only code 100
							// closes the screen with RESULT_OK.
							addRequest("deleteQuestions", UserRequests.deleteQuestion(questionId, userId,
									(call, response) -> {
										ToastLoadingManager.getInstance().dismissLoading();
										ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
										if (response.code == 100) {//成功
											setResult(Activity.RESULT_OK);
											finish();
										}
									}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
						}
					});

				}
				break;
		}
	}

	private void updateBottomButton() {
		String isOneself = answerInfo.getIsOneself();
		// The button view is inflated and added to the root layout only once. Later reloads reuse
		// it and only update its text and style.
		if (null == bottomView) {
			bottomView = View.inflate(getContext(), R.layout.bottom_button_view, null);
			bottomButton = (TextView) findView(bottomView, R.id.tv_bottom_button);
			bottomButton.setOnClickListener(this);
			getRootLayout().addView(bottomView);
		}
		if ("0".equals(isOneself)) {
			bottomButton.setText(getString(R.string.my_answer));
		} else {
			bottomButton.setText(getString(R.string.delete));
			bottomButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
			bottomButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_background_5));
		}
	}
}
