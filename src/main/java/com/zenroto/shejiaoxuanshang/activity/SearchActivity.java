/*
 * Shows a search box with the user's past keywords for one search type and opens the matching
 * result screen. The type extra, which defaults to "1", picks the result activity in startSearch.
 * Together with the user id in token it keys every history read, write and delete in
 * SearchHistoryDao. Database work runs on new threads that report through the base class handler:
 * what 0 after a load, when onMessage rebuilds the keyword chips, and what 2 after clearing, when
 * it empties the list and hides the section.
 */
package com.zenroto.shejiaoxuanshang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.utils.dialog.DialogUtils;
import app.common.UserSession;
import app.cache.SearchHistoryDao;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskSearchResultActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoSearchResultActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionSearchResultActivity;

import java.util.List;

public class SearchActivity extends BaseListActivity implements View.OnClickListener {
    private EditText etKeyWord;
    private TextView tvCancel;
    private LinearLayout llHistory;
    private ImageView ivDelete;
    private FlexboxLayout flHistory;
    /**
     * Filled by loadHistory's background thread and read by showHistory once the what 0 message
     * arrives; it is cleared in place on what 2.
     */
    private List<String> historyList;
    /**
     * token holds the current user id and is refreshed before each history load and save; type is
     * set once in onCreate.
     */
    private String token, type;

    private void sendHandlerMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * Message codes: 0 means history loaded and 2 means history deleted; onMessage ignores any
     * other value.
     */
    private void sendMessageWhat(int what) {
        Message message = obtainHandlerMessage();
        message.what = what;
        sendHandlerMessage(message);
    }

    private void clearHistory() {
        new Thread(() -> {
            SearchHistoryDao.getInstance(getContext()).deleteSearchHistory(token, type);
            sendMessageWhat(2);
        }).start();
    }

    private Message obtainHandlerMessage() {
        return handler.obtainMessage();
    }

    private void loadHistory() {
        new Thread(() -> {
            token = UserSession.getUserId(getContext());
            historyList = SearchHistoryDao.getInstance(getContext()).querySearchHistory(token, type);
            sendMessageWhat(0);
        }).start();
    }

    private void initListeners() {
        tvCancel.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        etKeyWord.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled here; other actions return false and
            // keep their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String value = etKeyWord.getText().toString().trim();
                // A blank or whitespace-only keyword shows a hint and is consumed without saving
                // or searching.
                if (TextUtils.isEmpty(value)) {
                    ToastLoadingManager.getInstance().showToastById
                            (getContext(), R.string.please_input_searchcontenr);
                    return true;
                }
                token = UserSession.getUserId(getContext());
                // The save runs on its own thread while startSearch goes on at once, so opening
                // the result screen does not wait for the database write.
                new Thread(() -> SearchHistoryDao.getInstance(getContext()).saveSearchHistory(token, value, type)).start();
                startSearch(value);
                return true;
            }
            return false;
        });
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.activity_search, null);
        etKeyWord = (EditText) view.findViewById(R.id.tv_search_key_word);
        llHistory = (LinearLayout) view.findViewById(R.id.ll_search_history);
        tvCancel = (TextView) view.findViewById(R.id.tv_search_cancel);
        ivDelete = (ImageView) view.findViewById(R.id.iv_cancel_delete);
        flHistory = (FlexboxLayout) view.findViewById(R.id.fl_search_history);
        getContentContainer().addView(view);
    }

    private void showHistory() {
        flHistory.removeAllViews();
        // Unit of 3 dp in pixels. Chips get 15 dp right and 12 dp bottom margins and 18 dp by 9 dp
        // padding; a null or empty list hides the whole history section.
        int margin = DensityUtils.dip2px(getContext(), 3F);
        if (historyList != null && historyList.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            // A single layout params object is passed to every chip added in the loop.
            ViewGroup.MarginLayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, margin * 5, margin * 4);
            for (int i = 0; i < historyList.size(); i++) {
                String value = historyList.get(i).trim();
                TextView textView = new TextView(getContext());
                textView.setTextSize(12);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
                textView.setPadding(6 * margin, 3 * margin, 6 * margin, 3 * margin);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_background_90);
                // Tapping a chip runs its trimmed text through startSearch, which does not save it
                // to history again.
                textView.setOnClickListener(view -> startSearch(value));
                textView.setText(value);
                flHistory.addView(textView, lp);
            }
        } else {
            llHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.iv_cancel_delete:
                // 清除搜索历史记录
                DialogUtils.showConfirmDialog(getContext(), getResources().getString(R.string.clean_history_hint), (dialog, action) -> {
                    // The dialog closes on any action, but history is deleted only on the positive
                    // one.
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        clearHistory();
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadView().getRootLayout().removeAllViews();
        // A missing or empty type extra falls back to "1", which opens the union search results.
        type = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? "1" : getIntent().getStringExtra("type");
        initView();
        initListeners();
        loadHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads again on each resume, so a keyword saved by a search shows after coming back
        // from the result screen.
        loadHistory();
    }

    /**
     * Puts the keyword in the box with the caret at its end, so a chip tap shows what was
     * searched. For type "3" this activity's own unionID extra is forwarded. Any other type leaves
     * intent null, and no screen opens.
     */
    private void startSearch(String key) {
        etKeyWord.setText(key);
        etKeyWord.setSelection(key.length());
        Intent intent = null;
        switch (type) {
            case "1":
                intent = new Intent(getContext(), UnionSearchResultActivity.class);
                break;
            case "2":
                // 任务搜索
                intent = new Intent(getContext(), TaskSearchResultActivity.class);
                break;
            case "3":
                intent = new Intent(getContext(), UnionInfoSearchResultActivity.class);
                intent.putExtra("unionID", getIntent().getStringExtra("unionID"));
                break;
        }
        if (intent != null) {
            intent.putExtra("keyWord", key);
            startActivity(intent);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // The loading indicator is dismissed for every message, whatever its code.
        ToastLoadingManager.getInstance().dismissLoading();
        switch (msg.what) {
            case 0:
                showHistory();
                break;
            case 2:
                historyList.clear();
                flHistory.removeAllViews();
                llHistory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
