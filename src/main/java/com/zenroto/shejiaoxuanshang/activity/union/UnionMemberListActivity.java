/*
 * Shows a union's members in pages of fifteen. The viewer's own role, read from the "memberType"
 * extra, decides which management actions a clicked row offers. requestData fetches the current
 * page and passes the base class a list, an empty list or null, depending on the response code.
 * Removing a member or changing a manager role sends a request, and on code 100 resets to page 1
 * and reloads through onRetry.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.BaseAdapter;

import app.base.BasePagingList;
import app.popup.OptionPopup;
import app.util.ErrorHandler;
import app.net2.UnionRequests;
import app.common.UserSession;
import app.union.adapter.UnionMemberAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionMemberInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UnionMemberGatherInfo;

import java.util.ArrayList;
import java.util.List;

public class UnionMemberListActivity extends BasePagingList<UnionMemberInfo> {

    private UnionMemberAdapter memberAdapter;
    private String unionId;
    /**
     * The viewer's role, compared with "1", "2" and "3" in showMemberMenu.
     */
    private String memberType;
    private OptionPopup actionPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.union_member);

        unionId = getIntent().getStringExtra("unionID");
        memberType = getIntent().getStringExtra("memberType");
        getListView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));

        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    //联盟成员列表
    @Override
    protected void requestData(ResultCallback callback) {
        // Uses the base class page index. Code 100 passes the page's members, 101 passes an empty
        // list, and any other code or a transport failure passes null.
        addRequest("unionMemberList", UnionRequests.getUnionMemberList(UserSession.getUserId(getContext()), unionId,
                getPageIndex(), (call, stringResponse) -> {
                    int code = stringResponse.code;
                    if (100 == code) {
                        UnionMemberGatherInfo memberGatherInfo = (UnionMemberGatherInfo) stringResponse.object;
                        callback.onResult(memberGatherInfo.getMemberList());
                    } else if (101 == code) {
                        callback.onResult(new ArrayList<>());
                    }else{
                        callback.onResult(null);
                    }
                }
                , (call, exception) -> callback.onResult(null)));
    }

    @Override
    protected int getPageSize() {
        // Fifteen members are requested per page.
        return 15;
    }

    @Override
    protected BaseAdapter createAdapter(List<UnionMemberInfo> list) {
        memberAdapter = new UnionMemberAdapter(getContext(), list);
        return memberAdapter;
    }

    @Override
    protected void onItemClick(int position) {
        showMemberMenu(position);
    }

    //显示成员功能菜单
    private void showMemberMenu(int position) {
        // The position indexes the base class's item list.
        UnionMemberInfo info = getItems().get(position);
        List<String> menu = new ArrayList<>();
        // Available options depend on the viewer's type and the clicked member's type
        if ("3".equals(memberType)) {
            return;
        }
        // A viewer of "2" gets nothing on members of "1" or "2" and only kick on others. A viewer
        // of "1" gets nothing on "1", cancel-manager and kick on "2", and set-manager and kick on
        // "3". For example, a "1" viewer tapping a "3" member sees two options.
        if ("2".equals(memberType)) {
            if ("1".equals(info.getMemberType()) || "2".equals(info.getMemberType())) {
                return;
            } else {
                menu.add(getString(R.string.union_kick));
            }
        }
        if ("1".equals(memberType)) {
            if ("1".equals(info.getMemberType())) {
                return;
            } else if ("2".equals(info.getMemberType())) {
                menu.add(getString(R.string.union_cancel_manager));
                menu.add(getString(R.string.union_kick));
            } else if ("3".equals(info.getMemberType())) {
                menu.add(getString(R.string.union_set_manager));
                menu.add(getString(R.string.union_kick));
            }
        }

        // Any case that added no option, such as an unknown member type, shows no popup.
        if (menu.size() == 0) {
            return;
        }
        // Menu contents vary, so the choice is matched by label text rather than by index. The
        // popup is kept in a field so that the listener can dismiss it.
        actionPopup = new OptionPopup(getContext(), menu, index -> {
            actionPopup.dismiss();
            if (getString(R.string.union_kick).equals(menu.get(index))) {
                removeMember(info.getUnionMemberID());
            } else if (getString(R.string.union_set_manager).equals(menu.get(index))) {
                // Setting a manager sends type "2"; cancelling one sends "3".
                modifyManagerType(info.getUnionMemberID(), "2");
            } else if (getString(R.string.union_cancel_manager).equals(menu.get(index))) {
                modifyManagerType(info.getUnionMemberID(), "3");
            }
        });
        actionPopup.showAtLocation(getContentLayout(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * The server message is toasted whatever the code. Only code 100 reloads the list from page 1.
     */
    private void removeMember(String unionMemberId) {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("removeUnionMember", UnionRequests.deleteUnionMember(UserSession.getUserId(getContext()), unionMemberId,(call, stringResponse) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getContext(), stringResponse.msg);
            if (100 == stringResponse.code) {
                setPageIndex(1);
                onRetry();
            }
        }, (call, exception) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }

    /**
     * type is "2" or "3", as chosen in showMemberMenu, and is sent with the union and member ids.
     */
    private void modifyManagerType(String unionMemberId, String type) {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("modifyUnionManagerType", UnionRequests.updateUnionMemberType(UserSession.getUserId(getContext()), unionId, unionMemberId, type,
                (call, stringResponse) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getContext(), stringResponse.msg);
                    if (100 == stringResponse.code) {
                        setPageIndex(1);
                        onRetry();
                    }
                }, (call, exception) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }
}
