/*
 * Fills each row of the apply list from a DynamicInfo item and reuses inflated rows through a
 * holder kept as the row's tag. Each getView call sets the avatar, name, text and optional link.
 * It builds a new DynamicGalleryAdapter for the item's images when there are any. Every clickable
 * child forwards to the single View.OnClickListener passed to the constructor, after tagging the
 * clicked view with its row position. The item's review state decides whether the refuse and pass
 * buttons or the result view is shown.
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

public class ApplyDynamicAdapter extends ContextListAdapter<DynamicInfo> {

    /**
     * Shared handler for all clickable children of all rows. It reads the row from the clicked
     * view's tag. The lambdas call it without a null check, so it has to be non-null.
     */
    private View.OnClickListener clickListener;

    public ApplyDynamicAdapter(Context context, List<DynamicInfo> list, View.OnClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ApplyDynamicViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // each child is looked up once. A recycled row brings back its old state, which is why
        // every visibility below is set explicitly on each bind.
        if (convertView == null) {
            viewHolder = new ApplyDynamicViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_dynamic_apply_list, null);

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
            viewHolder.refuseView = convertView.findViewById(R.id.tv_dynamic_apply_refuse);
            viewHolder.passView = convertView.findViewById(R.id.tv_dynamic_apply_pass);
            viewHolder.resultView = convertView.findViewById(R.id.tv_dynamic_apply_result);

            // The holder sits on the root view's tag. The click lambdas write positions only to
            // child views' tags, so the two uses never overwrite each other.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ApplyDynamicViewHolder) convertView.getTag();
        }
        DynamicInfo dynamicInfo = getItems().get(position);

        // Shows default_head_circle until the avatar from getHeadImg() loads, or in its place if
        // it does not.
        ImageLoader.loadImage(getContext(), R.drawable.default_head_circle, dynamicInfo.getHeadImg(), viewHolder.headImage);
        viewHolder.nameView.setText(dynamicInfo.getNickName());
        viewHolder.contentView.setText(dynamicInfo.getDynamicContent());

        // TextUtils.isEmpty is true for both null and "", so either value hides the link row.
        if (TextUtils.isEmpty(dynamicInfo.getDynamicLink())) {
            viewHolder.linkView.setVisibility(View.GONE);
        } else {
            viewHolder.linkView.setVisibility(View.VISIBLE);
            viewHolder.linkView.setText(dynamicInfo.getDynamicLink());
        }
        // Listeners are attached again on every bind because a recycled row now shows a different
        // position. The tag is written at click time, so it always matches the row last bound.
        viewHolder.linkView.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });

        // The image list must be non-null because size() is called on it. An empty list hides the
        // grid. Otherwise a fresh gallery adapter is created per bind, and a transparent selector
        // suppresses the grid's press highlight.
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
        // Only the exact string "1" shows have_praise. Null or any other value shows no_praise.
        if ("1".equals(dynamicInfo.getIsGiveFabulous())) {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_praise, 0, 0, 0);
        } else {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_praise, 0, 0, 0);
        }
        viewHolder.commentView.setText(dynamicInfo.getCommentNum());
        viewHolder.commentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_comment, 0, 0, 0);
        viewHolder.rewardNumView.setText(dynamicInfo.getReceiveReward());
        // In this list the reward image, the reward layout and the delete view are always hidden.
        // Their click listeners are still attached below.
        viewHolder.rewardImage.setVisibility(View.GONE);
        viewHolder.rewardLayout.setVisibility(View.GONE);
        viewHolder.deleteView.setVisibility(View.GONE);

        viewHolder.deleteView.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });
        viewHolder.rewardImage.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });
        viewHolder.refuseView.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });
        viewHolder.passView.setOnClickListener(v -> {
            v.setTag(position);
            clickListener.onClick(v);
        });
        viewHolder.resultView.setOnClickListener(v -> {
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

        // A review state of "1" shows the refuse and pass pair and hides the result view. Any
        // other value, including null, shows only the result view.
        if ("1".equals(dynamicInfo.getReviewState())) {
            viewHolder.refuseView.setVisibility(View.VISIBLE);
            viewHolder.passView.setVisibility(View.VISIBLE);
            viewHolder.resultView.setVisibility(View.GONE);
        } else {
            viewHolder.refuseView.setVisibility(View.GONE);
            viewHolder.passView.setVisibility(View.GONE);
            viewHolder.resultView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups.
     */
    private class ApplyDynamicViewHolder {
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
        TextView refuseView;
        TextView passView;
        TextView resultView;
    }
}
