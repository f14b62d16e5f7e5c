/*
 * Runs the real-name verification form: the user enters a name and ID number and supplies three
 * photos, the ID front, the ID back and a related photo. onCreate builds the form and loads the
 * explanatory text; unless the intent's authState is "0", it also puts the load view into its
 * loading state, and onRetry then fetches any existing record. fillAuthInfo copies that record
 * into the form and locks or unlocks it by state. Submitting uploads any newly picked photos, maps
 * the returned URLs back to their slots, then sends everything through submitAuth, which on
 * success stores "1" as the auth state and finishes.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.common.PictureHelper;
import app.common.UserSession;
import app.config.PrefKeys;
import app.net2.UserRequests;

import app.util.ErrorHandler;
import app.utils.SharedPreferencesUtils;

import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.UserAuthInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;

import java.util.ArrayList;
import java.util.List;

public class UserAuthActivity extends BaseLoadActivity implements View.OnClickListener {

    private EditText nameInput;
    private EditText idNumberInput;
    private ImageView frontImage;
    private ImageView backImage;
    private ImageView relatedImage;
    private TextView submitButton;
    private TextView reasonText;
    private TextView introduceText;
    /**
     * Null until onRetry gets code 100; whether it is set decides whether submit may reuse stored
     * photo URLs.
     */
    private UserAuthInfo authInfo;

    /**
     * Trimmed form values are saved in fields so that submitAuth can still read them after the
     * asynchronous upload finishes.
     */
    private String realName;
    private String idNumber;
    /**
     * Local paths of photos picked in this session, empty until the picker returns.
     */
    private String frontImagePath;
    private String backImagePath;
    private String relatedImagePath;
    /**
     * Server URLs of the three photos, filled from the existing record or from the upload result.
     */
    private String frontUrl;
    private String backUrl;
    private String relatedUrl;
    /**
     * Picker slot: 1 is front, 2 is back, and any other value means the related photo. onClick
     * sets it and onActivityResult reads it.
     */
    private int pickTarget = 1;

    /**
     * Text fields are checked first and the loading toast is shown only after both pass. Every
     * later early return must dismiss that loading toast itself.
     */
    private void submit() {
        realName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_input_name);
            return;
        }
        idNumber = idNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(idNumber)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_input_id);
            return;
        }
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        // All three entries are always added in front, back, related order. Only those with a
        // picked path get a mark and the upload flag; the others keep the defaults of a new
        // GalleryUploadImageInfo.
        List<GalleryUploadImageInfo> files = new ArrayList<>();
        GalleryUploadImageInfo frontupInfo = new GalleryUploadImageInfo();
        if (!TextUtils.isEmpty(frontImagePath)) {
            frontupInfo.setMark(1);
            frontupInfo.setThumbImage(frontImagePath);
            frontupInfo.setUpLoad(true);
        }
        files.add(frontupInfo);

        GalleryUploadImageInfo backupInfo = new GalleryUploadImageInfo();
        if (!TextUtils.isEmpty(backImagePath)) {
            backupInfo.setMark(2);
            backupInfo.setThumbImage(backImagePath);
            backupInfo.setUpLoad(true);
        }
        files.add(backupInfo);

        GalleryUploadImageInfo relatedupInfo = new GalleryUploadImageInfo();
        if (!TextUtils.isEmpty(relatedImagePath)) {
            relatedupInfo.setMark(3);
            relatedupInfo.setThumbImage(relatedImagePath);
            relatedupInfo.setUpLoad(true);
        }
        files.add(relatedupInfo);

        // When an earlier record exists and no new photo was picked, the stored URLs are
        // resubmitted without uploading. If any photo was picked, the upload runs first.
        if (authInfo!=null){
            boolean canUplode=false;
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).isUpLoad()){
                    canUplode = true;
                    break;
                }
            }
            if (!canUplode){
                submitAuth(frontUrl, relatedUrl, backUrl);
            }else {
                uploadImages(files);
            }
        }else {
            // With no earlier record, all three photos are required, checked in order front, back,
            // related.
            if (TextUtils.isEmpty(frontImagePath)) {
                ToastLoadingManager.getInstance().dismissLoading();
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.auth_id_front);
                return;
            }
            if (TextUtils.isEmpty(backImagePath)) {
                ToastLoadingManager.getInstance().dismissLoading();
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.auth_id_back);
                return;
            }
            if (TextUtils.isEmpty(relatedImagePath)) {
                ToastLoadingManager.getInstance().dismissLoading();
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.auth_id_hold);
                return;
            }
            uploadImages(files);
        }
    }

    private void bindClickListeners() {
        frontImage.setOnClickListener(this);
        relatedImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private View createContentView() {
        View view = View.inflate(getContext(), R.layout.activity_user_auth, null);
        nameInput = findView(view, R.id.auth_input_name);
        idNumberInput = findView(view, R.id.auth_input_id_card);
        frontImage = findView(view, R.id.iv_auth_id_front);
        backImage = findView(view, R.id.iv_user_auth_back);
        relatedImage = findView(view, R.id.iv_user_auth_related);
        submitButton = findView(view, R.id.auth_submit);
        reasonText = findView(view, R.id.tv_auth_reason);
        introduceText = findView(view, R.id.tv_auth_introuduce);
        return view;
    }

    private void loadIntroduce(){
        // The local variable shadows the field, so loading the explanation never replaces the
        // fetched verification record. A non-100 code leaves the text unchanged.
        addRequest("getIntrouduce", UserRequests.getMobileExplainSetting("56",(dialog, response) -> {
            if (response.code==100){
                UserAuthInfo authInfo = (UserAuthInfo)response.object;
                introduceText.setText(authInfo.getExplainContent());
            }
        },(dialog, exception) -> ErrorHandler.handleRequestFailure(getContext(),dialog)));
    }

    /**
     * Caches the record's URLs so a resubmission without new photos reuses them. States "1" and
     * "2" lock the form and hide submit, and "3" unlocks it and shows the refusal reason. Any
     * other state leaves the enabled state as it was and hides the reason line. The state is also
     * saved to preferences.
     */
    private void fillAuthInfo() {

        frontUrl = authInfo.getIdCardFront();
        relatedUrl = authInfo.getIdInstead();
        backUrl=authInfo.getIdCardBack();
        nameInput.setText(authInfo.getRealName());
        // Puts the cursor at the length of the trimmed name, which is the end of the text unless
        // the name has trailing spaces.
        nameInput.setSelection(nameInput.getText().toString().trim().length());
        idNumberInput.setText(authInfo.getIdNumber());
        ImageLoader.loadImage(getContext(), R.drawable.auth_id_front, frontUrl, frontImage, new int[]{5, 5, 5, 5});
        ImageLoader.loadImage(getContext(), R.drawable.auth_id_related, relatedUrl, relatedImage, new int[]{5, 5, 5, 5});
        ImageLoader.loadImage(getContext(), R.drawable.auth_id_back, backUrl, backImage, new int[]{5, 5, 5, 5});
        if ("1".equals(authInfo.getAuthState())) {
            setInputsEnabled(false);
        } else if ("2".equals(authInfo.getAuthState())) {
            setInputsEnabled(false);
        } else if ("3".equals(authInfo.getAuthState())) {
            setInputsEnabled(true);
        }
        if ("1".equals(authInfo.getAuthState())) {
            reasonText.setVisibility(View.VISIBLE);
            reasonText.setText(R.string.auth_exmine);
        } else if ("2".equals(authInfo.getAuthState())) {
            reasonText.setVisibility(View.VISIBLE);
            reasonText.setText(R.string.auth_success);
        } else if ("3".equals(authInfo.getAuthState())) {
            reasonText.setVisibility(View.VISIBLE);
            reasonText.setText(authInfo.getRefuseReason());
        } else {
            reasonText.setVisibility(View.GONE);
        }

        SharedPreferencesUtils.saveValue(getContext(),PrefKeys.isAuthKey,authInfo.getAuthState());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 with a non-empty parsed result is handled. The first item's path
        // fills the slot named by pickTarget and is previewed in that slot's image view.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    if (data != null) {
                        List<MediaItem> mediaItems = PictureResultParser.parseResult(data);
                        if (mediaItems != null && mediaItems.size() > 0) {
                            if (pickTarget == 1) {
                                frontImagePath = mediaItems.get(0).getPath();
                                ImageLoader.loadCenterCrop(getContext(), R.drawable.auth_id_front, frontImagePath, frontImage);
                            } else if (2 == pickTarget) {
                                backImagePath = mediaItems.get(0).getPath();
                                ImageLoader.loadCenterCrop(getContext(), R.drawable.auth_id_back, backImagePath, backImage);
                            } else {
                                relatedImagePath = mediaItems.get(0).getPath();
                                ImageLoader.loadCenterCrop(getContext(), R.drawable.auth_id_card_releated, relatedImagePath, relatedImage);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_submit:
                submit();
                break;
            case R.id.iv_auth_id_front:
                // Each photo tap records its slot before the picker opens, because the picker
                // result itself does not say which slot it is for.
                pickTarget = 1;
                PictureHelper.openPicker(getContext(), PictureConfig.ofImage(), 1, true);
                break;
            case R.id.iv_user_auth_back:
                pickTarget = 2;
                PictureHelper.openPicker(getContext(), PictureConfig.ofImage(), 1, true);
                break;
            case R.id.iv_user_auth_related:
                pickTarget = 3;
                PictureHelper.openPicker(getContext(), PictureConfig.ofImage(), 1, true);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.user_auth_real);
        getContentLayout().addView(createContentView());
        bindClickListeners();
        loadIntroduce();

        // A missing extra gives null, which is not "0", so the loading state is shown in that case
        // too.
        String state = getIntent().getStringExtra("authState");
        if (!"0".equals(state)){
            getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        }

    }

    @Override
    protected void onRetry() {
        String userId = UserSession.getUserId(getContext());
        // Code 100 stores and displays the record; 101 shows the empty state, and any other code
        // or a request failure shows the failed state.
        addRequest("getAuthDetails",UserRequests.getUserAuthModel(userId,(dialog, response) -> {
            int code = response.code;
            if (100 == code) {
                authInfo = (UserAuthInfo) response.object;
                fillAuthInfo();
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        },(dialog, exception) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Each returned item is paired with the file entry at the same index, and that entry's mark
     * routes the URL to the front, back or related field. Marks other than 1 to 3 change nothing,
     * and any URL not updated keeps its previous value, so stored URLs from an earlier record are
     * still submitted. A null or empty result list means submitAuth is not called, and the loading
     * toast is already dismissed.
     */
    private void uploadImages(List<GalleryUploadImageInfo> files) {
        addRequest("userUpLoadImgMulti1",UserRequests.uploadPendingGalleryImages(
                "6",files,(dialog, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    if (100 == response.code) {
                        List<UploadGalleryInfo> models = (List<UploadGalleryInfo>) response.object;
                        if (models != null && models.size() > 0) {
                            for (int i = 0; i < models.size(); i++) {
                                switch (files.get(i).getMark()){
                                    case 1:
                                        frontUrl = models.get(i).getSourceImgUrl();
                                        break;
                                    case 2:
                                        backUrl = models.get(i).getSourceImgUrl();
                                        break;
                                    case 3:
                                        relatedUrl = models.get(i).getSourceImgUrl();
                                        break;
                                }
                            }
                            submitAuth(frontUrl, relatedUrl, backUrl);
                        }
                    } else {
                        ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                    }
                },(dialog, exception) -> ErrorHandler.handleRequestFailure(getContext(), dialog)));
    }
    /**
     * Turning the inputs off also removes the submit button from layout, so a locked record cannot
     * be resubmitted from this screen.
     */
    private void setInputsEnabled(boolean isEnabled) {
        nameInput.setEnabled(isEnabled);
        idNumberInput.setEnabled(isEnabled);
        frontImage.setEnabled(isEnabled);
        relatedImage.setEnabled(isEnabled);
        backImage.setEnabled(isEnabled);
        submitButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Arguments go in the order front, related, back. Loading is shown again here because the
     * upload path dismissed it before calling in. The "1" saved on success is the same value that
     * fillAuthInfo displays as under review.
     */
    private void submitAuth(String frontUrl, String releated, String backUrl) {
        String userId = UserSession.getUserId(getContext());
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
        addRequest("getSubmitAuth",UserRequests.submitRealNameAuth(userId, realName, idNumber, frontUrl, releated, backUrl,(dialog, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            if (100 == response.code) {
                SharedPreferencesUtils.saveValue(getContext(),PrefKeys.isAuthKey,"1");
                setResult(RESULT_OK);
                finish();
            }
        },(dialog, exception) -> ErrorHandler.handleRequestFailure(getContext(), dialog)));
    }
}
