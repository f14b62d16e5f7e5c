/*
 * A grid of image tiles laid out as vertical rows of horizontal LinearLayouts and sized from a
 * GalleryConfig. setConfig must come first: it computes tile sizes and creates the backing list,
 * and when adding is enabled it seeds that list with a single "add" tile. setImagePaths and
 * appendImages insert new items ahead of that trailing tile and drop the tile once maxCount is
 * reached, while removeImage puts it back. Each of these then rebuilds every row from the list.
 * getChooseImageList and getChooseImageSize leave a trailing "add" tile out of their results.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskGalleryImageView extends LinearLayout {
    private LinearLayout.LayoutParams rowParams;
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams lastItemParams;
    // FrameLayout 用于放置图片
    private FrameLayout.LayoutParams imageParams;
    /**
     * Backing list for the tiles. createItemView reads it by position, so it must match what
     * rebuildRows lays out.
     */
    List<GalleryUploadImageInfo> images;
    private int itemWidth;
    private int spacing = 0;
    GalleryConfig config;

    public TaskGalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskGalleryImageView(Context context) {
        super(context);
    }

    private void computeSizes() {
        spacing = config.spacing;
        rowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, spacing);

        // The width left after the gaps between columns is split evenly. For example, width 1000,
        // spacing 20 and 4 columns give (1000 - 60) / 4 = 235 px square tiles, and integer
        // division drops any remainder.
        itemWidth = (config.width - spacing * (config.columnCount - 1)) / config.columnCount;

        itemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // Only a right margin is set, and the last column uses lastItemParams without it, so a
        // full row spans columnCount tiles plus columnCount - 1 gaps.
        itemParams.setMargins(0, 0, spacing, 0);


        lastItemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);

        imageParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
    }

    private void rebuildRows(List<GalleryUploadImageInfo> items) {
        removeAllViews();

        int count = items.size();

        // This is the ceiling of count / columnCount: 6 items in 4 columns give 1 + 1 = 2 rows,
        // and 8 items give exactly 2.
        int rowCount = count / config.columnCount + (count % config.columnCount > 0 ? 1 : 0);
        int p = count % config.columnCount;
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);
            addView(rowLayout);
            // 最后一行的，单独判断
            int columnLen = p == 0 ? config.columnCount : p;
            // p is the number of tiles in the last row, with 0 meaning that row is full; every
            // earlier row is overridden to columnCount. With 6 items and 4 columns, row 0 gets 4
            // tiles and row 1 gets 2.
            if (row != rowCount - 1) {
                columnLen = config.columnCount;
            }
            for (int column = 0; column < columnLen; column++) {
                // Row-major index into images; for example, row 1, column 2 with 4 columns is
                // position 6.
                int position = row * config.columnCount + column;
                View itemView = createItemView(position, column);
                rowLayout.addView(itemView);
            }
        }
    }

    private int getDefaultImage() {
        // -1 is the config's default and means no placeholder was set, so the built-in add
        // drawable is used.
        if (-1 == config.placeholder) {
            return R.drawable.base_gallery_add;
        } else {
            return config.placeholder;
        }
    }

    public void appendImages(List<GalleryUploadImageInfo> newItems) {
        if (newItems == null || newItems.size() == 0) {
            return;
        }
        // With adding enabled, the last element is the add tile once setConfig has run, so new
        // items are inserted before it to keep it at the end.
        if (config.addEnabled) {
            for (int i = 0; i < newItems.size(); i++) {
                GalleryUploadImageInfo newItem = newItems.get(i);
                if (images.size() == 0) { // 没添加过图片
                    images.add(newItem);
                } else { // 添加过图片
                    images.add(images.size() - 1, newItem);
                }
            }
            // Reaching maxCount + 1 entries means maxCount real images plus the add tile, so the
            // tile is removed; with maxCount 9, the tenth entry goes.
            if (images.size() == config.maxCount + 1) {
                images.remove(images.size() - 1);
            }
        } else {
            // Without an add tile, items are simply appended and no maxCount check applies.
            for (int i = 0; i < newItems.size(); i++) {
                GalleryUploadImageInfo item = newItems.get(i);
                images.add(item);
            }
        }
        rebuildRows(images);
    }

    public void setImagePaths(List<String> imagePaths) {
        if (imagePaths == null || imagePaths.size() == 0) {
            return;
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            GalleryUploadImageInfo newItem = new GalleryUploadImageInfo(imagePaths.get(i));
            // The same path is also stored as the big image.
            newItem.setBigImage(imagePaths.get(i));
            // When the list is empty, as on the seeding call from initState, the item becomes the
            // first entry; after that, each item goes just before the last entry.
            if (images.size() == 0) {// 没添加过图片
                images.add(newItem);
            } else {// 添加过图片
                images.add(images.size() - 1, newItem);
            }
        }
        if (images.size() == config.maxCount + 1) {
            images.remove(images.size() - 1);
        }
        rebuildRows(images);
    }


    public void removeImage(int position) {
        // After removal, a new add tile is appended unless the last entry already is one, which
        // restores the tile dropped at maxCount.
        images.remove(position);
        if (!"add".equals(images.get(images.size() - 1).thumbImage())) {
            GalleryUploadImageInfo item = new GalleryUploadImageInfo("add");
            images.add(item);
        }
        rebuildRows(images);
    }

    private View createItemView(int position, int column) {
        final GalleryUploadImageInfo item = images.get(position);
        View itemView = View.inflate(getContext(), R.layout.item_task_gallery_list, null);
        final FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.fl_gallery_upload_item);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_gallery_upload_image);
        final ImageView deleteView = (ImageView) itemView.findViewById(R.id.iv_gallery_upload_delete);
        final TextView explainView = (TextView) itemView.findViewById(R.id.tv_gallery_upload_label);

        if (TextUtils.isEmpty(item.getExplain())) {
            explainView.setVisibility(GONE);
        } else {
            explainView.setVisibility(VISIBLE);
            explainView.setText(item.getExplain());
        }
        // The last column gets lastItemParams, which has no right margin.
        if (column == config.columnCount - 1) {
            frameLayout.setLayoutParams(lastItemParams);
        } else {
            frameLayout.setLayoutParams(itemParams);
        }
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // position is the index in images at build time. Every rebuild recreates these listeners,
        // so they stay in step with the list after a removal.
        imageView.setOnClickListener(new TaskGalleryClickListener(this,item, position));
        if (config.addEnabled) {
            // The add tile shows a fixed upload drawable and never shows a delete button.
            if ("add".equals(item.thumbImage())) {
                imageView.setImageResource(R.drawable.default_upload_img);
                deleteView.setVisibility(View.GONE);
            } else {
                if (config.callback != null) {
                    config.callback.loadImage(item.thumbImage(), imageView);
                }
                // The delete button appears only on tiles without an explain label.
                if (TextUtils.isEmpty(item.getExplain())) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
                // This load runs after any callback load and uses getDefaultImage as the
                // placeholder resource.
                ImageLoader.loadCenterCrop(getContext(), getDefaultImage(), item.thumbImage(), imageView);
                deleteView.setOnClickListener(new TaskGalleryItemClickListener(this, position));
            }
        } else {
            deleteView.setVisibility(View.GONE);
            if (config.callback != null) {
                config.callback.loadImage(item.thumbImage(), imageView);
            }
            ImageLoader.loadCenterCrop(getContext(), getDefaultImage(), item.thumbImage(), imageView);
        }
        return itemView;
    }

    public void setConfig(GalleryConfig config) {
        this.config = config;
        computeSizes();
        initState();
    }

    private void initState() {
        // The list is created only once, so its items survive a later setConfig call.
        if (images == null) {
            images = new ArrayList<>();
        }
        setOrientation(LinearLayout.VERTICAL);
        // Seeds the trailing add tile through setImagePaths, which also lays out the first row.
        if (config.addEnabled) {
            List<String> newImg = new ArrayList<>();
            newImg.add("add");
            setImagePaths(newImg);
        }
    }

    public static interface GalleryCallback {
        void loadImage(String imagePath, ImageView imageView);

        void onImagesChanged(int type, List<GalleryUploadImageInfo> selectedPathList);

        void onDeleteClick(int position);

        void onExplainChanged(int position, String text);
    }

    public List<GalleryUploadImageInfo> getChooseImageList() {
        List<GalleryUploadImageInfo> newItemList = new ArrayList<>();

        // With adding enabled, the add tile and any item whose thumbnail starts with "http" are
        // left out.
        if (config.addEnabled) {
            for (GalleryUploadImageInfo item : images) {
                if (!"add".equals(item.thumbImage()) && !item.getThumbImage().startsWith("http")) {
                    newItemList.add(item);
                }
            }
        } else if (config.onlyLocal) {
            // onlyLocal is checked only when adding is disabled, and it keeps only items whose
            // gallery id is "0".
            for (GalleryUploadImageInfo item : images) {
                if ("add".equals(item.thumbImage())) {
                    continue;
                }
                if ("0".equals(item.getGalleryId())) {
                    newItemList.add(item);
                }
            }
        } else {
            // In every other case all entries are returned, minus a trailing add tile if there is
            // one.
            newItemList.addAll(images);
            if (!newItemList.isEmpty() && "add".equals(newItemList.get(newItemList.size() - 1).thumbImage())) {
                newItemList.remove(newItemList.size() - 1);
            }
        }
        return newItemList;
    }

    public int getChooseImageSize() {
        if (images == null) {
            return 0;
        }
        // Counts every entry except a trailing add tile; before setConfig creates the list, the
        // count is 0.
        if (images.size() > 0 && "add".equals(images.get(images.size() - 1).thumbImage())) {
            return images.size() - 1;
        }
        return images.size();
    }

    public static class GalleryConfig {
        /**
         * 只返回图库编号为 "0" 的图片
         */
        boolean onlyLocal;
        /**
         * 上下文
         */
        private Context context;
        boolean readOnly = false;
        /**
         * 点击删除只通知回调，不直接删除
         */
        boolean editable;
        /**
         * 可以选择的最大图片数量
         */
        int maxCount = 9;
        /**
         * 每行最多排列的图片数量
         */
        private int columnCount = 4;
        /**
         * item 之间的空隙大小，单位 px
         */
        private int spacing = 20;

        private int width;
        /**
         * -1 means unset, and getDefaultImage then falls back to the built-in drawable.
         */
        private int placeholder = -1;
        private int errorImage = -1;
        /**
         * Decides whether the gallery keeps a trailing add tile and shows delete buttons.
         * setConfig reads it, so set it before passing the config in.
         */
        boolean addEnabled = true;

        GalleryCallback callback;

        public GalleryConfig(Context context) {
            this.context = context;
        }

        /**
         * Each setter returns this, so calls can be chained before the config is passed to
         * setConfig.
         */
        public GalleryConfig setAddEnabled(boolean addEnabled) {
            this.addEnabled = addEnabled;
            return this;
        }

        public GalleryConfig setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public GalleryConfig setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public GalleryConfig setWidth(int width) {
            this.width = width;
            return this;
        }

        public GalleryConfig setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public GalleryConfig setCallback(GalleryCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
