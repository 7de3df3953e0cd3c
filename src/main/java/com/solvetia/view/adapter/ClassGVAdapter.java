/*
 * Binds a list of ClassInfo to grid cells. getView reuses a cell's ViewHolder when a recycled view
 * comes back, loads the category image through ImageManager and sets the name. setProductList
 * swaps the whole list and tells the grid to redraw.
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
import com.solvetia.model.bean.ClassInfo;
import com.solvetia.model.imageloader.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of sub-categories, each cell an image over the name.
 */
public class ClassGVAdapter extends BaseAdapter {
	private List<ClassInfo> classList;
	private LayoutInflater inflater;
	private ImageManager manager;

	public ClassGVAdapter(Context context, List<ClassInfo> classList) {
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing;
		// setProductList keeps the same rule.
		this.classList = classList == null ? new ArrayList<ClassInfo>() : classList;
		manager = new ImageManager();
	}

	public void setProductList(List<ClassInfo> classList) {
		this.classList = classList == null ? new ArrayList<ClassInfo>() : classList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return classList.size();
	}

	public Object getItem(int position) {
		return classList.get(position);
	}

	/**
	 * The row position serves as the id, so ids change whenever the list does.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			// Inflated without a parent, so the root layout params of the item layout are not
			// applied.
			v = inflater.inflate(R.layout.class_gv_item, null);
			holder = new ViewHolder();
			holder.imgClass = (ImageView) v.findViewById(R.id.class_gv_item_img);
			holder.tvName = (TextView) v.findViewById(R.id.class_gv_item_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		manager.displayImage(classList.get(position).getImage(), holder.imgClass);
		holder.tvName.setText(classList.get(position).getName());
		return v;
	}

	class ViewHolder {
		private ImageView imgClass;
		private TextView tvName;
	}
}
