/*
 * Lists union members found by a search, each with a circular avatar, a nickname whose first match
 * of the current keyword is colored, and a follow button. The keyword is set separately through
 * setKeyword and read on each bind, so callers change it and then refresh the list. The follow
 * button is styled as followed or followable from the item. Its click reaches the listener only
 * for members who are not yet followed.
 */
package app.union.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionMemberInfo;

import java.util.List;

public class UnionSearchMemberAdapter extends ContextListAdapter<UnionMemberInfo> {

    private ItemViewListener listener;

    /**
     * Search term to highlight; null or empty shows plain nicknames.
     */
    private String keyword;

    public UnionSearchMemberAdapter(Context context, List<UnionMemberInfo> list, ItemViewListener l) {
        super(context, list);
        this.listener = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = View.inflate(getContext(), R.layout.union_item_search_member_list, null);
            holder.avatar = findView(convertView, R.id.iv_union_search_member_head);

            holder.nameText = findView(convertView, R.id.tv_union_search_member_name);
            holder.followText = findView(convertView, R.id.tv_union_search_member_follow);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        final UnionMemberInfo item = getItems().get(position);
        ImageLoader.loadCircle(
                getContext(),
                R.drawable.default_head_circle,
                item.getHeadImg(),
                holder.avatar);

        // TextUtils.isEmpty treats null and an empty string alike, so without a keyword no span is
        // built.
        if (TextUtils.isEmpty(keyword)) {
            holder.nameText.setText(item.getNickName());
        } else {
            // highlight the search keyword inside the nick name
            int i = item.getNickName().indexOf(keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getNickName());
            // A miss leaves i at -1, and the name is shown unstyled, though still through the
            // builder.
            if (i >= 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.main_base_color));
                builder.setSpan(span, i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.nameText.setText(builder);
        }


        // Both branches reset text, color, start drawable, drawable padding and background, so a
        // recycled row never mixes the followed and followable looks.
        if ("1".equals(item.getIsFollow())) {
            holder.followText.setText(R.string.have_follow);
            holder.followText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            holder.followText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            holder.followText.setCompoundDrawablePadding(0);
            holder.followText.setBackgroundResource(R.drawable.shape_background_90);
        } else {
            holder.followText.setText(R.string.follow);
            holder.followText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.followText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_fans_add, 0, 0, 0);
            holder.followText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 6.0F));
            holder.followText.setBackgroundResource(R.drawable.shape_bg_yellow_90);
        }

        // The follow state is read again at tap time from the same item, so taps on an
        // already-followed member are ignored even if the item changed after binding.
        holder.followText.setOnClickListener(v -> {
            if ("1".equals(item.getIsFollow())) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(position, v);
            }
        });
        return convertView;
    }

    /**
     * Only stores the term; rows pick it up the next time they are bound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private class MemberViewHolder {

        ImageView avatar;

        TextView nameText;
        TextView followText;
    }
}
