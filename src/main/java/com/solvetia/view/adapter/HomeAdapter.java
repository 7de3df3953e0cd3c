/*
 * Binds discounted products to list rows that show an image, the current price, the old price with
 * a strike-through and a discount label. Each row's child views are looked up once when the row is
 * inflated and then kept in a holder in the row's tag. setIndexList replaces the data and redraws.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class HomeAdapter extends BaseAdapter {
	private ArrayList<ProductInfo> limitsList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private ImageManager manager;

	public void setIndexList(ArrayList<ProductInfo> limitsList) {
		this.limitsList = limitsList;
		notifyDataSetChanged();
	}

	public HomeAdapter(Context context, ArrayList<ProductInfo> limitsList) {
		inflater = LayoutInflater.from(context);
		// The constructor replaces a null list with an empty one, so getCount returns 0;
		// setIndexList stores its argument as given.
		limitsList = limitsList == null ? new ArrayList<ProductInfo>() : limitsList;
		manager = new ImageManager();
		this.limitsList = limitsList;
	}

	public int getCount() {
		return limitsList.size();
	}

	public Object getItem(int position) {
		return limitsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		// A fresh holder is made on every call, but for a recycled row it is replaced by the
		// holder from the tag, so it is filled only on inflate.
		holder = new ViewHolder();
		if (v == null) {
			v = inflater.inflate(R.layout.home_limit_hlist_item, null);
			holder.img = (ImageView) v.findViewById(R.id.home_limit_item_img);
			holder.tvPrice = (TextView) v
					.findViewById(R.id.home_limit_item_price);
			holder.tvDiscount = (TextView) v
					.findViewById(R.id.home_limit_item_discount);
			holder.tvOldPrice = (TextView) v
					.findViewById(R.id.home_limit_item_oldprice);
			// setFlags replaces the paint's flags with strike-through plus anti-alias; it is set
			// once on inflate, and recycled rows keep it because they reuse the same TextView.
			holder.tvOldPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		manager.displayImage(limitsList.get(position).getImage(), holder.img);
		holder.tvPrice.setText(limitsList.get(position).getPrice());
		holder.tvOldPrice.setText(limitsList.get(position).getPriceHistory());
		// The discount is followed by %OFF, e.g. a discount of 30 shows 30%OFF.
		holder.tvDiscount.setText(limitsList.get(position).getDiscount() + "%OFF");
		return v;
	}

	class ViewHolder {
		private ImageView img;
		private TextView tvPrice;
		private TextView tvOldPrice;
		private TextView tvDiscount;
	}
}
