/*
 * Shows a dynamic's image thumbnails as square rounded cells sized to fit three across the screen
 * width. Tapping a cell opens PictureHelper's browser at that index over the whole item list.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter2.ContextListAdapter;
import app.common.PictureHelper;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.DynamicGalleryInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicGalleryAdapter extends ContextListAdapter<DynamicGalleryInfo> {
    public DynamicGalleryAdapter(Context context, List<DynamicGalleryInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GalleryViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_dynamic_gallery, null);
            viewHolder.image = convertView.findViewById(R.id.iv_dynamic_gallery_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GalleryViewHolder) convertView.getTag();
        }
        // Each cell side is the screen width minus 78dp, divided by three. For example, a 1080px
        // screen at density 3 gives (1080 - 234) / 3 = 282px.
        int w = (ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 78.0f)) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
        viewHolder.image.setLayoutParams(layoutParams);
        ImageLoader.loadRounded(getContext(), R.drawable.default_img_round_1_1, getItems().get(position).getThumbImg(), viewHolder.image);
        // The cast requires the object returned by getItems() to be an ArrayList at runtime.
        viewHolder.image.setOnClickListener(v -> PictureHelper.openBrowser(getContext(),position, (ArrayList<DynamicGalleryInfo>) getItems()));
        return convertView;
    }
    private class GalleryViewHolder {
        ImageView image;
    }
}
