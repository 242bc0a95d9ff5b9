/*
 * Pages through a caller-supplied list of prebuilt views. Each page's key object is the view
 * itself: it is added full size when instantiated and removed when destroyed.
 */
package com.baidu.searchbox.live.goods.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class LiveGoodsViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> mViews;

    /**
     * The list is kept as given and read at every callback, so it should not change without a
     * following notifyDataSetChanged.
     */
    public LiveGoodsViewPagerAdapter(ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(mViews.get(position), params);
        return mViews.get(position);
    }

    /**
     * Notifying makes the ViewPager call getItemPosition for each current page against the new
     * list.
     */
    public void setData(ArrayList<View> views) {
        mViews = views;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mViews.indexOf(object);
        // Views still in the list report their new index; views no longer in it return
        // POSITION_NONE, so the pager destroys them.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
    
}
