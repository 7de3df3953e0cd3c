/*
 * Shows a one-line list of conversion names from ConversionInfo items, reusing recycled rows
 * through a view holder kept in each row's tag. The list field never holds null, because the
 * constructor and setConversionList both replace null with an empty list, which gives an empty
 * list instead of an exception. setConversionList also redraws.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.ConversionInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversionAdapter extends BaseAdapter {
	private List<ConversionInfo> conversionList;
	private LayoutInflater inflater;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;

	public ConversionAdapter(Context context,
			List<ConversionInfo> conversionList) {
		inflater = LayoutInflater.from(context);
		this.conversionList = conversionList == null ? new ArrayList<ConversionInfo>() : conversionList;
	}

	public void setConversionList(List<ConversionInfo> conversionList) {
		this.conversionList = conversionList == null ? new ArrayList<ConversionInfo>() : conversionList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return conversionList.size();
	}

	public Object getItem(int position) {
		return conversionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row is inflated only when none is recycled; afterwards only the text is rebound for the
	 * given position.
	 */
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.activity_conversion_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) v.findViewById(R.id.conversion_item_tv);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.tvName.setText(conversionList.get(position).getConversionName());
		return v;
	}

	class ViewHolder {
		private TextView tvName;
	}
}
