/*
 * Shows range slider thumbnails from bitmaps supplied through addData or setData. They sit between
 * transparent header and footer spacers, and the last image cell gets its own width. Every change
 * triggers a full notifyDataSetChanged. An empty list yields no rows at all, not even the spacers.
 */
package com.baidu.ugc.ui.adapter.rangerslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;

import java.util.ArrayList;
import java.util.List;

public class VideoRangerSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mImageNum;
    private Context mContext;
    /**
     * getDataList returns this same instance, so edits made through it appear on the next bind but
     * trigger no notify.
     */
    private List<Bitmap> mData = new ArrayList<>();

    private static int TYPE_HEADER = 3;
    private static int TYPE_COMMON = 1;
    private static int TYPE_END = 2;
    private static int TYPE_FOOTER = 4;
    private double padding;
    private double mItemImageWidth;
    private double mLastClipWidth;
    private int mHeight;

    public VideoRangerSliderAdapter(Context context, double padding, double defaultWidth, double lastClipWidth) {

        this.mContext = context;
        this.padding = padding;
        this.mItemImageWidth = defaultWidth;
        this.mLastClipWidth = lastClipWidth;

        this.mHeight = (int) context.getResources().getDimension(R.dimen.range_slider_inner_height);

    }

    /**
     * Each add rebinds every row.
     */
    public void addData(Bitmap bitmap) {

        mData.add(bitmap);
        notifyDataSetChanged();
    }


    public List getDataList() {
        return mData;
    }

    @Override
    public int getItemCount() {

        // Empty data shows nothing; otherwise the two spacers are added. The count is also cached
        // in mImageNum.
        if (mData == null || mData.size() == 0) {
            mImageNum = 0;
        } else {
            mImageNum = mData.size() + 2;
        }

        return mImageNum;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same layout as the position mapping: with 2 bitmaps the rows are 0 header, 1
        // common, 2 end, 3 footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == mData.size() + 1) {
            return TYPE_FOOTER;
        } else if (position == mData.size()) {
            return TYPE_END;
        } else {
            return TYPE_COMMON;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CommonRangerSliderHolder) {

            CommonRangerSliderHolder ranger_holder = (CommonRangerSliderHolder) holder;

            // bind skips null or recycled bitmaps, so without this clear a reused cell would keep
            // showing its old image.
            ranger_holder.mItemView.setImageBitmap(null);
            // Position minus 1 skips the header. Only common and end cells reach this line, so the
            // index stays within mData.
            ranger_holder.bind(mData.get(position - 1));

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams((int) padding, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(0);
            return new TransparentRangerSliderHolder(view);

        } else if (viewType == TYPE_COMMON) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ugc_video_ranger_slider_item, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams((int) mItemImageWidth, mHeight));
            return new CommonRangerSliderHolder(view);
        } else if (viewType == TYPE_END) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ugc_video_ranger_slider_item, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams((int) mLastClipWidth, mHeight));
            return new CommonRangerSliderHolder(view);
        }

        return null;
    }


    /**
     * Copies the items into the internal list, so later changes to the caller's list do not reach
     * the adapter. datas must not be null, because addAll throws on null.
     */
    public void setData(List<Bitmap> datas) {

        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();

    }

}
