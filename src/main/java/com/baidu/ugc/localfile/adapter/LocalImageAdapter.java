/*
 * Shows a multi-select grid of LocalEntity items; only LocalAlbumInfo entries are drawn. A tap
 * flips the entry's isSelected, redraws every cell and passes the entry to OnItemClick. The caller
 * keeps the selection order in the list given to setSelecteVideoList, and each selected cell shows
 * its place in that list plus one as a badge. Once 10 or more items are selected, every unselected
 * cell is covered by a layer view.
 */
package com.baidu.ugc.localfile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.entity.LocalEntity;
import com.baidu.ugc.publish.utils.UiUtil;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地图片显示Adapter
 */
public class LocalImageAdapter extends RecyclerView.Adapter {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_DES = 2;
    private Context mActivity;
    private ArrayList<LocalEntity> mVideoList = new ArrayList<>();
    /**
     * Owned by the caller; this adapter only reads its indexOf and size and never edits it.
     */
    private ArrayList<LocalAlbumInfo> mSelecteVideoList = new ArrayList<>();
    private OnItemClick mOnItemClick;
    private int mWidthHeight;
    private RequestOptions mOptions;
    private FrameLayout.LayoutParams layoutParams;
    private File mFolder;

    public LocalImageAdapter(Context activity, ArrayList<LocalEntity> localVideoInfoList,
            OnItemClick onItemClick) {
        this.mActivity = activity;
        this.mVideoList = localVideoInfoList;
        this.mOnItemClick = onItemClick;
        mOptions = new RequestOptions();
        // A quarter of the display width; unlike the album grid, images are decoded at the full
        // cell size, so 1080 px gives 270×270.
        mWidthHeight = UiUtil.getDisplayWidth(mActivity) / 4;
        layoutParams = new FrameLayout.LayoutParams(mWidthHeight,
                mWidthHeight);
        mOptions.override(mWidthHeight, mWidthHeight);
        mOptions.placeholder(R.drawable.local_vedio_default_icon);
        mOptions.error(R.drawable.local_vedio_default_icon);

    }

    public void setSelecteVideoList(ArrayList<LocalAlbumInfo> selecteVideoList) {
        this.mSelecteVideoList = selecteVideoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_IMAGE) {
            holder = new VideoHolder(LayoutInflater.from(mActivity).inflate(
                    R.layout.activity_local_image_item, null));
        } else if (viewType == TYPE_DES) {
            holder = new DesHolder(LayoutInflater.from(mActivity).inflate(
                    R.layout.activity_local_des_item, null));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is TYPE_IMAGE, so every cell gets a VideoHolder.
        return TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LocalEntity localImageInfo = mVideoList.get(position);
        // Null entries and entries that are not LocalAlbumInfo are left unbound.
        if (localImageInfo != null && holder instanceof VideoHolder && localImageInfo instanceof LocalAlbumInfo) {
            final LocalAlbumInfo imageInfo = (LocalAlbumInfo) localImageInfo;
            VideoHolder videoHolder = (VideoHolder) holder;
            videoHolder.mImageIv.setLayoutParams(layoutParams);
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                UgcSdk.getInstance().getUgcSdkCallback()
                        .displayImage(mActivity, imageInfo.uri, videoHolder.mImageIv, mOptions);
            }

            if (imageInfo.isSelected) {
                videoHolder.mImageOrderTV.setBackgroundResource(R.drawable.bg_corner_seekbar);
                // Badge is the order of selection: the third entry in the list shows "3". An entry
                // missing from the list gets indexOf -1 and shows "0".
                videoHolder.mImageOrderTV.setText(
                        String.valueOf(mSelecteVideoList.indexOf(imageInfo) + 1));
                videoHolder.mLayerView.setVisibility(View.GONE);
            } else {
                // At 10 or more selections, unselected cells get a cell-sized covering layer;
                // below 10 it is hidden.
                if (mSelecteVideoList.size() >= 10) {
                    videoHolder.mLayerView.setLayoutParams(layoutParams);
                    videoHolder.mLayerView.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.mLayerView.setVisibility(View.GONE);
                }
                videoHolder.mImageOrderTV
                        .setBackgroundResource(R.drawable.ic_local_image_not_select);
                videoHolder.mImageOrderTV.setText("");
            }
            videoHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(imageInfo);
                }
            });
        }
    }

    private void onImageClick(LocalAlbumInfo imageInfo) {
        if (imageInfo == null) {
            return;
        }

        // Only the flag changes here; the listener's owner must update mSelecteVideoList so the
        // badge numbers follow.
        imageInfo.isSelected = !imageInfo.isSelected;

        // One tap can change the badge numbers and the layers on every cell, so the whole list is
        // redrawn.
        notifyDataSetChanged();
        if (mOnItemClick != null) {
            mOnItemClick.onItemClick(imageInfo);
        }
    }

    @Override
    public int getItemCount() {
        // No header in this grid, so the count equals the list size.
        return mVideoList.size();
    }

    public interface OnItemClick {
        void onItemClick(LocalAlbumInfo entity);
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView mImageIv;
        public View mLayerView;
        public FrameLayout mLayout;
        public TextView mImageOrderTV;

        public VideoHolder(View itemView) {
            super(itemView);
            mLayout = (FrameLayout) itemView.findViewById(R.id.local_image_item_layout);
            mImageIv = (ImageView) itemView.findViewById(R.id.local_image_item_img);
            mImageOrderTV = (TextView) itemView.findViewById(R.id.local_image_item_order);
            mLayerView = itemView.findViewById(R.id.local_image_layer_view);
        }
    }

    /**
     * Holder for the duration description layout; getItemViewType never asks for it.
     */
    public static class DesHolder extends RecyclerView.ViewHolder {

        public TextView durationDes;

        public DesHolder(View itemView) {
            super(itemView);
            durationDes = (TextView) itemView.findViewById(R.id.local_video_duration_des);
        }
    }
}
