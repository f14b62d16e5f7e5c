/*
 * A vertical ticker of user posts: a ViewFlipper cycles through one row per post, each row sliding
 * in from the bottom and out the top. Flipping starts in the constructor, so rows that setPosts
 * adds later rotate without another call. Tapping a row opens WebViewHelperActivity on that post's
 * info URL. release stops the flipper, clears its rows and drops both references.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserPostInfo;

import java.util.List;

public class MarqueePostView extends LinearLayout {
    private View contentView;

    public MarqueePostView(Context context) {
        this(context,null);
    }

    public MarqueePostView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MarqueePostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private ViewFlipper flipper;
    private void initView() {
        // The layout is inflated with no parent and then added explicitly, so its root becomes a
        // child of this view with default layout params.
        contentView = View.inflate(getContext(), R.layout.view_marquee_post,null);
        addView(contentView);
        flipper = (ViewFlipper) contentView.findViewById(R.id.viewFlipper);
        flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.slide_in_bottom));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.slide_out_top));
        flipper.startFlipping();
    }

    public void release() {
        if (contentView != null) {
            if (flipper != null) {
                flipper.stopFlipping();
                flipper.removeAllViews();
                flipper = null;
            }
            contentView = null;
        }
    }

    public void setPosts(List<UserPostInfo> posts) {
        // A null or empty list returns early and leaves the rows already shown in place.
        if (posts == null || posts.size() == 0) {
            return;
        }
        // Old rows are removed first, so each call replaces the set instead of appending to it.
        flipper.removeAllViews();
        for (final UserPostInfo post : posts) {
            View itemView = View.inflate(getContext(), R.layout.item_user_post, null);
            TextView titleView = (TextView) itemView.findViewById(R.id.tv_user_center_message_title);
            TextView timeView = (TextView) itemView.findViewById(R.id.tv_user_center_message_time);

            titleView.setText(post.getTitle());
            timeView.setText(post.getAddTime());

            // The lambda captures the final loop variable, so each row opens its own post's URL,
            // while the title extra is the same fixed string for every row.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getContext().getString(R.string.user_message_platform));
                intent.putExtra("url", post.getInfoUrl());
                getContext().startActivity(intent);

            });
            flipper.addView(itemView);
        }
    }
}
