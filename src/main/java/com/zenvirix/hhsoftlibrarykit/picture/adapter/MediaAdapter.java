/*
 * RecyclerView adapter for the picker grid. When showCamera is on, position 0 is a camera cell and
 * every media position shifts by one, so getItemCount, getItemViewType and onBindViewHolder all
 * apply the same offset. Ticks are kept in selectImages, and every change is reported through
 * OnMediaListener.onChange. setOnMediaListener must be called before bindSelectImages, which calls
 * the listener at once. MediaItem defines no equals, so selection lookups compare instances.
 */
package com.zenvirix.hhsoftlibrarykit.picture.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenroto.shejiaoxuanshang.R;
import com.zenvirix.hhsoftlibrarykit.picture.HHSoftPictureSelectorActivity;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体网格：显示拍摄时第一格为拍摄，其余每格一个媒体，右上角勾选，点图片预览
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_CAMERA = 1;
	private static final int TYPE_MEDIA = 2;

	private HHSoftPictureSelectorActivity context;
	private PictureConfig config;
	private boolean showCamera;
	private List<MediaItem> images = new ArrayList<MediaItem>();
	private List<MediaItem> selectImages = new ArrayList<MediaItem>();
	private OnMediaListener listener;

	public interface OnMediaListener {
		void onTakePhoto();

		void onChange(List<MediaItem> selectImages);

		void onPictureClick(List<MediaItem> images, int position);
	}

	public MediaAdapter(HHSoftPictureSelectorActivity context, PictureConfig config) {
		this.context = context;
		this.config = config;
		this.showCamera = config.isCamera;
	}

	public void setOnMediaListener(OnMediaListener listener) {
		this.listener = listener;
	}

	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
	}

	public void bindImages(List<MediaItem> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	public void bindSelectImages(List<MediaItem> images) {
		// Copied so that later toggles do not change the caller's list.
		this.selectImages = new ArrayList<MediaItem>(images);
		listener.onChange(selectImages);
	}

	/**
	 * Returns the live list that later toggles keep changing.
	 */
	public List<MediaItem> getSelectedImages() {
		return selectImages;
	}

	@Override
	public int getItemViewType(int position) {
		return showCamera && position == 0 ? TYPE_CAMERA : TYPE_MEDIA;
	}

	@Override
	public int getItemCount() {
		return showCamera ? images.size() + 1 : images.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layout = viewType == TYPE_CAMERA ? R.layout.hhsoft_picture_item_camera : R.layout.hhsoft_picture_item_media;
		// The inflated cell's height is then set to the screen width divided by imageSpanCount to
		// make it square, e.g. 1080 / 4 = 270 pixels.
		View view = LayoutInflater.from(context).inflate(layout, parent, false);
		// 正方形格子
		view.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / config.imageSpanCount;
		// The camera cell needs no fields, so a bare anonymous ViewHolder is enough.
		return viewType == TYPE_CAMERA ? new RecyclerView.ViewHolder(view) {
		} : new MediaHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_CAMERA) {
			holder.itemView.setOnClickListener(v -> listener.onTakePhoto());
			return;
		}
		MediaHolder mediaHolder = (MediaHolder) holder;
		// Undoes the camera offset: with the camera cell, position 3 shows images[2]. The preview
		// click gets this index into images, not the adapter position.
		int index = showCamera ? position - 1 : position;
		MediaItem media = images.get(index);
		ImageLoader.loadCenterCrop(context, R.drawable.default_img_1_1, media.getPath(), mediaHolder.imageView);
		// Shows as ticked only if the selected list holds this same instance, since contains falls
		// back to identity.
		mediaHolder.checkView.setSelected(selectImages.contains(media));
		mediaHolder.checkView.setOnClickListener(v -> toggleSelect(media));
		mediaHolder.imageView.setOnClickListener(v -> listener.onPictureClick(images, index));
	}

	/**
	 * 勾选或取消，单选时替换已选的，多选最多 maxSelectNum 个
	 */
	private void toggleSelect(MediaItem media) {
		// Tapping a ticked item always unticks it. In single mode, with [A] selected, tapping B
		// gives [B]. In multi mode with maxSelectNum 9 and 9 ticked, a new tap only shows a toast
		// and neither redraws nor calls onChange.
		if (selectImages.contains(media)) {
			selectImages.remove(media);
		} else if (config.selectionMode == 1) {
			selectImages.clear();
			selectImages.add(media);
		} else if (selectImages.size() >= config.maxSelectNum) {
			ToastLoadingManager.getInstance().showToast(context,
					context.getString(R.string.hhsoft_picture_max_select, config.maxSelectNum));
			return;
		} else {
			selectImages.add(media);
		}
		notifyDataSetChanged();
		listener.onChange(selectImages);
	}

	static class MediaHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		ImageView checkView;

		MediaHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.hhsoft_iv_picture_item_image);
			checkView = (ImageView) itemView.findViewById(R.id.hhsoft_iv_picture_item_check);
		}
	}
}
