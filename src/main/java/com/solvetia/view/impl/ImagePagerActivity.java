/*
 * Shows a list of image URLs from the starting intent as swipeable full-screen pages and opens at
 * the requested index. onCreate reads the list and falls back to an empty one, so the adapter's
 * count is zero instead of failing. It then creates one ImageManager and installs ImageAdapter,
 * which builds an ImageView per page and asks that manager to load the page's URL into it. The
 * Facebook app-event logger is activated on resume and deactivated on pause.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.model.imageloader.ImageManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Full-screen pager over the product images in the "image_urls" extra (an ArrayList of URLs),
 * opened at "image_index".
 */
@ContentView(R.layout.activity_image_pager)
public class ImagePagerActivity extends Activity {
	@ViewInject(R.id.image_pager) private ViewPager vpImages;
	private ArrayList<String> urlList;
	private ImageManager manager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The extra comes back as Serializable, hence the unchecked cast and the annotation above
		// the method.
		urlList = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
		if (urlList == null) {
			urlList = new ArrayList<String>();
		}
		manager = new ImageManager();
		vpImages.setAdapter(new ImageAdapter());
		// The adapter must be set before this call. ViewPager clamps the index, so with 5 URLs an
		// index of 9 opens the last page.
		vpImages.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	/** One ImageView per URL; the key of a page is its view. */
	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(ImagePagerActivity.this);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Loading is left to ImageManager, and the view is added to the container whether or
			// not the image has arrived yet.
			manager.displayImage(urlList.get(position), view);
			container.addView(view);
			// Returning the view itself as the page key lets isViewFromObject compare by identity
			// and lets destroyItem remove it directly.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
