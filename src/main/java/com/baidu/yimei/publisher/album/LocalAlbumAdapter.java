/*
 * Feeds a ViewPager one ImageView per picture, which Glide loads from each entry's path. setData
 * swaps the list, and because getItemPosition answers POSITION_NONE, the pager drops and rebuilds
 * every page. A click on any page goes to the listener set through setListener.
 */
package com.baidu.yimei.publisher.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.searchbox.publisher.base.ImageStruct;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the photo preview: each picked picture full size; a tap on a page tells the
 * preview (which then shows or hides its bars).
 */
public class LocalAlbumAdapter extends PagerAdapter {

    public interface ClickPagerViewListener {
        void clickContainer();
    }

    private final Context mContext;
    private List<ImageStruct> mList;
    private ClickPagerViewListener mListener;

    public LocalAlbumAdapter(Context context, List<ImageStruct> list) {
        mContext = context;
        // A null list is replaced by an empty one so that getCount and instantiateItem never see
        // null.
        mList = list == null ? new ArrayList<ImageStruct>() : list;
    }

    public void setData(List<ImageStruct> list) {
        mList = list == null ? new ArrayList<ImageStruct>() : list;
        notifyDataSetChanged();
    }

    public void setListener(ClickPagerViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide is bound to the adapter's context, so the load follows that context's lifecycle.
        Glide.with(mContext).load(mList.get(position).path).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickContainer();
                }
            }
        });
        // The page fills the pager. The ImageView itself is returned as the page's key;
        // isViewFromObject compares it by identity and destroyItem removes it.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, so no old image stays
        // after setData.
        return POSITION_NONE;
    }
}
