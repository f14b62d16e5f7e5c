/*
 * Collects a name and phone number for an Alipay account and posts them with the current user id.
 * A response with code 100 shows the server message and finishes with RESULT_OK;
 * UseRewardsWithdrawaleActivity opens this screen with request code 10 and reloads its withdrawal
 * info on that result. Any other code shows the message and keeps the screen open so the user can
 * try again.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.common.UserSession;
import app.net2.UserRequests;

import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

public class UserBindAliActivity extends BaseListActivity implements View.OnClickListener {

    private EditText nameInput;
    private EditText phoneInput;
    private TextView submitButton;

    /**
     * Name is checked before phone, and each empty field shows its own toast and stops. The
     * loading toast appears only once both checks pass and is dismissed on any response code.
     */
    private void submitBind() {
        String userId = UserSession.getUserId(getContext());
        String nameStr = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.bind_ali_input_name);
            return;
        }
        String phoneStr = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.bind_ali_input_phone);
            return;
        }
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("bindAli",UserRequests.addAlipayAccount(userId, nameStr, phoneStr, (dialog, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            if (response.code == 100) {
                ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                setResult(RESULT_OK);
                finish();
            } else {
                ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            }
        },(dialog, exception) -> ErrorHandler.handleRequestFailure(getContext(), dialog)));
    }
    /**
     * The inflated layout is added to the base container before its fields are looked up; the
     * lookups use the inflated view directly.
     */
    private void initView(){
        View view = View.inflate(getContext(), R.layout.activity_user_bind_ali,null);
        getContentContainer().addView(view);
        nameInput = view.findViewById(R.id.et_user_bind_input_name);
        phoneInput = view.findViewById(R.id.et_user_bind_input_phone);
        submitButton = view.findViewById(R.id.tv_user_bind_sure);
    }
    private void bindListeners(){
        submitButton.setOnClickListener(this);
    }

    /**
     * Only the confirm button is registered with this listener, so every other id falls to the
     * empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_user_bind_sure:
                submitBind();
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadView().getTitleView().setText(R.string.bind_ali);
        getLoadView().getLeftButton().setVisibility(View.GONE);
        initView();
        bindListeners();
    }
}
