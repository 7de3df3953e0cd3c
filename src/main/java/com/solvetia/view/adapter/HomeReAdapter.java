/*
 * Lists recommended products as rows, each with a name and an image loaded through ImageManager.
 * Every row's image shares the one listener passed to the constructor and carries its own position
 * as a tag. MyOnClickListenern reads that tag back and calls myOnClick with the position, so
 * callers only implement myOnClick. A null list given at construction is replaced by an empty
 * list.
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
import com.solvetia.model.bean.RecommendInfo;
import com.solvetia.model.imageloader.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class HomeReAdapter extends BaseAdapter {
    private List<RecommendInfo> recommendList;
    private ImageManager manager;
    private LayoutInflater inflater;
    private MyOnClickListenern mListener;


    /**
     * No null check is made here, unlike the constructor; getCount calls size on this list.
     */
    public void setRecommendList(List<RecommendInfo> recommendList) {
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    public HomeReAdapter(Context context, List<RecommendInfo> recommendList, MyOnClickListenern mListener) {
        inflater = LayoutInflater.from(context);
        this.recommendList = recommendList == null ? new ArrayList<RecommendInfo>() : recommendList;
        manager = new ImageManager();
        this.mListener = mListener;

    }

    @Override
    public int getCount() {
        return recommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // holder is a field shared by all calls. On a recycled view it is replaced by the holder
        // stored in that view's tag, so each row binds to its own widgets.
        holder = new ViewHolder();
        if (v == null) {
            v = inflater.inflate(R.layout.home_pro_recommend_item, null);
            holder.tvName = (TextView) v.findViewById(R.id.home_pro_recommend_item_name);
            holder.imgImage = (ImageView) v.findViewById(R.id.home_pro_recommend_item_image);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.imgImage.setOnClickListener(mListener);
        // The tag is set to the current position on every bind. Without it, a recycled view would
        // report the position of the row it first showed.
        holder.imgImage.setTag(position);
        holder.tvName.setText(recommendList.get(position).getName());

        manager.displayImage(recommendList.get(position).getImages(), holder.imgImage);


        return v;
    }

    /**
     * onClick casts the view's tag to Integer, so this listener works only on views that getView
     * has tagged with a position.
     */
    public static abstract class MyOnClickListenern implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

    private ViewHolder holder;

    class ViewHolder {
        private TextView tvName;
        private ImageView imgImage;

    }

}
