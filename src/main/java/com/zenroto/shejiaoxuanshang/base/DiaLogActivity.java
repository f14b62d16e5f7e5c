/*
 * Prompt screen that logs the user out through UserSession, both when it is created and on each
 * new intent delivered to it. Its confirm button opens LoginActivity in a fresh task and finishes
 * this screen. The back key is overridden to do nothing, which leaves the confirm button as the
 * exit within the screen.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.UserSession;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.login.LoginActivity;

public class DiaLogActivity extends Activity implements View.OnClickListener {
    private TextView btnConfirm;

    private void bindListeners() {
        btnConfirm.setOnClickListener(this);
    }

    private void resetLoginState() {
        UserSession.logout(getApplicationContext(), null, null);
    }

    private View createContentView() {
        View example = View.inflate(this,R.layout.layout_package_no_same, null);
        btnConfirm = (TextView) example.findViewById(R.id.tv_dialog_no_same_car_right);
        return example;
    }

    //dialog 的取消键不能取消dialog
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_dialog_no_same_car_right) {
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK discards the existing activities in the task, so pressing
            // back from login cannot return to screens of the logged-out session.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        resetLoginState();
        bindListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance logs out again and rebinds, so relaunching the screen while it is
        // already shown repeats the logout.
        setIntent(intent);
        resetLoginState();
        bindListeners();
    }

}
