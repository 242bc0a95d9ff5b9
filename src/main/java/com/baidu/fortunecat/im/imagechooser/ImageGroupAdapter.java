/*
 * Feeds a grid with one cell per picture folder: a square cover picture over a label with the
 * folder name and its picture count. Cells are built in code and reused, and the cover loads
 * asynchronously through LocalImageLoader.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The chooser's folders: each with its latest picture, its name and its count. */
public class ImageGroupAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ImageGroup> mGroups;
    private final GridView mGridView;

    public ImageGroupAdapter(Context context, List<ImageGroup> groups, GridView gridView) {
        mContext = context;
        mGroups = groups;
        mGridView = gridView;
    }

    @Override
    public int getCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public ImageGroup getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item;
        ImageView cover;
        TextView name;
        // Three cells per row: the side is a third of the screen width, e.g. 1080 pixels gives
        // 360-pixel squares.
        int side = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        // A recycled cell is one this method built, so its first child is the cover and its second
        // the label.
        if (convertView instanceof LinearLayout) {
            item = (LinearLayout) convertView;
            cover = (ImageView) item.getChildAt(0);
            name = (TextView) item.getChildAt(1);
        } else {
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(cover, new LinearLayout.LayoutParams(side, side));
            name = new TextView(mContext);
            item.addView(name);
            item.setLayoutParams(new AbsListView.LayoutParams(side, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        ImageGroup group = getItem(position);
        // E.g. a folder named Camera holding 12 pictures reads Camera(12).
        name.setText(group.getDirName() + "(" + group.getImages().size() + ")");
        if (!group.getImages().isEmpty()) {
            // The cover is the first picture in the group's list; with ImageLoadTask's order that
            // is the one modified earliest. A size of 200 is within LocalImageLoader's thumbnail
            // limit, so a disk thumbnail is used or made.
            LocalImageLoader.getInstance(mContext).loadImage(group.getImages().get(0).path, cover, 200);
        }
        return item;
    }
}
