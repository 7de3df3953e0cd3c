/*
 * Feeds review rows to a list view, each row showing the reviewer name, date, text, a star rating
 * and up to three review images loaded through ImageManager. getView inflates a row once and
 * caches its child views in a ViewHolder stored as the row's tag, so a recycled row skips the
 * lookups and is only rebound to the item at its new position.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.ReviewInfo;
import com.solvetia.model.imageloader.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends BaseAdapter {

	/**
	 * Not null after construction: a null list given to the constructor is replaced by an empty
	 * one, so getCount returns 0.
	 */
	private List<ReviewInfo> reviewList;
	private LayoutInflater inflater;
	private Context context;
	 /**
	  * One loader per adapter, shared by all three image slots of every row.
	  */
	 private ImageManager manager;
	private List<String> imgList;

	public ReviewAdapter(Context context, List<ReviewInfo> reviewList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.reviewList = reviewList == null ? new ArrayList<ReviewInfo>()
				: reviewList;
		 this.manager = new ImageManager();
	}

	/**
	 * Swaps the backing list and calls notifyDataSetChanged so the list view asks for its rows
	 * again.
	 */
	public void setReviewList(List<ReviewInfo> reviewList) {
		this.reviewList = reviewList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reviewList.size();
	}

	@Override
	public Object getItem(int position) {
		return reviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow positions rather than reviews.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		// A null v means there is no row to recycle, so a fresh one is inflated and its children
		// looked up once.
		if (v == null) {
			v = inflater.inflate(R.layout.layout_review_item, null);
			vh = new ViewHolder();
			vh.tvName = (TextView) v.findViewById(R.id.review_item_name);
			vh.rbXing = (RatingBar) v.findViewById(R.id.review_item_rb);
			vh.tvDate = (TextView) v.findViewById(R.id.review_item_date);
			vh.tvInfo = (TextView) v.findViewById(R.id.review_item_info);
			vh.imgReview1 = (ImageView) v.findViewById(R.id.review_item_img1);
			vh.imgReview2 = (ImageView) v.findViewById(R.id.review_item_img2);
			vh.imgReview3 = (ImageView) v.findViewById(R.id.review_item_img3);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		// The name gets a fixed prefix with three spaces, so a name X shows as "By   X".
		vh.tvName.setText("By   "+reviewList.get(position).getCustomersName());
		vh.tvDate.setText(reviewList.get(position).getDateAdded());
		vh.tvInfo.setText(reviewList.get(position).getReviewsText());
		// The rating goes through Float.valueOf before setRating.
		vh.rbXing.setRating(Float.valueOf( reviewList.get(position).getReviewsRating()));

		// recycled rows may have an image hidden by an earlier item
		if (reviewList.get(position).getName1() != null) {
			// Each of the three slots follows the same pattern, keyed on its own name field being
			// non-null, and visibility is set before the image load starts.
			vh.imgReview1.setVisibility(View.VISIBLE);
			manager.displayImage(reviewList.get(position).getName1(), vh.imgReview1);
		}else{
			vh.imgReview1.setVisibility(View.GONE);
		}
		if (reviewList.get(position).getName2() != null) {
			vh.imgReview2.setVisibility(View.VISIBLE);
			manager.displayImage(reviewList.get(position).getName2(), vh.imgReview2);
		}else{
			vh.imgReview2.setVisibility(View.GONE);
		}
		if (reviewList.get(position).getName3() != null) {
			vh.imgReview3.setVisibility(View.VISIBLE);
			manager.displayImage(reviewList.get(position).getName3(),vh.imgReview3);
		}else{
			vh.imgReview3.setVisibility(View.GONE);
		}


		return v;
	}

	/**
	 * Caches a row's child views so that rebinding a recycled row needs no findViewById calls.
	 */
	class ViewHolder {
		private TextView tvName, tvDate, tvInfo;
		private RatingBar rbXing;
         private ImageView imgReview1, imgReview2, imgReview3;
	}

}
