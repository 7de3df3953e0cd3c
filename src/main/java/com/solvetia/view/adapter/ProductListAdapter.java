/*
 * Shows the products of a single order inside an order row. Each row has an image, the product
 * name, size info, the price and the quantity written as "X" plus the number. The size prefix
 * label is hidden whenever the size text is empty. The order adapters create a new instance on
 * every row bind.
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
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.imageloader.ImageManager;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private List<ProductInfo> productList;
    private LayoutInflater inflater;
    private ImageManager manager;

    public ProductListAdapter(Context context, List<ProductInfo> productList) {
        inflater = LayoutInflater.from(context);
        // The list is kept as given; getCount calls size on it, so it must not be null.
        this.productList = productList;
        manager = new ImageManager();
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only when a row is inflated; recycled rows take it back from their
        // tag.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.layout_fragment_order_product_item, null);
            holder.imgImage = (ImageView) v.findViewById(R.id.order_img);
            holder.tvName = (TextView) v.findViewById(R.id.order_img_name);
            holder.tvSize = (TextView) v.findViewById(R.id.order_unpaid_size);
            holder.tvSizeQian = (TextView) v.findViewById(R.id.order_unpaid_size_qian);
            holder.tvTotal = (TextView) v.findViewById(R.id.order_order_price);
            holder.tvItem = (TextView) v.findViewById(R.id.unpaid_order_quantity);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        manager.displayImage(productList.get(position).getImage(), holder.imgImage);
        holder.tvName.setText(productList.get(position).getProductsName());
        holder.tvSize.setText(productList.get(position).getSizeInfo());
        // Visibility is set in both branches because a recycled row may still show the label from
        // a product that had a size. An empty size text hides the prefix, so no label is left with
        // nothing after it.
        if (holder.tvSize.getText().equals("")) {
            holder.tvSizeQian.setVisibility(View.GONE);
        } else {
            holder.tvSizeQian.setVisibility(View.VISIBLE);
        }
        holder.tvTotal.setText(productList.get(position).getPrice());
        // Quantity is shown with a leading "X": a number of 3 is displayed as "X3".
        holder.tvItem.setText("X" + productList.get(position).getNumber());
        return v;
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvSize;
        private ImageView imgImage;
        private TextView tvTotal;
        private TextView tvItem;
        private TextView tvSizeQian;
    }
}
