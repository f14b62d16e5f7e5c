/*
 * Whenever the watched text changes, clears the checked flag on every item in
 * UserRechargeActivity's recharge list and resets its selection.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenroto.shejiaoxuanshang.model.viewmodel.UserRechargeInfo;

class RechargeTextWatcher implements TextWatcher {
    final UserRechargeActivity activity;

    RechargeTextWatcher(UserRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        for (Object item : this.activity.rechargeList) {
            UserRechargeInfo info = (UserRechargeInfo) item;
            info.setChecked(false);
        }
        // -1 marks that no list item is selected; the adapter refresh then redraws every row as
        // unchecked.
        this.activity.selectedIndex = -1;
        this.activity.adapter.notifyDataSetChanged();
    }
}
