/*
 * Creates a union: it loads an explanation text and then a price, collects a cropped head image, a
 * name and a post text, and submits them. The chain runs one step at a time. The picker result
 * comes back under 188 and starts a crop, which comes back under 10 and shows the head. Apply
 * validates the inputs, uploads the head, then sends the create request with the uploaded URL. On
 * success it opens payment under 11, and an OK result there closes this screen with RESULT_OK. The
 * fields headPath, unionName, unionPost and memberPrice carry state between these steps.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ErrorHandler;
import app.base.BaseLoadActivity;
import app.net2.JsonUtil;
import app.net2.UnionRequests;
import app.net2.UserRequests;
import app.common.ImageCropper;
import app.common.PictureHelper;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.MemberPriceInfo;
import com.zenroto.shejiaoxuanshang.model.UserAuthInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：部落申请页面
 */
public class UnionCreateActivity extends BaseLoadActivity {
    private TextView introduceText, moneyText, applyButton;
    private ImageView headView;
    private EditText nameInput, postInput;
    /**
     * Set only when the price request returns 100. showPrice and submitCreate both read it.
     */
    private MemberPriceInfo memberPrice;

    /**
     * Set in the 188 branch just before the crop starts. checkInput only tests that it is
     * non-empty.
     */
    private String headPath;
    /**
     * Filled by checkInput just before the upload, then sent by submitCreate.
     */
    private String unionName = "", unionPost = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.union_create_title);
        View view = View.inflate(getContext(), R.layout.union_activity_create, null);
        getContentLayout().addView(view);
        headView = findView(view, R.id.iv_union_create_head);
        nameInput = findView(view, R.id.et_union_create_name);
        postInput = findView(view, R.id.et_union_create_post);
        moneyText = findView(view, R.id.tv_union_create_money);
        applyButton = findView(view, R.id.tv_union_create_apply);
        introduceText = findView(view, R.id.tv_auth_introuduce);

        headView.setOnClickListener(v -> PictureHelper.openPicker(getContext(), PictureConfig.ofImage(), 1, false));
        // The upload starts only when all three inputs pass; the create request waits for the
        // upload to succeed.
        applyButton.setOnClickListener(v -> {
            if (checkInput()) {
                uploadHead();
            }
        });

        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onRetry() {
        // The price request runs only after loadIntroduce calls back with true. An explanation
        // failure sets FAILED without calling back, so no price is fetched.
        loadIntroduce(result -> addRequest("memberPriceInfo", UnionRequests.getMemberPriceDetails("2", (call, response) -> {
            int code = response.code;
            // Code 100 shows the price and the content, 101 shows the no-data state, and any other
            // code shows the failed state.
            if (100 == code) {
                memberPrice = (MemberPriceInfo) response.object;
                showPrice();
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED))));
    }

    private void loadIntroduce(ResultCallback<Boolean> callback) {
        addRequest("getIntrouduce", UserRequests.getMobileExplainSetting("57", (call, response) -> {
            // Only code 100 makes the explanation visible and continues the chain. Any other code
            // ends loading as failed.
            if (response.code == 100) {
                UserAuthInfo info = (UserAuthInfo) response.object;
                introduceText.setVisibility(View.VISIBLE);
                introduceText.setText(info.getExplainContent());
                callback.onResult(true);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Builds hint, currency unit and price as one text. Example: a 5-character hint, a 1-character
     * unit and the price "12.50" give rmbStart 5, numStart 6, decimalIndex 8 and moneyEnd 11. The
     * 20sp size then covers "12", and colour and bold cover the unit plus "12.50".
     */
    private void showPrice() {
        SpannableStringBuilder  builder = new SpannableStringBuilder();
        builder.append(getString(R.string.union_need_pay_hint));
        int rmbStart = builder.length();
        builder.append(getString(R.string.rmb_unit));
        int numStart = builder.length();
        builder.append(memberPrice.getPresentPrice());
        String price = builder.toString();
        // The '.' is searched in the price part, and the size span ends at it, or at the end when
        // the price has none.
        int decimalIndex = price.indexOf(".", numStart);
        if (decimalIndex < 0) {
            decimalIndex = price.length();
        }
        // Equals the full length, because nothing is appended after the price.
        int moneyEnd = builder.length();

        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 20)), numStart, decimalIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_base_color)), rmbStart, moneyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The inclusive end would also make later-appended text bold, but nothing follows the
        // price.
        builder.setSpan(new StyleSpan(Typeface.BOLD), rmbStart, moneyEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        moneyText.setText(builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Payment finished with OK: the OK result is passed back to the caller and this
                // screen closes.
                case 11 : {
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                }
                case 10 : {
                    // The crop finished: the cropped file at headPath is drawn as a circle, with
                    // the default head as placeholder.
                    ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, headPath, headView);
                    break;
                }
                case 188 : {
                    if (data != null) {
                        List<MediaItem> list = PictureResultParser.parseResult(data);
                        // Only the first picked item is cropped. The crop output goes to a new
                        // path, and its last argument, 10, is the code handled by the branch
                        // above.
                        if (list != null && list.size() > 0) {
                            headPath = PictureHelper.createImagePath();
                            ImageCropper.crop(this, list.get(0).getPath(), headPath, 1, 1, 300, 10);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Checks head, then name, then post, and stops at the first failure with its own toast.
     * Trimming makes whitespace-only input fail.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(headPath)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.union_create_upload_head);
            return false;
        }
        unionName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(unionName)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.union_create_name_input);
            return false;
        }
        unionPost = postInput.getText().toString().trim();
        if (TextUtils.isEmpty(unionPost)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.union_create_post_input);
            return false;
        }
        return true;
    }

    /**
     * Wraps headPath as the thumb image of a one-item list. On code 100 with a non-empty reply,
     * the first item's source URL goes to submitCreate. On 100 with an empty list, the loading
     * toast closes and nothing further happens.
     */
    private void uploadHead() {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        List<GalleryUploadImageInfo> imageList = new ArrayList<>();
        GalleryUploadImageInfo imageInfo = new GalleryUploadImageInfo();
        imageInfo.setThumbImage(headPath);
        imageList.add(imageInfo);
        addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages("4", imageList,
                (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    if (100 == response.code) {
                        List<UploadGalleryInfo> networkList = (List<UploadGalleryInfo>) response.object;
                        if (networkList != null && networkList.size() > 0) {
                            submitCreate(networkList.get(0).getSourceImgUrl());
                        }
                    } else {
                        ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }

    private void submitCreate(String imgUrl) {
        // A new loading toast is needed because the upload callback dismissed the earlier one.
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("unionApplyCreate", UnionRequests.addUnion(UserSession.getUserId(getContext()), unionName, unionPost, imgUrl, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            if (100 == response.code) {
                // Payment gets the order number from the reply, the price loaded in onRetry and a
                // pay mark. Its result comes back under 11.
                Intent intent = new Intent(getContext(), UserPayActivity.class);
                intent.putExtra("orderSN", JsonUtil.optJsonString(response.result, "unionOrderSN"));
                intent.putExtra("needPayPrice", memberPrice.getPresentPrice());
                intent.putExtra("payMark", "2");
                startActivityForResult(intent, 11);
            } else {
                ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }
}
