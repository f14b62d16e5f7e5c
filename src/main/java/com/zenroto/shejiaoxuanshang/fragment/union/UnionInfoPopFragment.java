/*
 * Shows a guild's announcement, a strip of member tiles and four action links inside a
 * list-fragment shell. The shell's default load view is cleared and replaced by an inflated
 * layout. initViews builds the views and wires the links, and bindUnionInfo must run afterwards to
 * store the UnionInfo and callback those links read. Each link and member tile starts an activity
 * with the guild or user id. After starting it, each one passes null to the callback when a
 * callback was given.
 */
package com.zenroto.shejiaoxuanshang.fragment.union;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseListFragment;

import com.zenvirix.customview.expandabletextView.ExpandableTextView;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionApplyActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionMemberListActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionNoticeInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionSetInfoActivity;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;
import com.zenroto.shejiaoxuanshang.model.UnionMemberInfo;

import java.util.List;

public class UnionInfoPopFragment extends BaseListFragment {

    /**
     * Collapsible announcement text, limited to two lines by bindUnionInfo.
     */
    private ExpandableTextView announcementText;
    private LinearLayout memberContainer;
    private TextView noticeView;
    private TextView checkView;
    private TextView memberView;
    private TextView setView;
    /**
     * Optional listener told with null after any navigation; each call site checks it for null.
     */
    private ResultCallback callback;
    /**
     * Set by bindUnionInfo and read only when a link is tapped, so the click handlers use the most
     * recently bound guild.
     */
    private UnionInfo unionInfo;

    @Override
    protected void initViews() {
        // Clears the base fragment's load-view layout before the custom layout is added to the
        // content container.
        getLoadView().getRootLayout().removeAllViews();
        View fragmentInfoView = View.inflate(getAppContext(), R.layout.union_fragment_info_pop, null);
        announcementText = (ExpandableTextView) findView(fragmentInfoView, R.id.tv_union_info_desc);
        memberContainer = (LinearLayout) findView(fragmentInfoView, R.id.ll_union_info_member);
        noticeView = (TextView) findView(fragmentInfoView, R.id.tv_union_info_notice);
        checkView = (TextView) findView(fragmentInfoView, R.id.tv_union_info_check);
        memberView = (TextView) findView(fragmentInfoView, R.id.tv_union_info_member);
        setView = (TextView) findView(fragmentInfoView, R.id.tv_union_info_set);
        getContentContainer().addView(fragmentInfoView);
        noticeView.setOnClickListener(v -> {
            Intent intent = new Intent(getAppContext(), UnionNoticeInfoActivity.class);
            intent.putExtra("unionID", unionInfo.getUnionID());
            startActivity(intent);
            if (null != callback) {
                callback.onResult(null);
            }
        });
        checkView.setOnClickListener(v -> {
            Intent intent = new Intent(getAppContext(), UnionApplyActivity.class);
            intent.putExtra("unionID", unionInfo.getUnionID());
            startActivity(intent);
            if (null != callback) {
                callback.onResult(null);
            }
        });
        memberView.setOnClickListener(v -> {
            Intent intent = new Intent(getAppContext(), UnionMemberListActivity.class);
            intent.putExtra("unionID", unionInfo.getUnionID());
            // The member list link also passes the viewer's member type, unlike the other three
            // links.
            intent.putExtra("memberType", unionInfo.getMemberType());
            startActivity(intent);
            if (null != callback) {
                callback.onResult(null);
            }
        });
        setView.setOnClickListener(v -> {
            Intent intent = new Intent(getAppContext(), UnionSetInfoActivity.class);
            intent.putExtra("unionID", unionInfo.getUnionID());
            startActivity(intent);
            if (null != callback) {
                callback.onResult(null);
            }
        });
    }

    public void bindUnionInfo(UnionInfo unionInfo, ResultCallback callback) {
        this.unionInfo = unionInfo;
        this.callback = callback;
        // Announcement width is the screen width less 30dp; on a 1080px screen at density 3 that
        // gives 1080 - 90 = 990px.
        int width = ViewSizeUtils.getScreenWidth(getAppContext()) - DensityUtils.dip2px(getAppContext(), 30.0f);

        // Member type "3" hides the review link; any other value, null included, shows it.
        if ("3".equals(unionInfo.getMemberType()))
        {
            checkView.setVisibility(View.GONE);//审核隐藏
        } else {
            checkView.setVisibility(View.VISIBLE);//显示
        }

        announcementText.initWidth(width);
        announcementText.setMaxLines(2);
        announcementText.setHasAnimation(false);
        announcementText.setCloseInNewLine(false);
        announcementText.setOpenSuffixColor(getResources().getColor(R.color.main_base_color));
        announcementText.setCloseSuffixColor(getResources().getColor(R.color.main_base_color));
        announcementText.setOriginalText(unionInfo.getUnionAnnouncement());

        List<UnionMemberInfo> unionMemberList = unionInfo.getUnionMemberList();
        // A null or empty member list hides the whole strip.
        if (null != unionMemberList && unionMemberList.size() > 0) {
            memberContainer.setVisibility(View.VISIBLE);
            // Drops tiles from an earlier bind so repeated calls do not stack duplicates.
            memberContainer.removeAllViews();

            // Each tile is one fifth of the screen width whatever the member count, e.g. 1080 / 5
            // = 216px; integer division drops any remainder.
            int widthEachMember = ViewSizeUtils.getScreenWidth(getAppContext()) / 5;

            for (final UnionMemberInfo info : unionMemberList) {
                View memberInfoView = View.inflate(getAppContext(), R.layout.union_item_union_info_member, null);
                // The tile is added before its width is set, because a view inflated with a null
                // root has no layout params until addView gives it some.
                memberContainer.addView(memberInfoView);
                memberInfoView.getLayoutParams().width = widthEachMember;

                ImageView headImage = (ImageView) findView(memberInfoView, R.id.iv_union_member_head);
                TextView roleText = (TextView) findView(memberInfoView, R.id.tv_union_member_role);
                TextView nameText = (TextView) findView(memberInfoView, R.id.tv_union_member_name);

                ImageLoader.loadCircle(getAppContext(), R.drawable.default_head_circle, info.getHeadImg(), headImage);
                // Member type "1" shows the owner label and "2" the manager label; anything else
                // hides the role text.
                if ("1".equals(info.getMemberType())) {
                    roleText.setVisibility(View.VISIBLE);
                    roleText.setText(R.string.union_owner);
                } else if ("2".equals(info.getMemberType())) {
                    roleText.setVisibility(View.VISIBLE);
                    roleText.setText(R.string.union_manager);
                } else {
                    roleText.setVisibility(View.GONE);
                }

                nameText.setText(info.getNickName());

                // Each tile's lambda captures its own info, so each tile opens that member's page.
                memberInfoView.setOnClickListener(v -> {
                    Intent intent = new Intent(getAppContext(), PersonalHomeActivity.class);
                    intent.putExtra("taUserID", info.getUserID());
                    startActivity(intent);
                    if (null != callback) {
                        callback.onResult(null);
                    }
                });
            }
        } else {
            memberContainer.setVisibility(View.GONE);
        }
    }
}
