/*
 * Lists saved products with image, name, price and a buy control. Each buy control is tagged with
 * its row position and wired to the caller's MyOnClickListenern. Its onClick turns a click into
 * myOnClick with that position. The list field never holds null, because the constructor and
 * setCollectionList both replace null with an empty list.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.imageloader.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private List<ProductInfo> collectionList;
	private LayoutInflater inflater;
	/**
	 * Reassigned on each getView call; it only refers to the row currently being bound.
	 */
	private ViewHolder holder;
	private MyOnClickListenern mClick;
	private ImageManager manager;

	public CollectionAdapter(Context context,
			List<ProductInfo> collectionList, MyOnClickListenern mClick) {
		inflater = LayoutInflater.from(context);
		this.collectionList = collectionList == null ? new ArrayList<ProductInfo>() : collectionList;
		manager = new ImageManager();
		this.mClick = mClick;
	}

	public void setCollectionList(List<ProductInfo> collectionList) {
		this.collectionList = collectionList == null ? new ArrayList<ProductInfo>() : collectionList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return collectionList.size();
	}

	public Object getItem(int position) {
		return collectionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		// A new row is inflated and its child views cached only when no recycled row is passed in.
		if (v == null) {
			v = inflater.inflate(R.layout.activity_collection_item, null);
			holder = new ViewHolder();
			holder.imgImage = (ImageView) v.findViewById(R.id.collection_img);
			holder.tvName = (TextView) v.findViewById(R.id.collection_name);
			holder.tvPrice = (TextView) v.findViewById(R.id.collection_price);
			holder.tvToBuy = (TextView) v
					.findViewById(R.id.collection_item_tobuy);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The listener and tag are reset on every bind, because a recycled row's buy control would
		// otherwise report its old position.
		holder.tvToBuy.setOnClickListener(mClick);
		holder.tvToBuy.setTag(position);
		manager.displayImage(collectionList.get(position).getImage(), holder.imgImage);// 图标
		holder.tvName.setText(collectionList.get(position).getProductsName());
		holder.tvPrice.setText(collectionList.get(position).getPrice());
		return v;
	}

	/**
	 * The buy control's tag must be an Integer position, because onClick casts and unboxes it
	 * before calling myOnClick.
	 */
	public abstract static class MyOnClickListenern implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}

	class ViewHolder {
		private ImageView imgImage;
		private TextView tvName;
		private TextView tvPrice;
		private TextView tvToBuy;
	}
}
