/*
 * Hands a fixed list of ready-made page views to a ViewPager, adding and removing the same view
 * objects instead of building new ones.
 */
package com.baidu.live.giftpanel.container;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The gift panel's pages (one grid of gifts each), as built by AlaGiftPagerController. */
public class AlaGiftPagerAdapter extends PagerAdapter {
    private final List<View> mPages;

    public AlaGiftPagerAdapter(List<View> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        // A null list means the pager has no pages.
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        // A view can have only one parent, so a page still attached somewhere is detached first;
        // addView would throw otherwise.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
