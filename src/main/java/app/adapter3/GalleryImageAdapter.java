/*
 * Renders each uploaded gallery image as a fixed-width rounded cell that is square, or 5:3 when
 * the flag passed at construction is set. Rows are recycled through a holder kept in the view tag,
 * so inflation and view lookup run only for fresh rows, while size and image are reapplied on
 * every call.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter2.ContextListAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

import java.util.List;

public class GalleryImageAdapter extends ContextListAdapter<GalleryUploadImageInfo> {

    /**
     * Cell width in pixels, as given by the caller; the cell height is derived from it.
     */
    private int width;
    /**
     * Chooses the 5:3 size and placeholder over the square ones for the adapter's whole lifetime.
     */
    private boolean wideRatio;

    public GalleryImageAdapter(Context context, List<GalleryUploadImageInfo> list, int width, boolean wide) {
        super(context, list);
        this.width = width;
        this.wideRatio = wide;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_question_info_img, null);
            holder.image = findView(convertView, R.id.iv_question_info_img);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        LinearLayout.LayoutParams params;
        if (wideRatio) {
            // 5:3 image, otherwise square
            params = new LinearLayout.LayoutParams(width, width / 5 * 3);
            ImageLoader.loadRounded(getContext(),
                    R.drawable.default_img_round_5_3,
                    getItems().get(position).getSourceImage(),
                    holder.image);
        } else {
            params = new LinearLayout.LayoutParams(width, width);
            ImageLoader.loadRounded(getContext(),
                    R.drawable.default_img_round_1_1,
                    getItems().get(position).getSourceImage(),
                    holder.image);
        }
        // Applied on every call, so fresh and recycled rows alike get the computed size.
        holder.image.setLayoutParams(params);
        return convertView;
    }

    private class ImageViewHolder {
        ImageView image;
    }
}
