/*
 * Lists category names and highlights the one at selectPosition. The highlighted row shows the
 * name in an extra label and in an accent text color. Every other row hides that label and uses
 * black text. setSelectPosition and setClassList both redraw the list.
 */
package com.solvetia.view.adapter;

import android.annotation.SuppressLint;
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

public class ClassAdapter extends BaseAdapter {
	private List<ClassInfo> classList;
	private LayoutInflater inflater;
	/**
	 * Defaults to 0, so the first row is highlighted until setSelectPosition is called; a value
	 * outside 0..count-1 highlights no row.
	 */
	private int selectPosition;

	public ClassAdapter(Context context, List<ClassInfo> classList) {
		this.classList = classList == null ? new ArrayList<ClassInfo>() : classList;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * notifyDataSetChanged rebinds the visible rows, which clears the old highlight and draws the
	 * new one.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

	public void setClassList(List<ClassInfo> classList) {
		// Stored as given, unlike the constructor, which replaces null with an empty list.
		this.classList = classList;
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

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View v, ViewGroup parent) {
		ItemHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.class_item, null);
			holder = new ItemHolder(v);
			v.setTag(holder);
		} else {
			holder = (ItemHolder) v.getTag();
		}
		// Both branches set visibility and color so a recycled row that was highlighted before is
		// reset.
		if (position == selectPosition) {
			holder.tvbG.setVisibility(View.VISIBLE);
			holder.tvClass.setTextColor(Color.parseColor("#ee6b59"));
		} else {
			holder.tvbG.setVisibility(View.GONE);
			holder.tvClass.setTextColor(android.graphics.Color.BLACK);
		}
		holder.tvClass.setText(classList.get(position).getName());
		// Both labels get the same name; the overlay label is only visible on the selected row.
		holder.tvbG.setText(classList.get(position).getName());
		return v;
	}

	class ItemHolder {
		private TextView tvbG;
		private TextView tvClass;

		public ItemHolder(View v) {
			tvClass = (TextView) v.findViewById(R.id.class_head_item_tvclass);
			tvbG = (TextView) v.findViewById(R.id.class_head_item_bg);
		}
	}
}
