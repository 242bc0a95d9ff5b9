/*
 * Feeds the grid of one folder's pictures, four square cells per row, each with a check box in its
 * top corner. Checking and unchecking go straight to SelectUtil's shared selection, which also
 * sets each box's state when a cell is bound. A pick beyond SelectUtil.maxSelected is undone with
 * a dialog, and after every change the chooser activity is told the new count.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * The pictures of one folder, each with a check box that picks it (up to SelectUtil.maxSelected);
 * the chooser's send button follows the count.
 */
public class ImageListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ImageGroup.ImageStruct> mImages;

    public ImageListAdapter(Context context, List<ImageGroup.ImageStruct> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public ImageGroup.ImageStruct getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout item;
        ImageView image;
        CheckBox check;
        // A quarter of the screen width, so four cells fill a row.
        int side = mContext.getResources().getDisplayMetrics().widthPixels / 4;
        if (convertView instanceof FrameLayout) {
            item = (FrameLayout) convertView;
            image = (ImageView) item.getChildAt(0);
            check = (CheckBox) item.getChildAt(1);
        } else {
            item = new FrameLayout(mContext);
            image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, new FrameLayout.LayoutParams(side, side));
            check = new CheckBox(mContext);
            item.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            item.setLayoutParams(new AbsListView.LayoutParams(side, side));
        }
        final ImageGroup.ImageStruct struct = getItem(position);
        LocalImageLoader.getInstance(mContext).loadImage(struct.path, image, 200);
        // A recycled box may carry a listener from its previous picture; removing it first keeps
        // setChecked from firing it.
        check.setOnCheckedChangeListener(null);
        // The box state comes from the shared selection, not from the view, so it stays right when
        // cells are reused.
        check.setChecked(SelectUtil.hasImage(struct.path));
        final CheckBox box = check;
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked is the state
                // the user just chose.
                if (box.isChecked()) {
                    // E.g. with 9 already picked and a limit of 9, the new check is undone and
                    // nothing is saved.
                    if (SelectUtil.getSelectedCount() >= SelectUtil.maxSelected) {
                        box.setChecked(false);
                        if (mContext instanceof Activity) {
                            SelectUtil.showDialog((Activity) mContext);
                        }
                        return;
                    }
                    // Uses the thumbnail found when the folder was listed, or else looks on disk
                    // again in case the loader has made one since; it may still be null.
                    String thumb = struct.thumbnail != null ? struct.thumbnail
                            : ThumbUtil.getInstance().hasThumbFile(struct.path);
                    SelectUtil.saveSelectedImags(struct.path, thumb);
                } else {
                    SelectUtil.removeSelectedImags(struct.path);
                }
                if (mContext instanceof ImageChooseActivity) {
                    ((ImageChooseActivity) mContext).updateSending(SelectUtil.getSelectedCount());
                }
            }
        });
        return item;
    }
}
