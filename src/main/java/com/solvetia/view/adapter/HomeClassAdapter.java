/*
 * Lists category entries by name and highlights one selected row. setPosition stores the selected
 * index and redraws the list. In getView, the selected row shows its background text and a white
 * name, and every other row hides the background and uses a grey name. A null selection hides the
 * background on every row. Rows reuse their views through a ViewHolder kept in the view's tag.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvetia.R;
import com.solvetia.model.bean.IndexInfo;

import java.util.List;

public class HomeClassAdapter extends BaseAdapter {
    private List<IndexInfo> indexList;
    private LayoutInflater inflater;
    /**
     * Index of the selected row. It starts at 0, so the first row is highlighted until setPosition
     * is called; null means no row is selected.
     */
    private Integer position = 0;

    public HomeClassAdapter(Context context, List<IndexInfo> indexList) {
        inflater = LayoutInflater.from(context);
        this.indexList = indexList;
    }

    public void setPosition(Integer position) {
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * No null check is made here; getCount calls size on this list.
     */
    public void setIndexList(List<IndexInfo> indexList) {
        this.indexList = indexList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return indexList.size();
    }

    @Override
    public Object getItem(int position) {
        return indexList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.home_classify_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) v.findViewById(R.id.home_classify_name);
            holder.tvImg = (TextView) v.findViewById(R.id.home_classify_item_tvbg);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.tvName.setText(indexList.get(position).getName());
        holder.tvImg.setText(indexList.get(position).getName());
        // The null test must come first, because comparing a null Integer with an int below would
        // unbox it and throw a NullPointerException.
        if (this.position == null) {
            holder.tvImg.setVisibility(View.GONE);
        } else {
            // The Integer is unboxed, so values are compared, not references: with position 2
            // selected, only row 2 is highlighted.
            if (this.position == position) {
                holder.tvImg.setVisibility(View.VISIBLE);
                holder.tvName.setTextColor(Color.WHITE);
            } else {
                holder.tvImg.setVisibility(View.GONE);
                // Both branches set the text colour because a recycled view may still carry the
                // white colour of a row that was selected before.
                holder.tvName.setTextColor(inflater.getContext().getResources().getColor(R.color.greies));
            }
        }

        return v;
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvImg;
    }
}
