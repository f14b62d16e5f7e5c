/*
 * Lists a union's unexamined dynamics page by page, 15 per page, and lets the viewer pass or
 * refuse each one, read a refusal reason, or open a poster's home page. requestData fetches each
 * page for the unionId that initView reads from the arguments. The adapter's click listener routes
 * taps by view id to approveDynamic, the refuse popup, the reason popup or PersonalHomeActivity.
 * Approval and refusal both show a loading toast and send a request naming the current user as
 * reviewer. On response code 100 they reset the page index to 1 and call loadData.
 */
package app.dynamic.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.base.PagedListFragment;
import app.dynamic.adapter.ApplyDynamicAdapter;
import app.net2.DynamicApi;
import app.net2.TaskApi;
import app.common.UserSession;
import app.popup2.NoPassReasonPopup;
import app.popup2.TaskApplyNoPassPopup;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;

import app.util.ErrorHandler;

import java.util.List;

public class UnionApprovalFragment extends PagedListFragment<DynamicInfo> {
    /**
     * Set in initView from the "unionID" argument and sent with every page request.
     */
    private String unionId;
    /**
     * Holds the most recently opened refuse popup; after a successful refusal, refuseDynamic
     * dismisses whatever this points to.
     */
    private TaskApplyNoPassPopup refusePopup;

    /**
     * Stores the union id under "unionID", the key initView reads back.
     */
    public static UnionApprovalFragment newInstance(String unionId) {
        Bundle ags = new Bundle();
        ags.putString("unionID", unionId);
        UnionApprovalFragment fragment = new UnionApprovalFragment();
        fragment.setArguments(ags);
        return fragment;
    }

    /**
     * The response message is always toasted, but only code 100 resets to page 1 and reloads;
     * request failures are passed to ErrorHandler.
     */
    private void approveDynamic(final int position) {
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting);
        addRequest("dynamicApprovalAdopt",
                TaskApi.approveDynamic(getItems().get(position).getDynamicID(),
                        UserSession.getUserId(getAppContext()), (call, response) -> {
                            ToastLoadingManager.getInstance().dismissLoading();
                            ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                            if (100 == response.code) {
                                setPageIndex(1);
                                loadData();
                            }
                        }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }


    @Override
    protected void initView() {
        super.initView();
        getTitleBar().getRootLayout().removeAllViews();
        unionId = getArguments().getString("unionID");
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background));
        getRefreshListView().setFocusable(false);
        // Tapping the no-data view only switches the status display to LOADING.
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected BaseAdapter createAdapter(List<DynamicInfo> items) {
        return new ApplyDynamicAdapter(getAppContext(), items, view -> {
            // Relies on the adapter tagging each clickable view with its row position as an
            // Integer; any other tag fails this cast.
            int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.tv_dynamic_apply_pass:
                    approveDynamic(position);
                    break;
                case R.id.tv_dynamic_apply_refuse:
                    // The confirm listener reads the reason from the field when it fires, and
                    // position is captured from this tap; a later refuse tap replaces the popup
                    // the field points to.
                    refusePopup = new TaskApplyNoPassPopup(getAppContext(),
                            v -> refuseDynamic(position, refusePopup.getReason()));
                    refusePopup.showAtLocation(getContentLayout(), Gravity.CENTER, 0, 0);
                    break;
                case R.id.tv_dynamic_apply_result:
                    String reason = getItems().get(position).getNoPassReason();
                    PopupWindow noPassReasonPopup = new NoPassReasonPopup(getAppContext(), reason, (TextView) view);
                    if (!noPassReasonPopup.isShowing()) {
                        noPassReasonPopup.showAtLocation(getContentLayout(), Gravity.CENTER, 0, 0);
                    }
                    break;
                // Both the avatar area and the name open the poster's home page, keyed by the
                // item's user id as "taUserID".
                case R.id.ll_dynamic_item_head:
                case R.id.tv_dynamic_item_name:
                    String userId = getItems().get(position).getUserID();
                    Intent intent = new Intent(getAppContext(),
                            PersonalHomeActivity.class);
                    intent.putExtra("taUserID", userId);
                    startActivity(intent);
                    break;
            }
        });
    }

    @Override
    protected void requestData(final ResultCallback callback) {
        // The page index is sent as a string; any request failure reports null to the callback.
        addRequest("getDynamicInfoNotExamine",
                DynamicApi.getUnexaminedDynamics(unionId, getPageIndex() + "",
                        (call, response) -> callback.onResult(response.object),
                        (call, error) -> callback.onResult(null)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getAppContext(),
                DynamicInfoActivity.class);
        intent.putExtra("dynamicID", getItems().get(position).getDynamicID());
        // Opens the detail screen for the item's dynamic id with "isHiddenOperation" set to true.
        intent.putExtra("isHiddenOperation", true);
        getAppContext().startActivity(intent);
    }

    /**
     * An empty or null reason stops here with a prompt toast and no request, so the popup stays
     * open for the reviewer to type one.
     */
    private void refuseDynamic(final int position, final String reason) {
        if (TextUtils.isEmpty(reason)) {
            ToastLoadingManager.getInstance().showToastById(getAppContext(), R.string.input_no_pass_reason);
            return;
        }
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting);
        addRequest("dynamicApprovalRefuse",
                TaskApi.refuseDynamic(getItems().get(position).getDynamicID(),
                        UserSession.getUserId(getAppContext()), reason, (call, response) -> {
                            ToastLoadingManager.getInstance().dismissLoading();
                            ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                            if (100 == response.code) {
                                // The popup is dismissed only after code 100, so on any other code
                                // the typed reason stays on screen.
                                if (refusePopup != null) {
                                    refusePopup.dismiss();
                                }
                                setPageIndex(1);
                                loadData();
                            }
                        }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }
}
