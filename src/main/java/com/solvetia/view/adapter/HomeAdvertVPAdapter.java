/*
 * Shows a list of banners as ViewPager pages, with one ImageView per banner created up front and
 * kept in mList at the same index as urlList. instantiateItem loads the banner image into that
 * view and adds it to the container. Unless the banner's value is the literal "false", it also
 * attaches a click that shows a progress dialog and asks the presenter for the class list of that
 * value. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged after setUrlList
 * makes the pager rebuild every page from the new views.
 */
package com.solvetia.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvetia.model.bean.AppBanner;
import com.solvetia.model.imageloader.ImageManager;
import com.solvetia.presenter.HomePresenter;
import com.solvetia.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdvertVPAdapter extends PagerAdapter {

    /**
     * Must stay the same length as urlList: getCount counts these views, while instantiateItem
     * reads urlList at the same position.
     */
    private List<ImageView> mList;
    private List<AppBanner> urlList;
    private ImageManager manager;
    private Context context;
    private HomePresenter presenter;

    public void setUrlList(List<AppBanner> urlList) {
        this.urlList = urlList;
        // mList is rebuilt to the new list's size before notifying, so the pager never asks for a
        // position beyond urlList.
        mList.clear();
        for (int i = 0; i < urlList.size(); i++) {
            mList.add(new ImageView(context));
        }
        notifyDataSetChanged();
    }

    public HomeAdvertVPAdapter(Context context, List<AppBanner> urlList, HomePresenter presenter) {
        this.context = context;
        this.urlList = urlList;
        mList = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            mList.add(new ImageView(context));
        }
        this.presenter = presenter;
        manager = new ImageManager();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // No page keeps its place, so on each data change all pages are destroyed and created
        // again.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup v, final int position) {
        manager.displayImage(urlList.get(position).getImageUrl(), mList.get(position));
        v.addView(mList.get(position));
        // getVal must not be null here, or equals throws before any page is returned.
        if(!urlList.get(position).getVal().equals("false")){
            mList.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads urlList when clicked, not when bound, so after setUrlList
                    // it sees the new list's entry at this position.
                    DialogUtils.getInstance().showProgressDialog(context,"load...",false);
                    String name = urlList.get(position).getCname();
                    presenter.getClassListById(urlList.get(position).getVal(),name);
                }
            });
        }

        return mList.get(position);
    }

}
