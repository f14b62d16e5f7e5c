/*
 * Lays out chosen images as rows of columnCount square cells, keeping them in images with an "add"
 * marker entry at the end while the chosen count is below maxCount. setConfig must run first: it
 * derives cell sizes from config and seeds the list with the marker. Each later change edits
 * images and then rebuilds every row. getChooseImageSize tells real images from the marker by
 * checking the last entry, and setImages and removeImage rely on it to insert before the marker
 * and to drop or restore it. Image taps go to GalleryUploadClickListener and delete taps go to
 * GalleryItemClickListener, each given this view and the cell position.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择上传图片的九宫格控件。少于 maxCount 张时，images 的最后一项是 "add" 添加按钮。
 */
public class GalleryUploadImageView extends LinearLayout {
    /**
     * These layout params are built once in setConfig and shared by every row and cell on each
     * rebuild.
     */
    private LinearLayout.LayoutParams rowParams;
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams lastItemParams;
    private FrameLayout.LayoutParams imageParams;
    /**
     * Real images come first, then at most one "add" marker as the last entry. The list is null
     * until setConfig runs.
     */
    List<GalleryUploadImageInfo> images;
    GalleryConfigBuilder config;

    public GalleryUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryUploadImageView(Context context) {
        super(context);
    }

    /**
     * 须先于其他方法调用：计算尺寸并放入添加按钮
     */
    public void setConfig(GalleryConfigBuilder config) {
        this.config = config;
        rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, config.spacing);
        // The width left after columnCount-1 gaps is split evenly. With width 1000, spacing 20 and
        // 4 columns, (1000-60)/4 = 235 px. Integer division drops any remainder, and width must be
        // set, because it defaults to 0.
        int itemWidth = (config.width - config.spacing * (config.columnCount - 1)) / config.columnCount;
        itemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // Only cells that are not last in their row get a right gap. The last cell uses
        // lastItemParams without one, so a full row spans exactly width.
        itemParams.setMargins(0, 0, config.spacing, 0);
        lastItemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        imageParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
        setOrientation(LinearLayout.VERTICAL);
        // Calling setConfig again discards all chosen images and starts over with just the marker.
        images = new ArrayList<>();
        images.add(new GalleryUploadImageInfo("add"));
        rebuildRows();
    }

    /**
     * 添加本地图片，路径同时作缩略图和大图
     */
    public void addImages(List<String> imagePaths) {
        List<GalleryUploadImageInfo> newItems = new ArrayList<>();
        for (String path : imagePaths) {
            // The constructor puts the path into thumbImage, so the cell loads the path as its
            // picture.
            GalleryUploadImageInfo item = new GalleryUploadImageInfo(path);
            item.setBigImage(path);
            newItems.add(item);
        }
        setImages(newItems);
    }

    /**
     * 图片插在添加按钮之前；满 maxCount 张时去掉添加按钮
     */
    public void setImages(List<GalleryUploadImageInfo> newItems) {
        // Null is ignored. An empty list only rebuilds the rows.
        if (newItems == null) {
            return;
        }
        for (GalleryUploadImageInfo item : newItems) {
            // The insert index is computed again for each item, so items keep their order and land
            // just before the marker: [a, add] plus [b, c] gives [a, b, c, add].
            images.add(getChooseImageSize(), item);
        }
        // The marker is dropped once maxCount is reached, and the second test makes sure a marker
        // is present to drop. With maxCount 9, 8 chosen plus 3 new gives 11 images and no marker.
        if (getChooseImageSize() >= config.maxCount && getChooseImageSize() < images.size()) {
            images.remove(images.size() - 1);
        }
        rebuildRows();
    }

    /**
     * 删除后若没有添加按钮则补上
     */
    public void removeImage(int position) {
        // position is an index into images. When the size then equals the chosen count there is no
        // marker, so one is appended: 9 chosen at maxCount 9, delete one, gives 8 images plus the
        // marker.
        images.remove(position);
        if (images.size() == getChooseImageSize()) {
            images.add(new GalleryUploadImageInfo("add"));
        }
        rebuildRows();
    }

    /**
     * 已选的图片，不含添加按钮
     */
    public List<GalleryUploadImageInfo> getChooseImageList() {
        // This returns a copy, so callers can change it without touching the grid.
        return new ArrayList<>(images.subList(0, getChooseImageSize()));
    }

    public int getChooseImageSize() {
        if (images == null) {
            return 0;
        }
        // Only the last entry is checked, because the marker is only ever kept at the end.
        if (images.size() > 0 && "add".equals(images.get(images.size() - 1).thumbImage())) {
            return images.size() - 1;
        }
        return images.size();
    }

    private void rebuildRows() {
        // Every cell is rebuilt on each change, so the positions handed to the click listeners
        // match the current indexes in images.
        removeAllViews();
        LinearLayout rowLayout = null;
        for (int position = 0; position < images.size(); position++) {
            // With 4 columns, positions 0, 4 and 8 each start a new row. The last row may be
            // short.
            if (position % config.columnCount == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                addView(rowLayout);
            }
            // rowLayout is never null here, because position 0 always opens a row.
            rowLayout.addView(createItemView(position));
        }
    }

    private View createItemView(int position) {
        GalleryUploadImageInfo item = images.get(position);
        View itemView = View.inflate(getContext(), R.layout.item_task_gallery_list, null);
        FrameLayout frameLayout = itemView.findViewById(R.id.fl_gallery_upload_item);
        ImageView imageView = itemView.findViewById(R.id.iv_gallery_upload_image);
        ImageView deleteView = itemView.findViewById(R.id.iv_gallery_upload_delete);
        // The label in the shared item layout is hidden for every cell.
        itemView.findViewById(R.id.tv_gallery_upload_label).setVisibility(GONE);
        // The cell in the last column gets lastItemParams: positions 3 and 7 when there are 4
        // columns.
        frameLayout.setLayoutParams(position % config.columnCount == config.columnCount - 1 ? lastItemParams : itemParams);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new GalleryUploadClickListener(this, item, position));
        if ("add".equals(item.thumbImage())) {
            imageView.setImageResource(R.drawable.default_upload_img);
            deleteView.setVisibility(GONE);
        } else {
            // base_gallery_add shows while the path loads. After that, a set callback may load
            // into the same ImageView as well.
            ImageLoader.loadCenterCrop(getContext(), R.drawable.base_gallery_add, item.thumbImage(), imageView);
            if (config.callback != null) {
                config.callback.onLoadImage(item.thumbImage(), imageView);
            }
            deleteView.setVisibility(VISIBLE);
            // Delete is wired only for real images. The marker cell hides its delete icon.
            deleteView.setOnClickListener(new GalleryItemClickListener(this, position));
        }
        return itemView;
    }

    /**
     * This is set through GalleryConfigBuilder.setListener. createItemView calls onLoadImage for
     * each real image when a listener is set.
     */
    public interface GalleryListener {
        /**
         * 点击添加按钮，num 为还可选的张数
         */
        void onAddClick(int num);

        void onLoadImage(String imagePath, ImageView imageView);

        /**
         * 点击图片，images 为已选的图片
         */
        void onImageClick(int position, List<GalleryUploadImageInfo> images);

        /**
         * editable 时点击删除只通知，不直接删除
         */
        void onImageDelete(int position, String galleryId);
    }

    /**
     * 默认最多 9 张、每行 4 张、间距 20 px；width 为控件总宽度（px），须设置
     */
    public static class GalleryConfigBuilder {
        private Context context;
        int maxCount = 9;
        /**
         * columnCount has no setter, so it stays at 4.
         */
        private int columnCount = 4;
        private int spacing = 20;
        private int width;
        /**
         * This field is package-private with no setter, so only code in this package can turn it
         * on.
         */
        boolean editable;
        GalleryListener callback;

        public GalleryConfigBuilder(Context context) {
            this.context = context;
        }

        public GalleryConfigBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public GalleryConfigBuilder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * Call this with the full control width in px before setConfig, because the cell size is
         * derived from it.
         */
        public GalleryConfigBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public GalleryConfigBuilder setListener(GalleryListener listener) {
            this.callback = listener;
            return this;
        }
    }
}
