/*
 * Binds cart items to list rows, showing each item's name, price, quantity, option text and image.
 * The plus, minus and delete controls in every row share one caller-supplied MyOnClickListenern,
 * and each control's tag holds its row position. When one is clicked, onClick reads that tag and
 * calls myOnClick with the position and the clicked view, so the caller can tell the controls
 * apart by the view. setCartInfoList swaps the data and redraws the list.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.imageloader.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class CartLVAdapter extends BaseAdapter {
	/**
	 * Never null: both the constructor and setCartInfoList substitute an empty list for null, so
	 * getCount returns 0 instead of throwing.
	 */
	private List<CartInfo.CartItem> cartInfoList;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row being bound; getView reassigns it on every call, so it only
	 * means something during that call.
	 */
	private ViewHolder holder;
	private MyOnClickListenern mListener;
	private ImageManager manager;

	public void setCartInfoList(List<CartInfo.CartItem> cartInfoList) {
		this.cartInfoList = cartInfoList == null ? new ArrayList<CartInfo.CartItem>() : cartInfoList;
		notifyDataSetChanged();
	}

	public CartLVAdapter(Context context,
			List<CartInfo.CartItem> cartInfoList, MyOnClickListenern mListener) {
		this.mListener = mListener;
		this.cartInfoList = cartInfoList == null ? new ArrayList<CartInfo.CartItem>() : cartInfoList;
		inflater = LayoutInflater.from(context);
		manager = new ImageManager();
	}

	public int getCount() {
		return cartInfoList.size();
	}

	public Object getItem(int position) {
		return cartInfoList.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A null v means no recycled row is available, so a row is inflated and its child views
		// are cached in a holder stored as its tag; otherwise the holder comes back from the tag.
		if (v == null) {
			v = inflater.inflate(R.layout.cart_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) v.findViewById(R.id.cart_item_image);
			holder.tvName = (TextView) v.findViewById(R.id.cart_item_name);
			holder.tvDelete = (ImageView) v.findViewById(R.id.cart_item_delete);
			holder.tvPrice = (TextView) v.findViewById(R.id.cart_item_price);
			holder.tvQTY = (TextView) v.findViewById(R.id.cart_item_qyt);
			holder.btnAdd = (TextView) v.findViewById(R.id.cart_item_add);
			holder.btnJian = (TextView) v.findViewById(R.id.cart_item_jian);
			holder.tvSize = (TextView) v.findViewById(R.id.cart_item_size);
			holder.llSize = (LinearLayout) v.findViewById(R.id.cart_item_ll);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.tvName.setText(cartInfoList.get(position).getProductName());
		holder.tvPrice.setText(cartInfoList.get(position).getProductPrice());
		holder.tvQTY.setText(cartInfoList.get(position).getQty() + "");
		// Listeners and position tags are set on every bind, not only on inflate, because a
		// recycled row may now show a different position and onClick reads the tag.
		holder.btnAdd.setOnClickListener(mListener);
		holder.tvSize.setText(cartInfoList.get(position)
				.getSelectOptionDisplay());
		// The size row is hidden when the option text is empty, and visibility is set in both
		// branches because a recycled row keeps its last state.
		if (holder.tvSize.getText().toString().equals("")) {
			holder.llSize.setVisibility(View.GONE);
		} else {
			holder.llSize.setVisibility(View.VISIBLE);
		}
		holder.btnAdd.setTag(position);
		// The minus control is disabled at quantity 1, so it can't send a decrease below 1; both
		// branches are needed so a recycled row is re-enabled.
		if (cartInfoList.get(position).getQty() == 1) {
			holder.btnJian.setEnabled(false);
		} else {
			holder.btnJian.setEnabled(true);
		}
		holder.btnJian.setOnClickListener(mListener);
		holder.btnJian.setTag(position);
		holder.tvDelete.setOnClickListener(mListener);
		holder.tvDelete.setTag(position);
		manager.displayImage(cartInfoList.get(position).getProductImg(), holder.img);// 图标
		return v;
	}

	/**
	 * Any view given this listener must carry an Integer tag, because onClick casts the tag to
	 * Integer and unboxes it to get the position.
	 */
	public abstract static class MyOnClickListenern implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}

	class ViewHolder {
		private ImageView img;
		private TextView tvName;
		private TextView tvPrice;
		private TextView tvQTY;
		private TextView btnAdd;
		private TextView btnJian;
		private TextView tvSize;
		private LinearLayout llSize;
		private ImageView tvDelete;
	}
}
