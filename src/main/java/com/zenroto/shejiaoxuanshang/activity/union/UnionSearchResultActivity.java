/*
 * Shows a paged list of unions that match a search box, which replaces the title bar content. The
 * box starts with the intent's keyWord. Submitting a search saves it to history off the main
 * thread and reloads from page 1, and requestData reads the box again for every page. Row taps go
 * through UnionSearchItemClickListener, which either calls addUnion or opens UnionInfoActivity.
 * addUnion asks for confirmation, sends a join apply and reloads the list on success.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.base.BasePagingList;
import app.cache.SearchHistoryDao;
import app.common.UserSession;
import app.net2.UnionRequests;
import app.union.adapter.UnionSearchAdapter;
import app.util.ErrorHandler;
import app.utils.dialog.DialogUtils;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;

import java.util.List;

/**
 * 同盟搜索结果
 */
public class UnionSearchResultActivity extends BasePagingList<UnionInfo> {
	private EditText searchEdit;
	private TextView cancelText;

	/**
	 * Initial query from the launching intent; a missing or empty extra becomes "" so that
	 * setSelection can use its length.
	 */
	String keyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TextUtils.isEmpty(getIntent().getStringExtra("keyWord"))) {
			keyWord = "";
		} else {
			keyWord = getIntent().getStringExtra("keyWord");
		}
		// The search bar must be created before initListeners runs, because that method
		// dereferences searchEdit and cancelText.
		getTitleBar().getRootLayout().removeAllViews();
		getListView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
		getTitleBar().getRootLayout().addView(createSearchBar());
		initListeners();
		getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	private void initListeners() {
		searchEdit.setText(keyWord);
		searchEdit.setSelection(keyWord.length());
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action is handled; returning false for other actions
				// leaves them unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keyWorld = searchEdit.getText().toString().trim();
					// An empty trimmed query shows a toast but still consumes the action, so no
					// request is sent.
					if (TextUtils.isEmpty(keyWorld)) {
						ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_input_searchcontenr);
						return true;
					}
					// The history save runs on its own thread, and the reload below does not wait
					// for it.
					new Thread(() -> SearchHistoryDao.getInstance(getContext()).saveSearchHistory(UserSession.getUserId(getContext()), keyWorld, "1")).start();

					setPageIndex(1);
					onRetry();
					return true;
				}
				return false;
			}
		});
		cancelText.setOnClickListener(v -> finish());
	}

	@Override
	protected BaseAdapter createAdapter(List<UnionInfo> items) {
		return new UnionSearchAdapter(getContext(), items, new UnionSearchItemClickListener(this));
	}

	private View createSearchBar() {
		View topView = View.inflate(getContext(), R.layout.top_union_search_result, null);
		searchEdit = (EditText) findView(topView, R.id.tv_union_search_result_key_word);
		cancelText = (TextView) findView(topView, R.id.tv_union_search_result_cancel);
		return topView;
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onItemClick(int position) {
		if (!"0".equals(getItems().get(position).getMemberType())) {
			Intent intent = new Intent(getContext(), UnionInfoActivity.class);
			intent.putExtra("unionID", getItems().get(position).getUnionID());
			startActivity(intent);
		}
	}

	@Override
	protected void requestData(final ResultCallback callback) {
		// The query is read from the box at request time, so later pages use whatever text is in
		// the box then, not keyWord.
		String searchWords = searchEdit.getText().toString().trim();
		String userId = UserSession.getUserId(getContext());
		// A network error passes null to the paging callback instead of an error object.
		addRequest("unionSearchList", UnionRequests.searchUnions(getPageIndex(), getPageSize(), searchWords, userId, (call, response) -> callback.onResult(response.object), (call, error) -> callback.onResult(null)));
	}

	/**
	 * The dialog text formats the union name into a string resource. position indexes getItems()
	 * as the list stands when the positive button is pressed, not when the dialog opened.
	 */
	final void addUnion(final int position) {
		String content = String.format(getString(R.string.union_confirm_add_union), getItems().get(position).getUnionName());
		DialogUtils.showConfirmDialog(getContext(), content, (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				String userId = UserSession.getUserId(getContext());
				String unionId = getItems().get(position).getUnionID();
				ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
				UnionRequests.addUnionMemberApply(userId, unionId, (call, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					// The server message is toasted for every code; only code 100 reloads from
					// page 1, so the item's apply state is fetched again.
					if (100 == response.code) {
						setPageIndex(1);
						onRetry();
					}
				}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call));
			}
		});
	}
}
