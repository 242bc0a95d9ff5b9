/*
 * Feeds a RecyclerView strip of filter thumbnails. setData supplies the list, and onBindViewHolder
 * draws each row's name, circular thumbnail, download-state badge and selection shadow. Clicks on
 * a row go through FilterViewHolder to the OnItemClickListener along with the row position. The
 * selected row is kept in mSelectedIndex, which setSelectedIndex sets directly or which binding
 * resolves lazily from mItemLastSelected. Each holder receives the listener when it is created, so
 * setOnItemClickListener should be called before the list is first laid out, because holders made
 * earlier keep the old listener.
 */
package com.baidu.ugc.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.ar.duar.DuFilterItem;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.download.DownloadManager;
import com.baidu.ugc.glide.GlideUtils;
import com.baidu.ugc.ui.module.MyImageView;
import com.baidu.ugc.utils.UIUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Position of the row that shows the selection shadow. It is 0 by default, so the first row
     * starts selected, and -1 means no row is selected.
     */
    private int mSelectedIndex = 0;

    private List<FilterItem> mList;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Item to reselect by equality rather than by index; the first bind whose item equals it
     * consumes it.
     */
    private FilterItem mItemLastSelected;

    public FilterAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemLastSelected(FilterItem item) {
        mItemLastSelected = item;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is only reached once setData has
        // supplied a list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so the shadow, spinner and badge left over from another row are
        // reset before this row's state is applied.
        FilterViewHolder fvHolder = (FilterViewHolder) holder;
        fvHolder.mSelectedShadow.setVisibility(View.GONE);
        fvHolder.stopLoadingAnim();
        fvHolder.mLoadImg.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) fvHolder.mRootView.getLayoutParams();
        // Every row gets 13dp on its left and the last row also gets 13dp on its right, giving
        // equal gaps between rows and at both ends. Both margins are written each time because a
        // recycled holder may have been the last row before.
        if (position == mList.size() - 1) {
            linearParams.leftMargin = UIUtils.dip2px(mContext, 13);
            linearParams.rightMargin = UIUtils.dip2px(mContext, 13);
        } else {
            linearParams.leftMargin = UIUtils.dip2px(mContext, 13);
            linearParams.rightMargin = UIUtils.dip2px(mContext, 0);
        }
        fvHolder.mRootView.setLayoutParams(linearParams);
        FilterItem item = mList.get(position);
        fvHolder.mIndex = position;
        fvHolder.mData = item;
        if (item != null) {
            fvHolder.mName.setText(item.name);
            if (item instanceof DuFilterItem) {
                // A non-empty bgurl means the thumbnail comes from getThumPath(). Otherwise the
                // bundled thumbId is used only when it is positive; if neither applies, the image
                // view is cleared.
                if (!TextUtils.isEmpty(item.bgurl)) {
                    GlideUtils.loadImageCircle(mContext, item.getThumPath(), 0, 0, fvHolder.mFilterImg);
                } else {
                    int thumbId = ((DuFilterItem)item).thumbId;
                    if (thumbId > 0) {
                        GlideUtils.loadImageCircle(mContext, thumbId, 0, 0, fvHolder.mFilterImg);
                    } else {
                        Glide.with(mContext).clear(fvHolder.mFilterImg);
                    }
                }
                DuFilterItem duFilterItem = (DuFilterItem) item;
                boolean isResLoaded = ((DuFilterItem) item).isResLoaded();
                // The badge has three states: hidden once the filter's resources are loaded, a
                // spinning loading icon while DownloadManager reports the file's download running,
                // and the static unload icon otherwise. Rotation is reset in the last case because
                // a cancelled animator leaves the view at whatever angle it had reached.
                if (isResLoaded) {
                    fvHolder.mLoadImg.setVisibility(View.INVISIBLE);
                } else if (!TextUtils.isEmpty(duFilterItem.file) && DownloadManager.getInstance().isRunning(duFilterItem.file)) {
                    fvHolder.mLoadImg.setVisibility(View.VISIBLE);
                    fvHolder.startLoadingAnim();
                } else {
                    fvHolder.mLoadImg.setVisibility(View.VISIBLE);
                    fvHolder.mLoadImg.setImageResource(R.drawable.ugc_capture_unload_icon);
                    fvHolder.mLoadImg.setRotation(0);
                }
            } else {
                GlideUtils.loadImageCircle(mContext, item.bgurl, 0, 0, fvHolder.mFilterImg);
            }

            // While mItemLastSelected is set, each bind clears the selection, and the bind whose
            // item equals it claims the index and clears the field. Example: with
            // mItemLastSelected equal to the item at position 4, binding rows 0 to 3 sets
            // mSelectedIndex to -1, binding row 4 sets it to 4, and later binds keep 4.
            if (mItemLastSelected != null) {
                mSelectedIndex = -1;
                if (mItemLastSelected.equals(item)) {
                    mSelectedIndex = position;
                    mItemLastSelected = null;
                }
            }
            if (mSelectedIndex == position) {
                fvHolder.mSelectedShadow.setVisibility(View.VISIBLE);
            } else {
                fvHolder.mSelectedShadow.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ugc_capture_filter_item_layout, null);
        FilterViewHolder holder = new FilterViewHolder(view, mOnItemClickListener);
        return holder;
    }

    public void setData(List<FilterItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Moves the shadow by rebinding all visible rows; a pending mItemLastSelected still overrides
     * this index at the next bind.
     */
    public void setSelectedIndex(int index) {
        this.mSelectedIndex = index;
        notifyDataSetChanged();
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View mRootView;
        public MyImageView mFilterImg;
        public View mSelectedShadow;
        public TextView mName;
        private ObjectAnimator mLoadingAnima;
        public Object mData;// item对应的实体类
        public int mIndex; // item的位置

        public MyImageView mLoadImg; // 是否加载完成
        private OnItemClickListener mOnItemClickListener;

        public FilterViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.mOnItemClickListener = listener;
            mRootView = itemView.findViewById(R.id.ugc_capture_filter_item_root);
            mFilterImg = (MyImageView) itemView.findViewById(R.id.ugc_capture_filter_img);
            mName = (TextView) itemView.findViewById(R.id.ugc_capture_filter_name);
            mSelectedShadow = itemView.findViewById(R.id.ugc_capture_filter_shadow);
            // 阴影效果
            mSelectedShadow = itemView.findViewById(R.id.ugc_capture_filter_shadow);
            // 是否加载完成
            mLoadImg = (MyImageView) itemView.findViewById(R.id.ugc_capture_load_img);
            _setClickListener();
        }

        private void _setClickListener(){
            mRootView.setOnClickListener(this);
            // Stores the holder on the view so code holding only the view can reach it through
            // getTag().
            mRootView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getPosition() reports the holder's position at click time, not the mIndex
                // captured at bind.
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }

        public void startLoadingAnim() {
            // The animator is built once per holder and turns the badge from 0 to 359 degrees
            // every 1000 ms, repeating forever.
            if (mLoadingAnima == null){
                mLoadingAnima = ObjectAnimator.ofFloat(mLoadImg, "rotation", 0, 359);
                mLoadingAnima.setRepeatCount(ValueAnimator.INFINITE);
                mLoadingAnima.setDuration(1000);
            }
            // Only a stopped animator is restarted, so rebinding a row whose download is still
            // running doesn't snap the spinner back to 0.
            if (!mLoadingAnima.isRunning()) {
                mLoadImg.setImageResource(R.drawable.ugc_capture_loading_icon);
                mLoadingAnima.start();
            }
        }

        public void stopLoadingAnim() {
            // Called at the start of every bind so that a recycled holder doesn't keep spinning
            // for a row that isn't downloading.
            if (mLoadingAnima != null && mLoadingAnima.isRunning()) {
                mLoadingAnima.cancel();
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

}
