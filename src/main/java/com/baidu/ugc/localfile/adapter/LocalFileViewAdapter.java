/*
 * Pages through a fixed list of prebuilt FrameLayouts in a ViewPager. instantiateItem attaches the
 * page's view and returns that same view as its key, so isViewFromObject compares by identity and
 * destroyItem just detaches it. Pages are reused, never recreated.
 */
package com.baidu.ugc.localfile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalFileViewAdapter extends PagerAdapter {

    private List<FrameLayout> mViewList = new ArrayList<>();

    public LocalFileViewAdapter(List<FrameLayout> layouts) {
        // Keeps the caller's list itself; adding or removing pages needs notifyDataSetChanged.
        mViewList = layouts;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViewList.get(position));

        return mViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
