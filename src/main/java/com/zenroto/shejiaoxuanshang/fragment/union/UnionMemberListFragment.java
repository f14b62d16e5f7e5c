/*
 * Pages through a guild's member search results fifteen at a time, using the guild id and keyword
 * from its arguments. requestData maps server codes onto the base callback. Code 100 returns the
 * member list and, when hosted by UnionInfoSearchResultActivity, updates its member count. Code
 * 101 returns an empty list, and any other code or a failed request returns null. search swaps the
 * keyword and reloads from page 1. Row taps open the member's page, and follow taps go through
 * UnionMemberFollowListener, which refreshes memberAdapter.
 */
package com.zenroto.shejiaoxuanshang.fragment.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import app.union.adapter.UnionSearchMemberAdapter;
import app.net2.UnionRequests;
import app.common.UserSession;
import app.base.PagedListFragment;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoSearchResultActivity;
import com.zenroto.shejiaoxuanshang.model.UnionMemberInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UnionMemberGatherInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class UnionMemberListFragment extends PagedListFragment<UnionMemberInfo> {
    /**
     * Defaults kept only when the fragment has no arguments.
     */
    private String unionId = "0";
    private String keyWords = "";

    /**
     * Package-private so UnionMemberFollowListener can redraw rows after a follow succeeds.
     */
    UnionSearchMemberAdapter memberAdapter;

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter createAdapter(List<UnionMemberInfo> items) {
        memberAdapter = new UnionSearchMemberAdapter(getAppContext(), items, new UnionMemberFollowListener(UnionMemberListFragment.this));
        // The adapter receives the keyword held at the moment it is created.
        memberAdapter.setKeyword(keyWords);
        return memberAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().getRootLayout().removeAllViews();
        // When arguments exist, both values are read as they are, so a missing key gives null
        // rather than the defaults.
        if (null != getArguments()){
            unionId = getArguments().getString("unionID");
            keyWords = getArguments().getString("keyWords");
        }
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(),R.color.background));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    public static UnionMemberListFragment newInstance(String unionId, String keyWords){
        Bundle bundle = new Bundle();
        bundle.putString("unionID", unionId);
        bundle.putString("keyWords", keyWords);
        UnionMemberListFragment fragment = new UnionMemberListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(ResultCallback resultCallback) {

        String userId = UserSession.getUserId(getAppContext());
        String unionId = this.unionId;
        String keyWord = this.keyWords;
        int pageIndex = getPageIndex();
        Call<String> loadMoreUnionMemberList = UnionRequests.searchUnionMembers(userId, unionId, keyWord, pageIndex, (call, response) -> {
            int code = response.code;
            // Code 100 gives data; 101 gives an empty list; other codes give null, the same result
            // as a failed request.
            if (100 == code) {
                UnionMemberGatherInfo gatherInfo = (UnionMemberGatherInfo) response.object;
                // The member count is pushed to the host only when the host is
                // UnionInfoSearchResultActivity.
                if (getActivity() instanceof UnionInfoSearchResultActivity){
                    ((UnionInfoSearchResultActivity) getActivity()).refreshMemberCount(gatherInfo.getUnionMemberNum());
                }
                resultCallback.onResult(gatherInfo.getUnionMemberList());
            } else if (101 == code) {
                resultCallback.onResult(new ArrayList<UnionMemberInfo>());
            } else {
                resultCallback.onResult(null);
            }
        }, (call, e) -> resultCallback.onResult(null));

        addRequest("unionSearchMemberList", loadMoreUnionMemberList);
    }

    @Override
    protected void onItemClick(int position) {
        String userId = getItems().get(position).getUserID();
        Intent intent = new Intent(getAppContext(), PersonalHomeActivity.class);
        intent.putExtra("taUserID", userId);
        startActivity(intent);
    }

    /**
     * Resetting to page 1 before loadData makes the new keyword start a fresh first page instead
     * of continuing the old paging.
     */
    public void search(String keyWords){
        this.keyWords = keyWords;
        setPageIndex(1);
        loadData();
    }
}
