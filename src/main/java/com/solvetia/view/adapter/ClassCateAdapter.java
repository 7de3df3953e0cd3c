/*
 * Lists category names and gives the row at selectPosition one background color and every other
 * row another. The list field never holds null, because the constructor and setClassList both
 * replace null with an empty list. setSelectPosition and setClassList each redraw the list.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassCateAdapter extends BaseAdapter {
	private List<ClassInfo> classList;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is marked until setSelectPosition is called.
	 */
	private int selectPosition;

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

	public ClassCateAdapter(Context context, List<ClassInfo> classList) {
		inflater = LayoutInflater.from(context);
		this.classList = classList == null ? new ArrayList<ClassInfo>() : classList;
	}

	public void setClassList(List<ClassInfo> classList) {
		this.classList = classList == null ? new ArrayList<ClassInfo>() : classList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return classList.size();
	}

	public Object getItem(int position) {
		return classList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is recycled; the holder in the tag keeps the lookup of
		// the name view to once per row.
		if (v == null) {
			v = inflater.inflate(R.layout.all_categories_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) v.findViewById(R.id.cate_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The background is set in both branches because a recycled row keeps the color it had for
		// its previous position.
		if (position == selectPosition) {
			holder.tvName.setBackgroundColor(Color.parseColor("#f5f5f5"));
		} else {
			holder.tvName.setBackgroundColor(Color.parseColor("#cdcdcd"));
		}
		holder.tvName.setText(classList.get(position).getName());
		return v;
	}

	class ViewHolder {
		private TextView tvName;
	}
}
