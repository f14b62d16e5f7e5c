/*
 * Builds the screen for posting a paid question: a title, a description, up to nine pictures, a
 * total amount and a minimum amount. Pressing confirm checks the fields in a fixed order and stops
 * at the first problem with a toast. It then uploads any chosen pictures, creates the question,
 * and on success hands the returned order number and pay amount to UserPayActivity. The gallery
 * listener opens the picture picker, and its results come back through onActivityResult into the
 * same upload view. The amount field's watcher receives this activity.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.UserSession;
import app.net2.JsonUtil;
import app.net2.UnionRequests;
import app.net2.UserRequests;
import app.base.BaseListActivity;
import app.kit.util.DecimalInputUtils;
import app.util.ErrorHandler;
import app.kit.util.NumberUtils;

import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.view.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布问题
 */
public class QuestionAddActivity extends BaseListActivity implements View.OnClickListener {

	private EditText titleInput;
	private EditText contentInput;
	private GalleryUploadImageView imageUploadView;
	private EditText moneyInput;
	private EditText lessMoneyInput;
	/**
	 * Left package-private, like buildNeedPayText, so same-package helpers built with this
	 * activity can reach it.
	 */
	TextView needMoneyView;
	private TextView confirmView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadView().getTitleView().setText(getString(R.string.add_question));
		getLoadView().setBottomLineVisibility(8);
		getContentContainer().addView(createView());
		initListeners();
	}

	private View createView() {
		View view = View.inflate(getContext(), R.layout.activity_add_question, null);
		titleInput = (EditText) findView(view, R.id.et_add_question_title);
		contentInput = (EditText) findView(view, R.id.et_add_question_content);
		imageUploadView = (GalleryUploadImageView) findView(view, R.id.guiv_add_question);
		moneyInput = (EditText) findView(view, R.id.et_add_question_money);
		lessMoneyInput = (EditText) findView(view, R.id.et_add_question_less_money);
		// Both amount fields are limited to two decimal places, so the values sent later have at
		// most two fraction digits.
		DecimalInputUtils.limitDecimals(moneyInput, 2);
		DecimalInputUtils.limitDecimals(lessMoneyInput, 2);
		needMoneyView = (TextView) findView(view, R.id.tv_add_question_need_money);
		// Starts at "0.00" so the pay line is formatted before anything is typed.
		needMoneyView.setText(buildNeedPayText("0.00"));
		confirmView = (TextView) findView(view, R.id.tv_add_question_confirm);

		GalleryUploadImageView.GalleryConfigBuilder builder = new GalleryUploadImageView.GalleryConfigBuilder(getContext());
		builder.setMaxCount(9);
		builder.setSpacing(DensityUtils.dip2px(getContext(), 10.0F));
		// The grid width is the screen width less 40dp of horizontal padding; the upload view lays
		// out its up-to-nine cells inside it with 10dp gaps.
		builder.setWidth(ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40.0F));
		builder.setListener(new QuestionAddGalleryListener(this));
		imageUploadView.setConfig(builder);
		return view;
	}

	private void initListeners() {
		confirmView.setOnClickListener(this);
		moneyInput.addTextChangedListener(new MoneyTextWatcher(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 188 is treated as a picker result; any other
		// result is ignored here.
		if (Activity.RESULT_OK == resultCode && 188 == requestCode) {
			List<MediaItem> mediaItems = PictureResultParser.parseResult(data);
			List<String> pathList = new ArrayList<>();
			for (int i = 0; i < mediaItems.size(); i++) {
				// A compressed picture's compressed path is used in place of its original path.
				pathList.add(mediaItems.get(i).isCompressed() ? mediaItems.get(i).getCompressPath() : mediaItems.get(i).getPath());
			}
			imageUploadView.addImages(pathList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add_question_confirm:
				submitQuestion();
				break;
		}
	}

	private void submitQuestion() {
		String title = titleInput.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.question_please_input_title);
			return;
		}
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.question_please_input_content);
			return;
		}
		String money = moneyInput.getText().toString().trim();
		// NumberUtils.parseDouble falls back to 0.0, so text that cannot be parsed is rejected the
		// same way as an empty or zero amount.
		if (TextUtils.isEmpty(money) || 0.0 == NumberUtils.parseDouble(money, 0.0)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.question_please_input_money);
			return;
		}
		String lessMoney = lessMoneyInput.getText().toString().trim();
		if (TextUtils.isEmpty(lessMoney) || 0.0 == NumberUtils.parseDouble(lessMoney, 0.0)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.question_please_less_money);
			return;
		}
		// The total must be at least the minimum amount; equal values pass. For example, a total
		// of "5" and a minimum of "10" is rejected.
		if (NumberUtils.parseDouble(money, 0.0) < NumberUtils.parseDouble(lessMoney, 0.0)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.question_please_all_money_less_money);
			return;
		}

		// With no pictures the question is sent at once with "[]" as the image list, and no upload
		// request is made.
		if (imageUploadView.getChooseImageList().size() == 0) {
			requestAddQuestion(title, content, money, lessMoney, "[]");
		} else {
			ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
			addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages("2",
					imageUploadView.getChooseImageList(), (call, response) -> {
				ToastLoadingManager.getInstance().dismissLoading();
				if (response.code == 100) {
					// The upload callback is assumed to carry a List of UploadGalleryInfo in
					// response.object when the code is 100.
					@SuppressWarnings("unchecked")
					List<UploadGalleryInfo> imageList = (List<UploadGalleryInfo>) response.object;
					// An empty upload result gives an empty string here rather than "[]".
					String images = imageList.size() > 0 ? UploadGalleryInfo.toUploadJsonStr(imageList) : "";
					requestAddQuestion(title, content, money, lessMoney, images);
				} else {
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
				}
			}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
		}

	}

	/**
	 * Builds the pay line in two parts: the need-pay label at 15sp in black, then the money symbol
	 * plus the price. The symbol is set to 11sp, and the span from just after the integer digits
	 * to the end is set to 15sp. The offsets assume the symbol is one character. For example, with
	 * "0.00" the second part is four digits plus the symbol; pArr[0] is "0", so the 15sp span runs
	 * from 2 to 5 and covers ".00".
	 */
	SpannableStringBuilder buildNeedPayText(String price) {
		String needPay = getString(R.string.need_pay_text);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString spannableString1 = new SpannableString(needPay);
		spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, needPay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString1.setSpan(new StyleSpan(Typeface.NORMAL), 0, needPay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString1.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 15.0F)), 0, needPay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(spannableString1);

		String money = getString(R.string.money_symbol) + price;
		SpannableString spannableString2 = new SpannableString(money);
		spannableString2.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String[] pArr = price.split("\\.");
		spannableString2.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 15.0F)), pArr[0].length() + 1,
				price.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(spannableString2);
		return builder;
	}

	private void requestAddQuestion(String title, String content, String money, String lessMoney, String images) {
		// The union id comes from the launching intent's "unionID" extra.
		String unionID = getIntent().getStringExtra("unionID");
		String userID = UserSession.getUserId(getContext());
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
		addRequest("addQuestions", UnionRequests.addUnionQuestion(unionID, userID, title, content, money, lessMoney, images,
				(call, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					if (response.code == 100) {
						Intent intent = new Intent(getContext(), UserPayActivity.class);
						intent.putExtra("orderSN", JsonUtil.optJsonString(response.result, "orderSN"));
						intent.putExtra("needPayPrice", JsonUtil.optJsonString(response.result, "payAmount"));
						intent.putExtra("payMark", "3");
						startActivity(intent);
						finish();
					} else {
						ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					}
				}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));

	}

}
