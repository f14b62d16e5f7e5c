/*
 * Binds each AnswerInfo in the list to a row of item_question_info: avatar, nickname, time,
 * collapsible answer text, and an image grid whose cells open a picture browser. Rows are recycled
 * through a ViewHolder kept in the view tag, so every bind resets all view state from the current
 * item. The last row is drawn differently from the others: it hides its divider and shows an extra
 * layout.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import app.common.PictureHelper;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.expandabletextView.ExpandableTextView;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 问题信息
 */
public class QuestionAnswerAdapter extends ContextListAdapter<AnswerInfo> {
    public QuestionAnswerAdapter(Context context, List<AnswerInfo> itemList) {
        super(context, itemList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout attributes on the root element are not applied
            // as parent layout params.
            convertView = View.inflate(getContext(), R.layout.item_question_info, null);
            holder.avatarView = findView(convertView, R.id.iv_question_info_answer_img);
            holder.nameView = findView(convertView, R.id.tv_question_info_answer_name);
            holder.timeView = findView(convertView, R.id.tv_question_info_time);
            holder.contentView = findView(convertView, R.id.tv_question_info_answer_content);
            holder.gridView = findView(convertView, R.id.gv_question_info_answer);
            holder.lineView = findView(convertView, R.id.v_question_info_answer_line);
            holder.answerLayout = findView(convertView, R.id.ll_question_info_answer);
            // The holder travels in the view tag, so a recycled convertView skips the findView
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position indexes straight into getItems(), so it must lie within the list's bounds.
        AnswerInfo answerInfo = getItems().get(position);
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, answerInfo.getHeadImg(), holder.avatarView);
        holder.nameView.setText(answerInfo.getNickName());
        // Text width is the screen width minus 100dp. For example, on a 1080px screen where 100dp
        // comes to 300px, this leaves 780px.
        int nMaxWidth = ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 100);
        // Every expandable-text setting is reapplied on each bind, before setOriginalText, because
        // a recycled row may still hold another item's configuration. Long answers are capped at
        // four lines, and both suffixes use the main colour.
        holder.contentView.initWidth(nMaxWidth);
        holder.contentView.setMaxLines(4);
        holder.contentView.setHasAnimation(false);
        holder.contentView.setCloseInNewLine(false);
        holder.contentView.setOpenSuffixColor(getContext().getResources().getColor(R.color.main_base_color));
        holder.contentView.setCloseSuffixColor(getContext().getResources().getColor(R.color.main_base_color));
        holder.contentView.setOriginalText(answerInfo.getAnswerContent());
        // Each grid cell is a third of the screen width less 120dp, using integer division. If
        // 120dp is 360px on a 1080px screen, each cell is 240px.
        int nImgWidth = (ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 120)) / 3;
        // A new GalleryImageAdapter is built on every bind, so the grid shows this item's gallery
        // and not a recycled row's.
        holder.gridView.setAdapter(new GalleryImageAdapter(getContext(), answerInfo.getAnswerGalleryList(), nImgWidth, false));
        holder.timeView.setText(answerInfo.getAddTime());
        // The listener is registered again on every bind so that it captures this position's
        // answerInfo. position1 is the tapped cell, and it becomes the browser's starting index.
        holder.gridView.setOnItemClickListener((parent1, view, position1, id) -> {
            for (int i = 0; i < answerInfo.getAnswerGalleryList().size(); i++) {
                answerInfo.getAnswerGalleryList().get(i).setBigImage(answerInfo.getAnswerGalleryList().get(i).getBigImage());
            }
            PictureHelper.openBrowser(getContext(), position1, (ArrayList) answerInfo.getAnswerGalleryList());
        });
        // 最后一项隐藏分隔线并显示底部布局
        if (position == getItems().size() - 1) {
            // With three items, only position 2 takes this branch.
            holder.lineView.setVisibility(View.GONE);
            holder.answerLayout.setVisibility(View.VISIBLE);
        } else {
            // Both branches set both views, because a recycled former last row would otherwise
            // keep its hidden divider and visible layout.
            holder.lineView.setVisibility(View.VISIBLE);
            holder.answerLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views, which are looked up once at inflation.
     */
    private class ViewHolder {
        ImageView avatarView;
        TextView nameView, timeView;
        ExpandableTextView contentView;
        HHAtMostGridView gridView;
        View lineView;
        LinearLayout answerLayout;
    }
}
