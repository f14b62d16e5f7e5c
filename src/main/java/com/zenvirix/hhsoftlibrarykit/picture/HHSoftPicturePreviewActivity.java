/*
 * Pages through picked media with a ViewPager, one Glide-loaded ImageView per page, and shows the
 * one-based position against the total. The list comes from the intent's previewSelectList when
 * bottom_preview is true, and from the shared PreviewCache otherwise. The pager opens at the
 * position extra. Download is hidden, and back only finishes the activity.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenroto.shejiaoxuanshang.R;
import com.zenvirix.hhsoftlibrarykit.picture.cache.PreviewCache;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.picture.widget.PreviewViewPager;

import java.util.List;

/**
 * 选择器的图片预览：bottom_preview 时看选中的（previewSelectList），
 * 否则看 PreviewCache 中当前文件夹的全部，从 position 开始
 */
public class HHSoftPicturePreviewActivity extends AppCompatActivity {
	private List<MediaItem> medias;
	private TextView positionView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhsoft_base_activity_picture_browser);
		if (getIntent().getBooleanExtra("bottom_preview", false)) {
			// The extra must hold a serialized List<MediaItem>. The cast is not checked at
			// runtime.
			medias = (List<MediaItem>) getIntent().getSerializableExtra("previewSelectList");
		} else {
			medias = PreviewCache.getInstance().getMedias();
		}
		int position = getIntent().getIntExtra("position", 0);
		PreviewViewPager viewPager = (PreviewViewPager) findViewById(R.id.viewpage);
		positionView = (TextView) findViewById(R.id.tv_browser_position);
		findViewById(R.id.tv_browser_download).setVisibility(View.GONE);
		findViewById(R.id.tv_browser_back).setOnClickListener(v -> finish());
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return medias.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, so an identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(HHSoftPicturePreviewActivity.this);
				Glide.with(HHSoftPicturePreviewActivity.this).load(medias.get(position).getPath()).into(imageView);
				// Each page gets a fresh ImageView, and destroyItem removes it, so only the pages
				// the pager keeps alive stay attached.
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePosition(position);
			}
		});
		// Selecting the page the pager is already on, such as position 0, fires no onPageSelected,
		// so the label is also set directly below.
		viewPager.setCurrentItem(position);
		updatePosition(position);
	}

	private void updatePosition(int position) {
		// Position 2 of 10 media passes "3" and "10" to the selection_img format.
		positionView.setText(getString(R.string.selection_img, position + 1 + "", medias.size() + ""));
	}
}
