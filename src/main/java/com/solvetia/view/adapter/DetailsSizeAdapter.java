/*
 * Shows size strings and highlights the one whose index equals the selected position. That row
 * gets the fen color, and every other row gets greies. Before setPosition is called, or after it
 * is called with null, no row is highlighted. setPosition and setSizeList both redraw the list.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvetia.R;

import java.util.List;

public class DetailsSizeAdapter extends BaseAdapter {
	private List<String> sizeList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	/**
	 * Null until setPosition is called, and null means no size is selected.
	 */
	private Integer position;

	public void setPosition(Integer position) {
		this.position = position;
		notifyDataSetChanged();
	}

	public DetailsSizeAdapter(Context context, List<String> sizeList) {
		inflater = LayoutInflater.from(context);
		this.sizeList = sizeList;
	}

	public void setSizeList(List<String> sizeList) {
		this.sizeList = sizeList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return sizeList.size();
	}

	public Object getItem(int position) {
		return sizeList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(
					R.layout.goods_details_popupwindow_gv_list, null);
			holder = new ViewHolder();
			holder.size = (TextView) v.findViewById(R.id.gv_list_tv);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.size.setText(sizeList.get(position));
		// A null selection paints every row in the default color, which also resets recycled rows.
		if (this.position == null) {
			holder.size.setBackgroundResource(R.color.greies);
		} else {
			// The Integer field is unboxed for the comparison, e.g. a selection of 2 highlights
			// only row 2.
			if (this.position == position) {
				holder.size.setBackgroundResource(R.color.fen);
			} else {
				holder.size.setBackgroundResource(R.color.greies);
			}
		}

		return v;
	}

	class ViewHolder {
		private TextView size;
	}

}
