/*
 * Lists one kind of message, chosen by the "type" argument, in pages of 15, and routes a tapped
 * message to the screen that matches it. A row whose state is "1" opens at once. Any other row is
 * first marked read on the server, set to state "1" locally, and only then opened, so a failed
 * mark-as-read opens nothing. openMessage picks the target from messageType and, for type "4",
 * from each item's own type code. clearMessageList is public so the host can mark every message of
 * this type read, after which the list reloads from page 1.
 */
package app.home;

import android.content.Intent;
import android.util.Log;
import android.widget.BaseAdapter;

import app.base.PagedListFragment;
import app.adapter3.SystemMessageAdapter;
import app.net2.UserRequests;
import app.common.UserSession;

import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskLeavingMessageActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionApplyActivity;
import com.zenroto.shejiaoxuanshang.activity.user.RewordListActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserAuthActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserLuckDrawActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserMyAccountActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserOpenMemberActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.SystemInfo;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends
        PagedListFragment<SystemInfo> {
    /**
     * Kept so markAsRead can refresh the rows after changing an item's state in place.
     */
    private SystemMessageAdapter messageAdapter;
    /**
     * Read from the "type" argument in initView; it selects the id markAsRead sends, the branch
     * openMessage takes, and the list requestData asks for.
     */
    private String messageType;

    /**
     * Type "2" messages are identified by their leaving message id and all others by their info
     * id; messageType is sent too so the server knows which kind of id it got.
     */
    private void markAsRead(final int position) {
        String informationId;
        if ("2".equals(messageType)) {
            informationId = getItems().get(position).getLeavingMessageID();
        } else {
            informationId = getItems().get(position).getInfoID();
        }
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting);
        addRequest("editsystemusermsgstate",
                UserRequests.markInfoRead(UserSession.getUserId(getAppContext()), informationId,
                        messageType, (call, response) -> {
                            ToastLoadingManager.getInstance().dismissLoading();
                            if (100 == response.code) {
                                // Sets the state locally instead of reloading, so the row shows as
                                // read and a later tap on it skips the request.
                                getItems().get(position).setState("1");
                                messageAdapter.notifyDataSetChanged();
                                openMessage(position);
                            }

                        }, (call, error) -> {
                            ToastLoadingManager.getInstance().dismissLoading();
                            ErrorHandler.handleRequestFailure(getAppContext(), call);
                        }));
    }

    /**
     * Only message types "1" to "4" lead anywhere; any other messageType opens nothing.
     */
    private void openMessage(int position) {
        Intent intent;
        if ("1".equals(messageType)) {
            intent = new Intent(getAppContext(), DynamicInfoActivity.class);
            // For type "1" the item's logo id is used as the dynamic id.
            intent.putExtra("dynamicID", getItems().get(position).getLogoID());
            Log.i("SystemMessage", "dynamicID==" + getItems().get(position).getLogoID());
            startActivity(intent);
        } else if ("2".equals(messageType)) {
            // Type "2" opens the task's leaving message screen with the task id and the item's
            // user id under "puserID".
            intent = new Intent(getAppContext(), TaskLeavingMessageActivity.class);
            intent.putExtra("taskID", getItems().get(position).getTaskID());
            intent.putExtra("puserID", getItems().get(position).getUserID());
            startActivity(intent);
        } else if ("3".equals(messageType)) {
            intent = new Intent(getAppContext(), UnionApplyActivity.class);
            intent.putExtra("unionID", getItems().get(position).getLogoID());
            startActivity(intent);
        } else if ("4".equals(messageType)) {
            // Type "4" switches on the item's own type code; for example, an item of type "13"
            // opens UserAuthActivity with authState "3", while type "8" opens the reward list with
            // no extras.
            switch (getItems().get(position).getType()) {
                case "1":
                case "4":
                    intent = new Intent(getAppContext(), UnionApplyActivity.class);
                    intent.putExtra("unionID", getItems().get(position).getLogoID());
                    startActivity(intent);
                    break;
                case "2":
                case "3":
                case "5":
                case "6":
                case "15":
                    intent = new Intent(getAppContext(), DynamicInfoActivity.class);
                    intent.putExtra("dynamicID", getItems().get(position).getLogoID());
                    startActivity(intent);
                    break;
                case "8":
                case "9":
                case "10":
                    intent = new Intent(getAppContext(), RewordListActivity.class);
                    startActivity(intent);
                    break;
                case "12":
                case "18":
                case "20":
                    intent = new Intent(getAppContext(), UserSignupActivity.class);
                    intent.putExtra("taskID", getItems().get(position).getLogoID());
                    startActivity(intent);
                    break;
                case "13":
                case "14":
                    intent = new Intent(getAppContext(), UserAuthActivity.class);
                    intent.putExtra("authState", "3");
                    startActivity(intent);
                    break;
                case "16":
                    intent = new Intent(getAppContext(), UserOpenMemberActivity.class);
                    startActivity(intent);
                    break;
                case "19":
                    intent = new Intent(getAppContext(), TaskInfoActivity.class);
                    intent.putExtra("taskID", getItems().get(position).getLogoID());
                    intent.putExtra("isStage", getItems().get(position).getIsStage());
                    startActivity(intent);
                    break;
                case "21":
                    intent = new Intent(getAppContext(), UserLuckDrawActivity.class);
                    startActivity(intent);
                    break;
                case "22":
                case "23":
                    intent = new Intent(getAppContext(), UserMyAccountActivity.class);
                    startActivity(intent);
                    break;
                // Any code not listed above falls back to a web page built from the item's info
                // URL, titled with the user_set_message string.
                default:
                    intent = new Intent(getAppContext(), WebViewHelperActivity.class);
                    intent.putExtra("url", getItems().get(position).getInfoUrl());
                    intent.putExtra("title", getString(R.string.user_set_message));
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<SystemInfo> items) {
        // The adapter receives messageType as well as the items.
        messageAdapter = new SystemMessageAdapter(getAppContext(), items, messageType);
        return messageAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().getRootLayout().removeAllViews();
        messageType = getArguments().getString("type");
        getRefreshListView().setBackgroundColor(getResources().getColor(R.color.background));
        // Tapping the no-data view only switches the status display to LOADING.
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * Marks every message of this type read for the current user; the server message is toasted
     * either way, and only code 100 resets to page 1 and reloads.
     */
    public void clearMessageList() {
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting);
        addRequest("clearSystemMessage", UserRequests.markAllRead(UserSession.getUserId(getAppContext()),
                messageType, (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                    if (100 == response.code) {
                        setPageIndex(1);
                        loadData();
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }

    @Override
    protected void requestData(final ResultCallback callback) {
        addRequest("getMessageList", UserRequests.getInteractionList(UserSession.getUserId(getAppContext()), getPageIndex(), messageType,
                (call, response) -> {
                    // Code 101 yields an empty list, so only other codes and request failures
                    // reach the callback as null.
                    if (100 == response.code) {
                        callback.onResult(response.object);
                    } else if (101 == response.code) {
                        callback.onResult(new ArrayList<>());
                    } else {
                        callback.onResult(null);
                    }

                }, (call, error) -> callback.onResult(null)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onItemClick(int position) {
        // State "1" means already read, so the row opens without a server call.
        if ("1".equals(getItems().get(position).getState())) {
            openMessage(position);
        } else {
            markAsRead(position);
        }
    }

}
