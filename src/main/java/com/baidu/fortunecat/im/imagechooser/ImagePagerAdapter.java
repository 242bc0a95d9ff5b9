/*
 * Supplies a view pager with one zoomable PhotoView per picture path, created when the pager asks
 * for a page and removed when it lets the page go.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.fortunecat.im.ui.material.widget.photoview.PhotoView;
import com.baidu.fortunecat.im.ui.material.widget.photoview.PhotoViewAttacher;

import java.util.List;

/** The chooser's full-size browser: one zoomable page per picture. */
public class ImagePagerAdapter extends PagerAdapter {

    private final List<String> mPaths;

    public ImagePagerAdapter(List<String> paths) {
        mPaths = paths;
    }

    @Override
    public int getCount() {
        return mPaths == null ? 0 : mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, since instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = new PhotoView(container.getContext());
        new PhotoViewAttacher(view);
        // At least 720 pixels, more on wider screens; any size above 256 makes LocalImageLoader
        // decode the original file rather than a thumbnail.
        int side = Math.max(container.getResources().getDisplayMetrics().widthPixels, 720);
        LocalImageLoader.getInstance(container.getContext()).loadImage(mPaths.get(position), view, side);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
