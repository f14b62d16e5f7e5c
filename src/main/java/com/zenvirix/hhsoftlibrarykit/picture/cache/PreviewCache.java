/*
 * Process-wide singleton that hands the media list for preview from one screen to the next without
 * passing it through an Intent.
 */
package com.zenvirix.hhsoftlibrarykit.picture.cache;

import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览的媒体列表可能很大，不放进 Intent，在这里暂存
 */
public class PreviewCache {
	private static final PreviewCache INSTANCE = new PreviewCache();

	private List<MediaItem> medias = new ArrayList<MediaItem>();

	public static PreviewCache getInstance() {
		return INSTANCE;
	}

	/**
	 * Stores the reference, not a copy.
	 */
	public void cacheMedia(List<MediaItem> medias) {
		this.medias = medias;
	}

	public List<MediaItem> getMedias() {
		return medias;
	}

	/**
	 * Assigns a new list instead of clearing, so a list handed out earlier keeps its contents.
	 */
	public void clear() {
		medias = new ArrayList<MediaItem>();
	}
}
