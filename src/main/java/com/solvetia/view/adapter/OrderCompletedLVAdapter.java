/*
 * Lists completed orders by reusing the unpaid-order row layout and relabelling its two buttons
 * "Return" and "Receipt Confirm". Each row also shows the order number, the total and an inner
 * ListView of products backed by a fresh ProductListAdapter. Both buttons share the constructor's
 * listener and carry the row position as their tag. MyOnClickListenern converts a click into
 * myOnClick(position, view), and the caller decides the action from which button view was clicked.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.OrderInfo;
import com.solvetia.model.bean.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderCompletedLVAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderInfo> orderList;
    private MyOnClickListenern listener;

    public OrderCompletedLVAdapter(Context context, List<OrderInfo> orderList, MyOnClickListenern listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list is replaced by an empty one, so the adapter starts with zero rows instead of
        // failing in getCount.
        this.orderList = orderList == null ? new ArrayList<OrderInfo>() : orderList;
        this.listener = listener;
    }

    /**
     * The new list is used as given, so callers must not pass null.
     */
    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.layout_fragment_order_unpaid_item, null);
            holder = new ViewHolder();
            holder.btnCenal = (Button) v.findViewById(R.id.unpaid_order_btn_delete);
            holder.btnPay = (Button) v.findViewById(R.id.unpaid_order_btn_pay);
            holder.tvNumber = (TextView) v.findViewById(R.id.tv_order_number);
            holder.tvPrice = (TextView) v.findViewById(R.id.order_unpaid_item_price);
            holder.lvProduct = (ListView) v.findViewById(R.id.order_unpaid_item_listview);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The labels and colour are applied on every bind, not just at inflation. All rows share
        // them, so a recycled view always ends up with the completed-order texts.
        holder.btnCenal.setText("Return");
        holder.btnCenal.setTextColor(Color.GRAY);
        holder.btnPay.setText("Receipt Confirm");
        holder.btnCenal.setOnClickListener(listener);
        holder.btnPay.setOnClickListener(listener);
        // Position tags are refreshed on each bind so that a recycled row reports its current
        // index: a view moved from row 1 to row 5 calls myOnClick with 5.
        holder.btnPay.setTag(position);
        holder.btnCenal.setTag(position);
        holder.tvNumber.setText(orderList.get(position).getOrderNum());
        holder.tvPrice.setText(orderList.get(position).getOrder_total());
        List<ProductInfo> productList = orderList.get(position).getProductList();
        // A fresh inner adapter is built for each bound row, so the products shown always match
        // this order. getProductList must not return null, because ProductListAdapter.getCount
        // calls size on it.
        ProductListAdapter adapter = new ProductListAdapter(context, productList);
        holder.lvProduct.setAdapter(adapter);
        return v;
    }

    /**
     * Subclasses implement only myOnClick. The cast in onClick needs an Integer tag, which getView
     * sets on both buttons.
     */
    public static abstract class MyOnClickListenern implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

    /**
     * Holds the widgets found once per inflated row, so later binds only update their contents.
     */
    class ViewHolder {
        private Button btnCenal;
        private Button btnPay;
        private ListView lvProduct;
        private TextView tvNumber;
        private TextView tvPrice;
    }
}
