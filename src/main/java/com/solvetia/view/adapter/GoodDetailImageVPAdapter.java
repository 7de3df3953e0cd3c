/*
 * Supplies a ViewPager with one ImageView page per URL, loading each image through ImageManager.
 * Pages are created in instantiateItem and removed in destroyItem, with no reuse. Tapping a page
 * starts ImagePagerActivity and passes it the whole URL list and the tapped index as intent
 * extras.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvetia.model.imageloader.ImageManager;
import com.solvetia.view.impl.ImagePagerActivity;

import java.util.ArrayList;

/**
 * @Package com.solvetia.view.adapter
 * @Description: 商品详情ViewPager的Adapter
 */
public class GoodDetailImageVPAdapter extends PagerAdapter {
	private ArrayList<String> urlList;
	private Context context;
	private ImageManager manager;

	public GoodDetailImageVPAdapter(ArrayList<String> urlList, Context context) {
		super();
		this.urlList = urlList;
		this.context = context;
		manager = new ImageManager();
	}

	@Override
	public int getCount() {
		return urlList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so a page matches only when
		// both are the same instance.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is the page view, so it can be cast and removed directly.
		container.removeView((View) object); // 删除页卡
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) { // 这个方法用来实例化页卡

		// A new ImageView is made for every page instantiated.
		ImageView view = new ImageView(context);
		manager.displayImage(urlList.get(position), view);// 图片
		container.addView(view);// 添加页卡
		// position is final so the click listener can use the index of the page it belongs to.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Every page opens the full URL list, starting from the tapped image.
				imageBrower(urlList, position);
			}
		});
		return view; // 返回要显示的View对象
	}

	/**
	 * @方法描述：点击查看大图
	 * @param urls
	 * @param index
	 * @return void
	 */
	protected void imageBrower(ArrayList<String> urls, int index) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The list and start index travel under these two extra names, so the started activity
		// must read the same keys.
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", index);
		context.startActivity(intent);
	}

}
