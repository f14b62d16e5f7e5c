/*
 * Handles the follow action on guild member search rows. It shows a loading toast and sends a
 * follow request for the current user and the row's user. On code 100 it marks that row as
 * followed and refreshes the fragment's shared memberAdapter. The call is registered with the
 * fragment under a fixed key.
 */
package com.zenroto.shejiaoxuanshang.fragment.union;

import android.view.View;

import app.net2.UserRequests;
import app.common.UserSession;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;

import retrofit2.Call;

class UnionMemberFollowListener implements ItemViewListener {
    private final UnionMemberListFragment fragment;

    UnionMemberFollowListener(UnionMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View view) {
        String userId = UserSession.getUserId(fragment.getAppContext());
        String targetId = fragment.getItems().get(position).getUserID();
        ToastLoadingManager.getInstance().showLoadingById(fragment.getAppContext(), R.string.waiting);
        // On code 100 the item at position is changed in place; any other code only shows the
        // server's message.
        Call<String> followUnion = UserRequests.followUnionUser(userId, targetId, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(fragment.getAppContext(), response.msg);
            if (100 == response.code) {
                fragment.getItems().get(position).setIsFollow("1");
                fragment.memberAdapter.notifyDataSetChanged();
            }
        }, (call, errno) -> ErrorHandler.handleRequestFailure(fragment.getAppContext(), call));
        fragment.addRequest("toFollow", followUnion);
    }

    /**
     * Empty; follow taps arrive through onItemClick.
     */
    @Override
    public void onItemViewClick(int position, int viewId, View view) {

    }
}
