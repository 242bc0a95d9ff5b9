/*
 * Feeds a RecyclerView of local album photos, each drawn from its file with a select or unselect
 * check icon and a 1-based order label. setData supplies the list. Each holder routes a tap on the
 * photo to onItemClick and a tap on the check icon to onChangePhoto, both with the holder's layout
 * position.
 */
package com.baidu.ugc.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.ui.module.MyImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private int mSelectedIndex = 0;

    private List<LocalAlbumInfo> mList;

    private OnItemClickListener mOnItemClickListener;

    public PhotoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<LocalAlbumInfo> getList() {
        // With no list yet, a fresh empty list is returned, so callers needn't null-check; adding
        // to that list does not change the adapter.
        if (mList == null) {
            return new ArrayList<LocalAlbumInfo>();
        }
        return mList;
    }

    public LocalAlbumInfo getLocalAlbumInfo(int position) {
        // Returns null when no list is set or when position is at or past the end; position is
        // expected to be non-negative.
        if (mList != null && mList.size() > position) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder fvHolder = (FilterViewHolder) holder;
        LocalAlbumInfo data = mList.get(position);
        if (data != null && fvHolder != null) {
            // uri is preferred over path, and both are read as file-system paths through
            // Uri.fromFile. When both are empty, the image view is left as it was.
            if (!TextUtils.isEmpty(data.uri)) {
                fvHolder.mPhotoImg.setImageURI(Uri.fromFile(new File(data.uri)));
            } else if (!TextUtils.isEmpty(data.path)) {
                fvHolder.mPhotoImg.setImageURI(Uri.fromFile(new File(data.path)));
            }
            // The check icon mirrors data.isSelected, and the adapter never changes that flag
            // itself, so callers update it and rebind after onChangePhoto.
            if (data.isSelected) {
                fvHolder.mCheckBox.setImageResource(R.drawable.ic_local_image_select);
            } else {
                fvHolder.mCheckBox.setImageResource(R.drawable.ic_local_image_not_select);
            }
            // The label is the row's position plus one, for example 1 for the first photo, not an
            // order of selection.
            fvHolder.mImageOrderTV.setText(String.valueOf(position + 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ugc_capture_photo_layout, null);
        // The listener is captured when the holder is created, so set it before the list is shown.
        FilterViewHolder holder = new FilterViewHolder(view, mOnItemClickListener);
        return holder;
    }

    public void selectedPosition(int index) {
        mSelectedIndex = index;
        notifyDataSetChanged();
    }

    public void setData(List<LocalAlbumInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SimpleDraweeView mPhotoImg;
        public TextView mImageOrderTV;

        public MyImageView mCheckBox;
        private OnItemClickListener mOnItemClickListener;

        public FilterViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.mOnItemClickListener = listener;
            mPhotoImg = (SimpleDraweeView) itemView.findViewById(R.id.ugc_capture_photo_img);
            mCheckBox = (MyImageView) itemView.findViewById(R.id.ugc_capture_photo_cb);
            mImageOrderTV = (TextView) itemView.findViewById(R.id.ugc_capture_photo_order);
            _setClickListener();
        }

        private void _setClickListener() {
            mPhotoImg.setOnClickListener(this);
            mCheckBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener == null) {
                return;
            }
            int viewId = v.getId();
            // Both children share this one listener, so the view id tells which child was tapped.
            if (viewId == R.id.ugc_capture_photo_img) {
                mOnItemClickListener.onItemClick(v, getLayoutPosition());
            } else if (viewId == R.id.ugc_capture_photo_cb) {
                mOnItemClickListener.onChangePhoto(getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
        public void onChangePhoto(int position);
    }

}
