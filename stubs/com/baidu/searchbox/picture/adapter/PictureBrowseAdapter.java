// Stand-in for the picture viewer's pager adapter (com.baidu.searchbox.picture.adapter): the pictures of the viewer, one
// page each; pages are kept by position in mViewList so that subclasses can reuse them.
package com.baidu.searchbox.picture.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.searchbox.picture.model.PictureInfo;

import java.util.ArrayList;

public class PictureBrowseAdapter extends PagerAdapter {
    protected final Context mContext;
    protected final SparseArray<View> mViewList = new SparseArray<>();
    private ArrayList<PictureInfo> mPictures;

    public PictureBrowseAdapter(Activity activity, ArrayList<PictureInfo> pictures) {
        this.mContext = activity;
        this.mPictures = pictures == null ? new ArrayList<>() : pictures;
    }

    public void setData(ArrayList<PictureInfo> pictures) {
        this.mPictures = pictures == null ? new ArrayList<>() : pictures;
        mViewList.clear();
        notifyDataSetChanged();
    }

    /** The page view built for the position, or null when it is not built. */
    public View getCurrentView(int position) {
        return mViewList.get(position);
    }

    public PictureInfo getItemByPosition(int position) {
        return position >= 0 && position < mPictures.size() ? mPictures.get(position) : null;
    }

    @Override
    public int getCount() {
        return mPictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
