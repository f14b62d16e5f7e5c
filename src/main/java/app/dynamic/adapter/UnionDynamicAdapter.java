/*
 * Fills each row of a dynamics list from DynamicInfo items and reuses inflated rows through a
 * holder tag. The mode string set at construction decides whether the top toggle is shown and
 * whether a separator follows the time. Each item's isTop value picks the toggle's label. The
 * reward icon is always shown and the reward layout always hidden. Top, praise, comment, link,
 * reward, avatar and name clicks all go to one shared View.OnClickListener after the clicked view
 * is tagged with its row position.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * 联盟动态
 */
public class UnionDynamicAdapter extends ContextListAdapter<DynamicInfo> {

    /**
     * Shared handler for every clickable child in every row. It must be non-null, and it reads the
     * row position from the clicked view's tag.
     */
    private View.OnClickListener clickListener;

    /**
     * Compared against "1" and "2" when binding. Either value shows the top toggle.
     */
    private String mode;

    public UnionDynamicAdapter(String mode, Context context, List<DynamicInfo> list, View.OnClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
        this.mode = mode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UnionDynamicViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new UnionDynamicViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_union_dynamic_list, null);

            viewHolder.headLayout = convertView.findViewById(R.id.ll_dynamic_item_head);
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
            viewHolder.topView = convertView.findViewById(R.id.tv_dynamic_is_top);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UnionDynamicViewHolder) convertView.getTag();
        }
        DynamicInfo dynamicInfo = getItems().get(position);

        // When the toggle is shown, " · " is appended to the time. For example, a time of "10:20"
        // becomes "10:20 · ", which separates it from the toggle. Otherwise the time appears
        // alone.
        if ("1".equals(mode) || "2".equals(mode)) {
            viewHolder.topView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(dynamicInfo.getAddTime() + " · ");
        } else {
            viewHolder.topView.setVisibility(View.GONE);
            viewHolder.timeView.setText(dynamicInfo.getAddTime());
        }
        // An isTop of "0" shows R.string.topping. Any other value, null included, shows
        // R.string.cancel_topping. The label is set even while the toggle is hidden.
        if ("0".equals(dynamicInfo.getIsTop())) {
            viewHolder.topView.setText(R.string.topping);
        } else {
            viewHolder.topView.setText(R.string.cancel_topping);
        }
        // The amount is prefixed with "¥" directly, with no span styling.
        viewHolder.myRewardView.setText("¥" + dynamicInfo.getReceiveReward());

        ImageLoader.loadImage(getContext(), R.drawable.default_head_circle, dynamicInfo.getHeadImg(), viewHolder.headImage);
        viewHolder.nameView.setText(dynamicInfo.getNickName());
        viewHolder.contentView.setText(dynamicInfo.getDynamicContent());

        // A link that is null or empty hides the link view.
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
        // adapter with a transparent selector is set on each bind.
        if (dynamicInfo.getDynamicImgList().size() == 0) {
            viewHolder.galleryView.setVisibility(View.GONE);
        } else {
            viewHolder.galleryView.setVisibility(View.VISIBLE);
            DynamicGalleryAdapter mGalleryAdapter = new DynamicGalleryAdapter(getContext(), dynamicInfo.getDynamicImgList());
            viewHolder.galleryView.setAdapter(mGalleryAdapter);
            viewHolder.galleryView.setSelector(R.color.transparent);
        }
        viewHolder.praiseView.setText(dynamicInfo.getPraiseNum());
        // Only the exact string "1" shows have_praise.
        if ("1".equals(dynamicInfo.getIsGiveFabulous())) {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_praise, 0, 0, 0);
        } else {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_praise, 0, 0, 0);
        }
        viewHolder.commentView.setText(dynamicInfo.getCommentNum());
        viewHolder.commentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_comment, 0, 0, 0);
        viewHolder.rewardNumView.setText(dynamicInfo.getReceiveReward());
        // These two visibilities are fixed for every row whatever the mode.
        viewHolder.rewardImage.setVisibility(View.VISIBLE);
        viewHolder.rewardLayout.setVisibility(View.GONE);

        viewHolder.rewardImage.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });

        // The top toggle's listener is attached even when the toggle is hidden. It only fires once
        // the mode makes the toggle visible.
        viewHolder.topView.setOnClickListener(v -> {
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
        viewHolder.headLayout.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });
        viewHolder.nameView.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });

        return convertView;
    }

    /**
     * Caches one row's child views, including the top toggle, so a recycled row skips the
     * findViewById lookups.
     */
    private class UnionDynamicViewHolder {
        TextView topView;
        LinearLayout headLayout;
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
