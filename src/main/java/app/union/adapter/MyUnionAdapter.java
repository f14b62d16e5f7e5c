/*
 * Renders each UnionInfo as a row with a rounded logo, name, latest info text, unread badge,
 * leader avatar and name, member count, and overdue indicators. Views are cached in a
 * MyUnionHolder kept as the row's tag and rebound on every getView call. Only the overdue-time
 * view is clickable; it reports the row position and the view to the listener given at
 * construction.
 */
package app.union.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;

import app.adapter2.ContextListAdapter;

import java.util.List;

public class MyUnionAdapter extends ContextListAdapter<UnionInfo> {

    /**
     * Stored as given and called directly from the overdue-time click.
     */
    private ItemViewListener mListener;

    public MyUnionAdapter(Context context, List<UnionInfo> items, ItemViewListener listener) {
        super(context, items);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyUnionHolder mHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_join_union, null);
            mHolder = new MyUnionHolder();
            mHolder.unionLogo = (ImageView) findView(convertView, R.id.iv_my_union_img);
            mHolder.unionName = (TextView) findView(convertView, R.id.tv_my_union_name);
            mHolder.unionDetail = (TextView) findView(convertView, R.id.tv_my_union_detail);
            mHolder.unreadBadge = (TextView) findView(convertView, R.id.tv_my_union_message_num);
            mHolder.leaderHeadImage = (ImageView) findView(convertView, R.id.iv_allied_leader_img);
            mHolder.leaderName = (TextView) findView(convertView, R.id.tv_allied_leader_name);
            mHolder.memberCount = (TextView) findView(convertView, R.id.tv_union_num);
            mHolder.overdueTime = (TextView) findView(convertView, R.id.tv_union_over_time);
            mHolder.overdueBackground = (LinearLayout) findView(convertView, R.id.ll_union_over_time_background);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyUnionHolder) convertView.getTag();
        }
        UnionInfo info = getItems().get(position);
        ImageLoader.loadRounded(getContext(), R.drawable.default_img_round_1_1,
                info.getUnionHeadImg(), mHolder.unionLogo);
        mHolder.unionName.setText(info.getUnionName());
        mHolder.unionDetail.setText(info.getNewInfo());
        String unReadNum = info.getUnReadNum();
        // A null or empty count, or "0", hides the badge; any other string shows it. The text is
        // set either way.
        if (TextUtils.isEmpty(unReadNum) || "0".equals(unReadNum)) {
            mHolder.unreadBadge.setVisibility(View.GONE);
        } else {
            mHolder.unreadBadge.setVisibility(View.VISIBLE);
        }
        mHolder.unreadBadge.setText(unReadNum);
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, info.getHeadImg(),
                mHolder.leaderHeadImage);
        mHolder.leaderName.setText(info.getNickName());
        // Passed as a string into the union_join_num format.
        String countString = info.getUnionMemberNum();
        mHolder.memberCount.setText(String.format(getContext().getString(R.string.union_join_num),
                countString));
        // When isBeOverdue is "1", memberType "1" shows only overdueTime and any other memberType
        // shows only overdueBackground. A non-overdue union hides both, so a recycled row never
        // keeps either indicator.
        if ("1".equals(info.getIsBeOverdue())) {
            //已过期
            if ("1".equals(info.getMemberType())) {
                mHolder.overdueTime.setVisibility(View.VISIBLE);
                mHolder.overdueBackground.setVisibility(View.GONE);
            } else {
                mHolder.overdueTime.setVisibility(View.GONE);
                mHolder.overdueBackground.setVisibility(View.VISIBLE);
            }
        } else {
            mHolder.overdueTime.setVisibility(View.GONE);
            mHolder.overdueBackground.setVisibility(View.GONE);
        }
        // The lambda captures this call's position, so the listener gets the row that was bound
        // here.
        mHolder.overdueTime.setOnClickListener(v -> mListener.onItemClick(position, v));
        return convertView;
    }

    /**
     * Caches one row's nine looked-up views between getView calls.
     */
    private class MyUnionHolder {
        ImageView unionLogo;
        TextView unionName;
        TextView unionDetail;
        TextView unreadBadge;
        ImageView leaderHeadImage;
        TextView leaderName;
        TextView memberCount;
        TextView overdueTime;
        LinearLayout overdueBackground;
    }
}
