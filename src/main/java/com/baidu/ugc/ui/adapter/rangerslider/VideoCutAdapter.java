/*
 * Builds a range slider strip of video frame thumbnails, which Glide decodes directly from the
 * video file. The constructor reads the video's duration and works out one frame time per image
 * slot. The rows are a transparent header spacer, the image cells and a transparent footer spacer,
 * and the last image cell gets its own width. Each bind maps the adapter position back to a frame
 * time and loads that frame at the cell size, with no disk cache.
 */
package com.baidu.ugc.ui.adapter.rangerslider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class VideoCutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Holds one frame time per image slot, indexed by adapter position minus 1.
     */
    private long[] timeArray;

    private static int TYPE_HEADER = 3;
    private static int TYPE_COMMON = 1;
    private static int TYPE_END = 2;
    private static int TYPE_FOOTER = 4;
    private final String videoPath;
    private final long duration;
    private double padding;
    private int mItemImageWidth, mItemImageHeight;
    private double mLastClipWidth;
    private int mHeight;
    private int mImageNumInt;

    public VideoCutAdapter(Context context, String videoPath, double padding, double defaultWidth, double defaultHeight, double lastClipWidth, int imageNumInt) {

        this.mContext = context;
        this.videoPath = videoPath;
        this.padding = padding;
        this.mItemImageWidth = (int) defaultWidth;
        this.mItemImageHeight = (int) defaultHeight;
        this.mLastClipWidth = lastClipWidth;
        this.mImageNumInt = imageNumInt;

        this.mHeight = (int) context.getResources().getDimension(R.dimen.range_slider_inner_height);

        // duration must be set before createFrameTimeArray runs, because that method scales every
        // frame time by this field.
        duration = FileUtils.getDurationOfVideoInUs(videoPath);
        timeArray = createFrameTimeArray(imageNumInt);

    }

    /**
     * Spaces the frames up to 0.91 of the duration. Slot i sits at i × 0.91/(n−1), except slot 0,
     * which sits at half a step. With n = 3 the step is 0.455, giving 0.2275, 0.455 and 0.91 of
     * the duration. A single slot takes the midpoint, and a negative count gives an empty array.
     */
    private long[] createFrameTimeArray(int length) {

        int frameNum = length;
        if (frameNum < 0) {
            frameNum = 0;
        }
        float[] scaleArr = new float[frameNum];

        if (frameNum > 1) {
            //每一帧的间隔
            float frameR = 0.91f / (float) (frameNum - 1);
            for (int i = 0; i < frameNum; i++) {
                if (i == 0) {
                    scaleArr[i] = frameR / 2;
                } else {
                    scaleArr[i] = (float) i * frameR;
                }
            }
        } else if (frameNum == 1) {
            scaleArr[0] = 0.5f;
        }

        long[] timeArray = new long[frameNum];
        for (int i = 0; i < scaleArr.length; i++) {

            timeArray[i] = (long) (scaleArr[i] * duration);
        }

        return timeArray;
    }

    @Override
    public int getItemCount() {
        // Adds two rows, one for the header spacer and one for the footer spacer.
        return mImageNumInt + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 images the rows are: 0 header, 1–2 common, 3 end, 4 footer. With 0 images,
        // position 1 is the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == mImageNumInt + 1) {
            return TYPE_FOOTER;
        } else if (position == mImageNumInt) {
            return TYPE_END;
        } else {
            return TYPE_COMMON;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CommonRangerSliderHolder) {

            CommonRangerSliderHolder ranger_holder = (CommonRangerSliderHolder) holder;

            // Adapter position minus 1 is the frame index, so this skips any position without a
            // matching entry in timeArray.
            if (timeArray == null || timeArray.length <= 0 || position - 1 < 0 || timeArray.length <= position - 1) {
                return;
            }

            // Glide's frameOf takes a time in microseconds, so the values in timeArray are used in
            // that unit.
            RequestOptions requestOptions = RequestOptions.frameOf(timeArray[position - 1]);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.override(mItemImageWidth, mItemImageHeight);
            // Passing the application context ties the load to the application's lifecycle rather
            // than to the hosting activity's.
            Glide.with(mContext.getApplicationContext()).load(videoPath).apply(requestOptions).into(ranger_holder.mItemView);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer are plain transparent views, padding wide and as tall as the parent,
        // so the strip starts and ends with empty space.
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams((int) padding, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(0);
            return new TransparentRangerSliderHolder(view);

        } else if (viewType == TYPE_COMMON) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ugc_video_ranger_slider_item, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(mItemImageWidth, mHeight));
            return new CommonRangerSliderHolder(view);

        } else if (viewType == TYPE_END) {
            // The end cell uses the same layout but takes the separate last-clip width.
            View view = LayoutInflater.from(mContext).inflate(R.layout.ugc_video_ranger_slider_item, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams((int) mLastClipWidth, mHeight));
            return new CommonRangerSliderHolder(view);

        }

        return null;
    }


}
