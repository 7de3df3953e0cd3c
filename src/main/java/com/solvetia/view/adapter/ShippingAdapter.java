/*
 * Feeds shipping options to a list view, each row showing an option's display text and its cost.
 * Rows are inflated only when none can be recycled, and their two text views are cached in a
 * ViewHolder on the row's tag, so reused rows are just rebound.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.ShippingInfo;

import java.util.List;

public class ShippingAdapter extends BaseAdapter {
	private Context context;
	private List<ShippingInfo> shippingList;
	private LayoutInflater inflater;

	public ShippingAdapter(Context context, List<ShippingInfo> shippingList) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.shippingList = shippingList;
	}

	/**
	 * Replaces the backing list and tells the list view to request its rows again.
	 */
	public void setShippingList(List<ShippingInfo> shippingList) {
		this.shippingList = shippingList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shippingList.size();
	}

	@Override
	public Object getItem(int position) {
		return shippingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		// Inflate only when there is no recycled row to reuse; otherwise the cached holder comes
		// from the tag.
		if (v == null) {
			v = inflater.inflate(R.layout.activity_check_shipping_item, null);
			vh = new ViewHolder();
			vh.tvName = (TextView) v.findViewById(R.id.shipping_name);
			vh.tvCost = (TextView) v.findViewById(R.id.shipping_cost);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		vh.tvName.setText(shippingList.get(position).getShippingDiaplay());
		vh.tvCost.setText(shippingList.get(position).getShippingCost());

		return v;
	}

	class ViewHolder {
		private TextView tvName, tvCost;
	}

}
