/*
 * Shows the checkout order's cart items as read-only rows with image, name, quantity, price and
 * option text; it has no click handling. Each row is inflated once and reused through a view
 * holder stored in the row's tag. setCartInfoList replaces the data, turning null into an empty
 * list, and redraws.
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

public class CheckOutProAdapter extends BaseAdapter {
	private List<CartInfo.CartItem> cartInfoList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private ImageManager manager;

	public void setCartInfoList(List<CartInfo.CartItem> cartInfoList) {
		this.cartInfoList = cartInfoList == null ? new ArrayList<CartInfo.CartItem>() : cartInfoList;
		notifyDataSetChanged();
	}

	public CheckOutProAdapter(Context context,
			List<CartInfo.CartItem> cartInfoList) {
		inflater = LayoutInflater.from(context);
		// The list is stored as given; only setCartInfoList replaces null with an empty list, and
		// getCount calls size on this field.
		this.cartInfoList = cartInfoList;
		manager = new ImageManager();
	}

	public int getCount() {
		return cartInfoList.size();
	}

	public Object getItem(int position) {
		return cartInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Inflate and cache child views only when there is no recycled row; otherwise reuse the
		// holder kept in the tag.
		if (v == null) {
			v = inflater.inflate(R.layout.checkout_prolist_item, null);
			holder = new ViewHolder();
			holder.imgImage = (ImageView) v
					.findViewById(R.id.secured_payment_order_img);
			holder.tvName = (TextView) v
					.findViewById(R.id.secured_payment_order_name);
			holder.tvItem = (TextView) v
					.findViewById(R.id.checkout_prolist_item_item);
			holder.tvSize = (TextView) v
					.findViewById(R.id.secured_payment_order_size);
			holder.tvPrice = (TextView) v
					.findViewById(R.id.secured_payment_order_price);
			holder.llSize = (LinearLayout) v
					.findViewById(R.id.checkout_prolist_item_ll);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		manager.displayImage(cartInfoList.get(position).getProductImg(), holder.imgImage);// 图标
		holder.tvName.setText(cartInfoList.get(position).getProductName());
		// The quantity is shown with an X prefix, e.g. a qty of 3 shows X3.
		holder.tvItem.setText("X" + cartInfoList.get(position).getQty());
		holder.tvPrice.setText(cartInfoList.get(position).getProductPrice());
		holder.tvSize.setText(cartInfoList.get(position)
				.getSelectOptionDisplay());
		// The option row is hidden when the item has no option text; both branches run so recycled
		// rows don't keep the last visibility.
		if (holder.tvSize.getText().toString().equals("")) {
			holder.llSize.setVisibility(View.GONE);
		} else {
			holder.llSize.setVisibility(View.VISIBLE);
		}
		return v;
	}

	class ViewHolder {
		private ImageView imgImage;
		private TextView tvName;
		private TextView tvItem;
		private TextView tvSize;
		private TextView tvPrice;
		private LinearLayout llSize;
	}
}
