/*
 * ListView adapter for the folder list that MediaLoader builds. Each row shows a folder's cover,
 * name and item count, with a check mark on the current folder. Tapping a row moves the check mark
 * to that folder and passes the folder's name and media to the OnItemClickListener, which must be
 * set before any row is tapped.
 */
package com.zenvirix.hhsoftlibrarykit.picture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.picture.model.Folder;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹列表：封面、名称、数量，点击切换到该文件夹
 */
public class FolderAdapter extends BaseAdapter {
	private Context context;
	private List<Folder> folders = new ArrayList<Folder>();
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(String folderName, List<MediaItem> images);
	}

	public FolderAdapter(Context context) {
		this.context = context;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list rather than a copy, so the checked state set on clicks is visible to
	 * whoever owns it.
	 */
	public void setFolders(List<Folder> folders) {
		this.folders = folders;
		notifyDataSetChanged();
	}

	public void refreshFolders(List<Folder> folders) {
		setFolders(folders);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so views are looked up on every bind and the click listener is
		// replaced; a reused row never acts on its old folder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.hhsoft_picture_item_folder, null);
		}
		ImageView coverView = (ImageView) convertView.findViewById(R.id.hhsoft_iv_picture_folder_cover);
		TextView nameView = (TextView) convertView.findViewById(R.id.hhsoft_tv_picture_folder_name);
		TextView numView = (TextView) convertView.findViewById(R.id.hhsoft_tv_picture_folder_num);
		View checkView = convertView.findViewById(R.id.hhsoft_iv_picture_folder_check);
		Folder folder = folders.get(position);
		ImageLoader.loadCenterCrop(context, R.drawable.default_img_1_1, folder.getFirstImagePath(), coverView);
		nameView.setText(folder.getName());
		numView.setText(String.valueOf(folder.getImageNum()));
		checkView.setVisibility(folder.isChecked() ? View.VISIBLE : View.INVISIBLE);
		// Clears every folder first so that exactly one stays checked, then redraws before
		// notifying the listener.
		convertView.setOnClickListener(v -> {
			for (Folder f : folders) {
				f.setChecked(false);
			}
			folder.setChecked(true);
			notifyDataSetChanged();
			listener.onItemClick(folder.getName(), folder.getImages());
		});
		return convertView;
	}
}
