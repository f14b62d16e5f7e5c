/*
 * Fills each row of a dynamics list from DynamicInfo items and reuses rows through a holder stored
 * as the row's tag. The mode string fixed at construction decides the reward area for every row:
 * in one case a delete button and a styled reward amount, in the other a reward icon. Link,
 * delete, reward, praise and comment clicks all go to one View.OnClickListener, with the clicked
 * view tagged by its row position. Image lists are shown through a nested DynamicGalleryAdapter.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;

import java.util.List;

public class DynamicListAdapter extends ContextListAdapter<DynamicInfo> {

    /**
     * Shared handler for every clickable child. It reads the row position from the clicked view's
     * tag and must be non-null.
     */
    private View.OnClickListener clickListener;

    /**
     * Compared against "0" and "2" on every bind. Either value shows the delete and reward-amount
     * views, and any other value shows the reward icon.
     */
    private String mode;

    public DynamicListAdapter(final Context context, String mode, List<DynamicInfo> list, View.OnClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
        this.mode = mode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DynamicListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DynamicListViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_dynamic_list, null);
            viewHolder.headImage = convertView.findViewById(R.id.iv_dynamic_item_head);
            viewHolder.nameView = convertView.findViewById(R.id.tv_dynamic_item_name);
            viewHolder.deleteView = convertView.findViewById(R.id.tv_dynamic_item_delete);
            viewHolder.contentView = convertView.findViewById(R.id.tv_dynamic_item_content);
            viewHolder.linkView = convertView.findViewById(R.id.tv_dynamic_item_link);
            viewHolder.galleryView = convertView.findViewById(R.id.gv_dynamic_item_gallery);
            viewHolder.timeView = convertView.findViewById(R.id.tv_dynamic_item_time);
            viewHolder.praiseView = convertView.findViewById(R.id.tv_dynamic_item_praise);
            viewHolder.commentView = convertView.findViewById(R.id.tv_dynamic_item_comment);
            viewHolder.rewardImage = convertView.findViewById(R.id.iv_dynamic_item_reward);
            viewHolder.rewardNumView = convertView.findViewById(R.id.tv_dynamic_item_reward_num);
            viewHolder.rewardLayout = convertView.findViewById(R.id.ll_dynamic_item_user_reward);
            viewHolder.myRewardView = convertView.findViewById(R.id.tv_my_dynamic_reward);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DynamicListViewHolder) convertView.getTag();
        }
        DynamicInfo dynamicInfo = getItems().get(position);
        ImageLoader.loadImage(getContext(), R.drawable.default_head_circle, dynamicInfo.getHeadImg(), viewHolder.headImage);
        viewHolder.nameView.setText(dynamicInfo.getNickName());
        viewHolder.contentView.setText(dynamicInfo.getDynamicContent());

        // Null or empty links hide the link view, because TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(dynamicInfo.getDynamicLink())) {
            viewHolder.linkView.setVisibility(View.GONE);
        } else {
            viewHolder.linkView.setVisibility(View.VISIBLE);
            viewHolder.linkView.setText(dynamicInfo.getDynamicLink());
        }
        viewHolder.linkView.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });

        // The image list must be non-null. An empty list hides the grid. Otherwise a fresh gallery
        // adapter is set per bind, with a transparent selector.
        if (dynamicInfo.getDynamicImgList().size() == 0) {
            viewHolder.galleryView.setVisibility(View.GONE);
        } else {
            viewHolder.galleryView.setVisibility(View.VISIBLE);
            DynamicGalleryAdapter mGalleryAdapter = new DynamicGalleryAdapter(getContext(), dynamicInfo.getDynamicImgList());
            viewHolder.galleryView.setAdapter(mGalleryAdapter);
            viewHolder.galleryView.setSelector(R.color.transparent);
        }
        viewHolder.timeView.setText(dynamicInfo.getAddTime());
        viewHolder.praiseView.setText(dynamicInfo.getPraiseNum());
        // Only the exact string "1" counts as praised here.
        if ("1".equals(dynamicInfo.getIsGiveFabulous())) {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_praise, 0, 0, 0);
        } else {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_praise, 0, 0, 0);
        }
        viewHolder.commentView.setText(dynamicInfo.getCommentNum());
        viewHolder.commentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_comment, 0, 0, 0);
        viewHolder.rewardNumView.setText(dynamicInfo.getReceiveReward());

        if ("0".equals(mode) || "2".equals(mode)) {
            viewHolder.rewardImage.setVisibility(View.GONE);
            viewHolder.rewardLayout.setVisibility(View.VISIBLE);
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            // The leading "¥" occupies index 0, so the span runs from 1 to the dot's index plus
            // one. For example, "12.50" gives "¥12.50", the dot is at index 2, and the span covers
            // "12" at 1.4 times size.
            SpannableString str = new SpannableString("¥" + dynamicInfo.getReceiveReward());
            int index = dynamicInfo.getReceiveReward().indexOf(".");
            str.setSpan(new RelativeSizeSpan(1.4f), 1, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.myRewardView.setText(str);
        } else {
            viewHolder.rewardImage.setVisibility(View.VISIBLE);
            viewHolder.rewardLayout.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.GONE);
        }

        // The listeners are rebound on every bind so the position in the tag always matches the
        // row currently shown.
        viewHolder.deleteView.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });

        viewHolder.rewardImage.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });
        viewHolder.praiseView.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });
        viewHolder.commentView.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });

        return convertView;
    }

    private class DynamicListViewHolder {
        ImageView headImage;
        TextView nameView;
        TextView deleteView;
        TextView contentView;
        TextView linkView;
        HHAtMostGridView galleryView;
        TextView timeView;
        TextView praiseView;
        TextView commentView;
        ImageView rewardImage;
        TextView rewardNumView;
        LinearLayout rewardLayout;
        TextView myRewardView;
    }
}
