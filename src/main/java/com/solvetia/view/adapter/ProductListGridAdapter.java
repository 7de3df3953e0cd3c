/*
 * Shows products in a grid. Each cell has an image, the current price, a struck-through old price,
 * a discount badge, a gift icon and a limit-time block with hour, minute and second fields. The
 * countdown text is not computed here. Every bind passes the cell's three time views to the
 * CountDown callback given at construction, and any exception it throws is printed and swallowed
 * so the cell still binds. Visibility of the old price, the gift icon and the limit-time block is
 * set in both directions on every bind, since recycled cells keep whatever an earlier product set.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.imageloader.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class ProductListGridAdapter extends BaseAdapter {
    /**
     * Holds the holder of the cell currently being bound; it is only meaningful during a getView
     * call.
     */
    private ViewHolder mHolder;
    private ImageManager manager;
    private List<ProductInfo> productList;
    private Context context;
    private Thread thread;
    private int hour, minute, second;
    private CountDown mListener;

    public void setProductList(List<ProductInfo> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    public ProductListGridAdapter(Context context, List<ProductInfo> childProductsList, CountDown listener) {
        this.context = context;
        this.mListener = listener;
        // A null list becomes an empty one, so getCount returns 0. setProductList has no such
        // check.
        this.productList = childProductsList == null ? new ArrayList<ProductInfo>() : childProductsList;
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
        if (v == null) {
            // The inflater is looked up from context on each inflation rather than stored, and it
            // runs only when no recycled view is offered.
            v = LayoutInflater.from(context).inflate(R.layout.activity_productlist_limit_time_item, null);
            mHolder = new ViewHolder(v);
            v.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) v.getTag();
        }
        manager.displayImage(productList.get(position).getImage(), mHolder.mImageView);
        mHolder.textView_newprice.setText(productList.get(position).getPrice());
        mHolder.textView_oldprice.setText(productList.get(position).getPriceHistory());
        // The discount is wrapped as a negative percentage: a discount of 20 is shown as "-20%".
        mHolder.tvDisplay.setText("-" + productList.get(position).getDiscount() + "%");
        // Prices are compared as strings: "9.99" against "9.99" hides the old price, while "10"
        // against "10.0" counts as different and shows it. A null getPrice throws here.
        if (productList.get(position).getPrice().equals(productList.get(position).getPriceHistory())) {
            mHolder.textView_oldprice.setVisibility(View.GONE);
        } else {
            mHolder.textView_oldprice.setVisibility(View.VISIBLE);
        }

        // Only the exact string "OK" shows the gift icon; any other value, including "ok", hides
        // it, and null throws.
        if (productList.get(position).getIsGift().equals("OK")) {
            mHolder.img.setVisibility(View.VISIBLE);
        } else {
            mHolder.img.setVisibility(View.GONE);
        }
        try {
            // The callback runs for every cell, including cells whose limit-time block is hidden
            // just below.
            mListener.updateTime(mHolder.tvHour, mHolder.tvMinute, mHolder.tvsecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Like the gift flag, only the exact string "OK" shows the countdown block.
        if (productList.get(position).getIsLimitTime().equals("OK")) {
            mHolder.rl.setVisibility(View.VISIBLE);
        } else {
            mHolder.rl.setVisibility(View.GONE);
        }
        return v;
    }

    class ViewHolder {
        private ImageView mImageView;
        private TextView textView_oldprice;
        private TextView textView_newprice;
        private TextView tvHour;
        private TextView tvMinute;
        private TextView tvsecond;
        private RelativeLayout rl;
        private TextView tvDisplay;
        private ImageView img;

        /**
         * Looks up each widget once per inflated view. setFlags replaces all paint flags, which is
         * why anti-aliasing is added back next to strike-through.
         */
        public ViewHolder(View v) {
            mImageView = (ImageView) v.findViewById(R.id.productlist_item_img);
            textView_oldprice = (TextView) v.findViewById(R.id.productlist_item_tv_oldprice);
            // strike through the old price
            textView_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            textView_newprice = (TextView) v.findViewById(R.id.productlist_item_tv_price);
            tvHour = (TextView) v.findViewById(R.id.limit_time_item_hour);
            tvMinute = (TextView) v.findViewById(R.id.limit_time_item_minute);
            tvsecond = (TextView) v.findViewById(R.id.limit_time_item_second);
            tvDisplay = (TextView) v.findViewById(R.id.productlist_item_tv_display);
            rl = (RelativeLayout) v.findViewById(R.id.limit_time_item_rl);
            img = (ImageView) v.findViewById(R.id.img);
        }
    }

    /**
     * Implemented by the screen that owns the grid. It receives the three time views of the cell
     * being bound and is expected to fill them; getView catches anything it throws.
     */
    public interface CountDown {
        public void updateTime(TextView tvHour, TextView tvMinute,
                               TextView tvSecond);
    }
}
