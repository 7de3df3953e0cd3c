/*
 * Rows come from countryList in order. sections and positions are parallel lists giving each
 * section's name and first row, and must be in ascending row order for the lookups to hold.
 * getView, the pinned-header callbacks and onScroll all map a row to its section through
 * getSectionForPosition, which scans positions on every call.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.CountryInfo;
import com.solvetia.model.imageloader.ImageManager;
import com.solvetia.views.widgets.PinnedHeaderListView;

import java.util.List;
import java.util.Map;

/**
 * Country rows under section headers. sections[i] starts at row positions[i]; the first row of a
 * section shows the section name above the country. As the list's scroll listener it keeps the
 * pinned header on the section of the top row.
 */
public class CountryAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	private List<CountryInfo> countryList;
	private List<String> sections;
	private List<Integer> positions;
	private LayoutInflater inflater;
	private ImageManager manager;

	/**
	 * The rows come from countryList alone; map (section to countries) is accepted for the
	 * caller's sake and not needed here.
	 */
	public CountryAdapter(Context context, List<CountryInfo> countryList,
			Map<String, List<CountryInfo>> map, List<String> sections, List<Integer> positions) {
		inflater = LayoutInflater.from(context);
		// The lists are stored by reference and not null-checked; getCount and every section
		// lookup need all three non-null.
		this.countryList = countryList;
		this.sections = sections;
		this.positions = positions;
		manager = new ImageManager();
	}

	public int getCount() {
		return countryList.size();
	}

	public CountryInfo getItem(int position) {
		return countryList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** Index of the last section starting at or before position. */
	private int getSectionForPosition(int position) {
		// Example: with positions [0, 3, 7] and row 5, i = 0 and i = 1 match and 7 does not, so
		// the result is 1. An empty positions list returns 0.
		int section = 0;
		for (int i = 0; i < positions.size(); i++) {
			if (positions.get(i) <= position) {
				section = i;
			}
		}
		return section;
	}

	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.country_item, null);
			holder = new ViewHolder();
			holder.tvSection = (TextView) v.findViewById(R.id.group_title);
			holder.imgFlag = (ImageView) v.findViewById(R.id.country_item_flag);
			holder.tvName = (TextView) v.findViewById(R.id.country_item_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Needed for every row, since a row starts a section only when it equals that section's
		// first position.
		int section = getSectionForPosition(position);
		// Set on every bind, because a recycled row may have been a section's first.
		if (!positions.isEmpty() && positions.get(section) == position) {
			holder.tvSection.setText(sections.get(section));
			holder.tvSection.setVisibility(View.VISIBLE);
		} else {
			holder.tvSection.setVisibility(View.GONE);
		}
		holder.tvName.setText(countryList.get(position).getCountryName());
		manager.displayImage(countryList.get(position).getImageUrl(), holder.imgFlag);
		return v;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= getCount() || positions.isEmpty()) {
			return PINNED_HEADER_GONE;
		}
		// positions.get(next) is unboxed for ==, so values are compared. With positions [0, 3, 7],
		// top row 2 is in section 0 and the next start, 3, equals 2 + 1, giving PUSHED_UP. Top row
		// 4 gives VISIBLE, and so does top row 8, because there is no next section.
		int next = getSectionForPosition(position) + 1;
		if (next < positions.size() && positions.get(next) == position + 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		((TextView) header.findViewById(R.id.group_title)).setText(sections
				.get(getSectionForPosition(position)));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only a PinnedHeaderListView is updated, with the top visible row; on any other list this
		// listener does nothing.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	/**
	 * The header follows the top row through onScroll alone, so scroll state changes need no
	 * handling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	class ViewHolder {
		private TextView tvSection;
		private ImageView imgFlag;
		private TextView tvName;
	}
}
