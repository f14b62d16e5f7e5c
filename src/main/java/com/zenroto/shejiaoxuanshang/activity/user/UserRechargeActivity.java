/*
 * Shows a grid of six fixed recharge amounts and a free-entry amount field, asks the server to
 * create a recharge order, and then opens UserRechargeSureActivity with the amount and the
 * returned order number. onCreate must build the views before loadRechargeOptions and
 * bindListeners, because both use the grid and the input field that createContentView assigns. The
 * grid click handler and submitRecharge share selectedIndex. A selected grid item always wins over
 * typed text, and typed text is used only when selectedIndex is -1. Picking a grid item also
 * clears any typed amount.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.util.ErrorHandler;
import app.kit.util.DecimalInputUtils;
import app.adapter3.UserRechargeAdapter;
import app.net2.UserRequests;
import app.common.UserSession;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserRechargeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户充值<br/>
 */
public class UserRechargeActivity extends BaseListActivity implements View.OnClickListener {

    private HHAtMostGridView rechargeGrid;// 充值金额

    private TextView rechargeButton;// 充值按钮
    UserRechargeAdapter adapter;// 适配器
    /**
     * -1 means no grid item is checked; otherwise it is the index in rechargeList of the single
     * checked item, and submitRecharge reads it to choose which amount to send.
     */
    int selectedIndex = -1;// 充值金额所选的位置
    private EditText rechargeInput;// 充值金额输入框
    /**
     * Filled once in loadRechargeOptions; the adapter and the click handler index the same list,
     * so grid positions and list indices line up.
     */
    List<UserRechargeInfo> rechargeList;
    private String selectedRechargeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题
        getLoadView().getTitleView().setText(R.string.recharge);
        // 加入显示的View
        getContentContainer().addView(createContentView());
        // 加载数据
        loadRechargeOptions();
        // 设置点击事件
        bindListeners();
    }

    /**
     * 创建显示的View<br/>
     */
    private View createContentView() {
        // 填充对象
        View contentView = View.inflate(getContext(), R.layout.activity_user_rechage, null);
        // 充值金额
        rechargeGrid = (HHAtMostGridView) findView(contentView, R.id.mg_recharge);
        // 充值按钮
        rechargeButton = (TextView) findView(contentView, R.id.tv_to_recharge);
        // 充值输入框
        rechargeInput = (EditText) findView(contentView, R.id.et_recharge_input);
        DecimalInputUtils.limitDecimals(rechargeInput, 2);
        return contentView;
    }

    /**
     * 加载充值的金额<br/>
     */
    private void loadRechargeOptions() {
        // The options are hard-coded, not loaded: money 50, 100, 200, 300, 500 and 1000 with IDs
        // "0" to "5" in that order, so each ID matches its list position.
        rechargeList = new ArrayList<>();
        UserRechargeInfo userRecharge1 = new UserRechargeInfo();
        userRecharge1.setMoney("50");
        userRecharge1.setRechargeID("0");
        rechargeList.add(userRecharge1);
        UserRechargeInfo userRecharge2 = new UserRechargeInfo();
        userRecharge2.setMoney("100");
        userRecharge2.setRechargeID("1");
        rechargeList.add(userRecharge2);
        UserRechargeInfo userRecharge3 = new UserRechargeInfo();
        userRecharge3.setMoney("200");
        userRecharge3.setRechargeID("2");
        rechargeList.add(userRecharge3);
        UserRechargeInfo userRecharge4 = new UserRechargeInfo();
        userRecharge4.setRechargeID("3");
        userRecharge4.setMoney("300");
        rechargeList.add(userRecharge4);
        UserRechargeInfo userRecharge5 = new UserRechargeInfo();
        userRecharge5.setMoney("500");
        userRecharge5.setRechargeID("4");
        rechargeList.add(userRecharge5);
        UserRechargeInfo userRecharge6 = new UserRechargeInfo();
        userRecharge6.setMoney("1000");
        userRecharge6.setRechargeID("5");
        rechargeList.add(userRecharge6);
        adapter = new UserRechargeAdapter(getContext(), rechargeList);
        rechargeGrid.setAdapter(adapter);
        selectedRechargeId = rechargeList.get(0).getRechargeID();
    }


    /**
     * 绑定监听器<br/>
     */
    private void bindListeners() {
        // 充值金额输入事件
        rechargeInput.addTextChangedListener(new RechargeTextWatcher(this));

        // 充值金额点击事件
        rechargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // 充值金额输入框有值，则清除内容
                if (!TextUtils.isEmpty(rechargeInput.getText().toString().trim())) {
                    // Clearing the typed amount keeps both inputs from holding a value after a
                    // grid pick; submitRecharge would ignore the typed text anyway once
                    // selectedIndex is set.
                    rechargeInput.setText("");
                }

                selectedRechargeId = rechargeList.get(position).getRechargeID();

                /*
                 * 这里分三种情况 情况1：第一次点击，选中当前项 情况2：非第一次点击，点击的非以前的，则清除以前的，选中当前项
                 * 情况3：非第一次点击，点击以前点了的，切换该项的选中状态
                 */
                // 第一次点击，选中当前项
                if (selectedIndex == -1) {
                    // Trace: a first tap on 0 checks it and selectedIndex becomes 0. Tapping 0
                    // again unchecks it and selectedIndex returns to -1. Tapping 2 while 0 is
                    // selected unchecks 0, checks 2 and sets selectedIndex to 2.
                    rechargeList.get(position).setChecked(true);
                } else if (position == selectedIndex) {
                    rechargeList.get(selectedIndex).setChecked(!rechargeList.get(selectedIndex).isChecked());
                } else {
                    // 情况2：非第一次点击，点击的非以前的，则清除以前的，选中当前项
                    rechargeList.get(selectedIndex).setChecked(false);
                    rechargeList.get(position).setChecked(true);
                }

                // 取消选中后不再保留所选位置
                selectedIndex = rechargeList.get(position).isChecked() ? position : -1;

                // The checked flags live on the UserRechargeInfo items, so the grid shows the new
                // selection only after this notify.
                adapter.notifyDataSetChanged();
            }
        });

        // 充值按钮事件
        rechargeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_recharge:// 充值按钮
                submitRecharge();
                break;
        }
    }

    /**
     * 提交充值<br/>
     */
    private void submitRecharge() {
        // Trimmed so that whitespace-only input counts as empty in the check below.
        String money = rechargeInput.getText().toString().trim();// 充值金额
        // 判断充值金额输入框和选择的充值金额是否为空
        if (TextUtils.isEmpty(money) && -1 == selectedIndex) {
            // Nothing typed and nothing selected, so stop before any request is made.
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_choice_recharge_money);
            return;
        }
        // 到底是充值金额输入框的值有效，还是选择的充值金额有效
        if (-1 != selectedIndex) {
            // A selected item overrides typed text; for example, selectedIndex 1 sends "100".
            money = rechargeList.get(selectedIndex).getMoney();
        }

        // money is reassigned above, so it is not effectively final; this final copy lets the
        // success lambda capture the amount.
        final String rechargeMoney = money;
        String userId = UserSession.getUserId(getContext());// 用户id
        addRequest("toRecharge", UserRequests.getRechargeRecords(userId, money,
                (call, response) -> {
                    // 100 is the success code; the response object is cast to UserRechargeInfo so
                    // its order number can be passed on as paySn.
                    if (response.code == 100) {
                        // 请求成功
                        UserRechargeInfo userRecharge = (UserRechargeInfo) response.object;
                        // 确认是否充值
                        Intent intent = new Intent(getContext(), UserRechargeSureActivity.class);
                        intent.putExtra("needPayPrice", rechargeMoney);
                        intent.putExtra("paySn", userRecharge.getOrderNumber());
                        startActivity(intent);
                    } else {
                        // Any other code shows the server message and leaves the user on this
                        // screen.
                        ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }

}
