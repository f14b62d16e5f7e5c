/*
 * Fetches and shows a union's notice text for the "unionID" extra. onRetry reads the "unionNotice"
 * field from the raw result on code 100, shows the no-data state on 101, and shows the failed
 * state for any other code or a transport failure.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.net2.UnionRequests;
import app.net2.JsonUtil;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenroto.shejiaoxuanshang.R;

public class UnionNoticeInfoActivity extends BaseLoadActivity {

    private TextView noticeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.union_notice);
        View view = View.inflate(getContext(), R.layout.union_activity_notice_info, null);
        noticeText = (TextView) findView(view, R.id.tv_union_notice);
        getContentLayout().addView(view);
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onRetry() {
        // The union id is read from the intent on each retry rather than stored in a field.
        addRequest("unionNoticeInfo", UnionRequests.getUnionNotice(getIntent().getStringExtra("unionID"),
                (call, stringResponse) -> {
                    int code = stringResponse.code;
                    if (100 == code) {
                        // The value comes from the raw JSON result, not from a parsed response
                        // object.
                        String notice=JsonUtil.optJsonString(stringResponse.result,"unionNotice");
                        noticeText.setText(notice);
                        getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    }
                }, (call, exception) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }
}
