/*
 * Shows a list of image URLs, one image per row, loaded with Universal Image Loader. A single
 * options object is built in the constructor and shared by every row. It shows a placeholder
 * drawable while an image loads, caches images in memory and on disc, and scales them with
 * ImageScaleType.EXACTLY. setColorList replaces the URLs and redraws.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvetia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DetailsColorAdapter extends BaseAdapter {
	private List<String> colorList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Integer position = 0;
	private DisplayImageOptions options;
	public DetailsColorAdapter(Context context, List<String> colorList) {
		inflater = LayoutInflater.from(context);
		// Stored as given; getCount calls size on it, so a list must be set before the adapter is
		// displayed.
		this.colorList = colorList;
		// The options are built once here, so rows don't rebuild them on every bind.
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.load)
				// 设置下载的图片是否缓存在内存中

				.cacheInMemory()
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)

				.build();
	}

	public void setColorList(List<String> colorList) {
		this.colorList = colorList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return colorList.size();
	}

	public Object getItem(int position) {
		return colorList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.goods_detail_color_item, null);
			holder = new ViewHolder();
			holder.color = (ImageView) v.findViewById(R.id.goods_detail_color_img);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Called on every bind, including for recycled rows, so each ImageView is asked to show
		// the URL for its current position.
		ImageLoader.getInstance().displayImage(colorList.get(position),
				holder.color, options);// 显示图片的方法
		return v;
	}

	class ViewHolder {
		private ImageView color;
	}

}
