/*
 * A BaseAdapter for a grid of face stickers, with an extra "no sticker" cell at position 0, so
 * sticker i is drawn at position i + 1. Each cell shows a thumbnail, a status icon and a selection
 * frame. The status icon spins while a download runs and shows an unloaded icon when the sticker
 * is not yet downloaded. Tapping a loaded sticker reports it to IeffectItemSelected at once.
 * Tapping an unloaded one downloads it through StickerDownloadManager and reports it on
 * completion, but only if it is still the most recent tap. The selection frame depends on three
 * shared fields: mSelectedIndex, mItemLastSelected and mFaceItem. getView reads and updates them
 * on every bind.
 */
package com.baidu.ugc.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baidu.ugc.R;
import com.baidu.ugc.ar.StickerDownloadManager;
import com.baidu.ugc.ar.duar.DuFileFaceItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.download.DownloadManager;
import com.baidu.ugc.ui.module.MyImageView;
import com.baidu.ugc.ui.widget.MaskStrokeView;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.NetUtils;
import com.baidu.ugc.utils.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StickerAdapter extends BaseAdapter {
    /**
     * Cells are square: the screen width minus 102dp, split into five. For example, a 1080px
     * screen where 102dp is 306px gives (1080 - 306) / 5 = 154px.
     */
    private int itemWidth;
    private int itemHeight;
    private Activity mContext;
    private List<FuFaceItem> mFaceList;
    private IeffectItemSelected mListener;
    /**
     * A sticker whose selection should be restored. getView turns it into mSelectedIndex when it
     * binds the matching item, then clears it.
     */
    private FuFaceItem mItemLastSelected;
    /**
     * A selection set from outside the adapter. While it is non-null, the index-based frame is
     * hidden, and a loaded sticker with the same id is framed instead.
     */
    private FuFaceItem mFaceItem;
    /**
     * The framed adapter position. 0 is the "no sticker" cell, and -1 frames no cell.
     */
    private int mSelectedIndex = 0;
    /**
     * The position of the most recent sticker tap. A download completion checks it to decide
     * whether to apply its sticker.
     */
    private int mLastClickIndex = -1;

    public StickerAdapter(Activity context) {
        mContext = context;
        itemWidth = (UIUtils.getScreenWidth(mContext) - UIUtils.dip2px(mContext, 102.0F)) / 5;
        itemHeight = (UIUtils.getScreenWidth(mContext) - UIUtils.dip2px(mContext, 102.0F)) / 5;
    }

    public void setData(List<FuFaceItem> list) {
        mFaceList = list;
        notifyDataSetChanged();
    }

    public void selectStickerListener(IeffectItemSelected listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // One extra cell for "no sticker". For example, 4 stickers give 5 cells, while a null list
        // gives 0 cells.
        return mFaceList == null ? 0 : mFaceList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the sticker.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        FuFaceItem item = null;
        // Position 0 leaves item null, which marks the "no sticker" cell.
        if (position >= 1) {
            item = mFaceList.get(position - 1);
        }

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ugc_capture_sticker_item_layout, null);
            // Inflated without a parent, so layout params may be missing. Either way the cell is
            // forced to the computed square size.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (params == null) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            } else {
                params.width = itemWidth;
                params.height = itemHeight;
            }
            viewHolder.mStickerImg = (SimpleDraweeView) convertView.findViewById(R.id.ugc_capture_sticker_img);
            viewHolder.mLoadImg = (MyImageView) convertView.findViewById(R.id.ugc_capture_load_img);
            viewHolder.mSelectedImg = (MaskStrokeView) convertView.findViewById(R.id.ugc_capture_sticker_bg);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The pending selection resolves only when its own item is bound, so it waits until that
        // cell is drawn.
        if (mItemLastSelected != null && mItemLastSelected.equals(item)) {
            mSelectedIndex = position;
            mItemLastSelected = null;
        }

        // The frame shows only when nothing is pending, this position is the selected index, and
        // there is no outside selection.
        if (mItemLastSelected == null && mSelectedIndex == position && mFaceItem == null) {
            viewHolder.mSelectedImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSelectedImg.setVisibility(View.INVISIBLE);
        }

        FuFaceItem finalItem = item;

        if (item == null) {
            //选中“无道具”时，不用去检查资源更新
            viewHolder.stopLoadingAnim();
            viewHolder.mStickerImg.setImageResource(R.drawable.ugc_capture_sticker_none);
            viewHolder.mLoadImg.setVisibility(View.INVISIBLE);
            // Click listeners are set again on every bind, because a recycled view must capture
            // its new position and item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the outside selection so the index-based frame takes over for the
                    // tapped cell.
                    mFaceItem = null;
                    mSelectedIndex = position;
                    notifyDataSetChanged();

                    if (mListener != null) {
                        mListener.onSelectSticker(finalItem, "none");
                    }
                }
            });

        } else {
            viewHolder.mStickerImg.setImageURI(item.getThumPath());

            // Local-file stickers are checked first, then a running download, then loaded
            // resources; anything else shows the unloaded icon.
            if (item instanceof DuFileFaceItem) {
                //本地文件道具，不用去检查资源更新
                viewHolder.mLoadImg.setVisibility(View.INVISIBLE);
                viewHolder.stopLoadingAnim();

            } else if (DownloadManager.getInstance().isRunning(item.file)) {
                //资源下载中
                viewHolder.mLoadImg.setVisibility(View.VISIBLE);
                viewHolder.startLoadingAnim();

            } else if (item.isResLoaded()) {
                viewHolder.mLoadImg.setVisibility(View.INVISIBLE);
                // The outside selection, matched by id, turns the frame back on after the check
                // above hid it.
                if (mFaceItem != null && mFaceItem.id.equals(item.id)) {
                    viewHolder.mSelectedImg.setVisibility(View.VISIBLE);
                }
                viewHolder.stopLoadingAnim();
            } else {
                viewHolder.mLoadImg.setVisibility(View.VISIBLE);
                viewHolder.mLoadImg.setImageResource(R.drawable.ugc_capture_unload_icon);
                viewHolder.stopLoadingAnim();
            }
            ViewHolder finalViewHolder = viewHolder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFaceItem = null;
                    //点击标记一下位置，便于判断资源下载后是否需要替换相应的特效
                    mLastClickIndex = position;
                    if (finalItem.isResLoaded()) {
                        if (mListener != null) {
                            mListener.onSelectSticker(finalItem, finalItem.getFilePath());
                        }
                        mSelectedIndex = position;
                        notifyDataSetChanged();
                    } else {
                        // A tap during this sticker's own running download is ignored, so no
                        // second download starts.
                        if (!TextUtils.isEmpty(finalItem.file) && DownloadManager.getInstance().isRunning(finalItem.file)) {
                            return;
                        }
                        loadSticker(finalItem, finalViewHolder, position);
                    }
                }
            });
        }

        return convertView;
    }

    public static class ViewHolder {
        public SimpleDraweeView mStickerImg;
        public MyImageView mLoadImg;
        public MaskStrokeView mSelectedImg;
        public ObjectAnimator mLoadingAima;

        /**
         * The animator is built once per holder: one turn per second, repeating forever.
         * Cancelling it resets the rotation so the icon stands upright.
         */
        private void startLoadingAnim() {
            if (mLoadingAima == null) {
                mLoadingAima = ObjectAnimator.ofFloat(mLoadImg, "rotation", 0f, 359f);
                mLoadingAima.setRepeatCount(ObjectAnimator.INFINITE);
                mLoadingAima.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        mLoadImg.setRotation(0);
                    }
                });
                mLoadingAima.setDuration(1000);
            }
            // The isRunning check keeps a rebind from restarting an animation that is already
            // spinning.
            if (!mLoadingAima.isRunning()) {
                mLoadImg.setImageResource(R.drawable.ugc_capture_loading_icon);
                mLoadingAima.start();
            }
        }

        private void stopLoadingAnim() {
            if (mLoadingAima != null && mLoadingAima.isRunning()) {
                mLoadingAima.cancel();
            }
        }
    }

    public void setItemLastSelected(FuFaceItem lastSelected) {
        this.mItemLastSelected = lastSelected;
    }

    public void setFaceItem(FuFaceItem bmbPfaceItem) {
        this.mFaceItem = bmbPfaceItem;
    }

    /**
     * 结束录制的时候
     */
    public void setVideoRecordFinish() {
        // -1 matches no position, so no cell is framed until a new selection is made.
        mSelectedIndex = -1;
    }

    private void loadSticker(final FuFaceItem item, final ViewHolder holder, final int position) {
        // With no network, a toast is shown and no download starts.
        if (!NetUtils.isNetworkConnected(mContext)) {
            MToast.showToastMessage(R.string.ugc_capture_network_error);
            return;
        }

        if (item == null || TextUtils.isEmpty(item.file)) {
            return;
        }

        StickerDownloadManager.download(item, new StickerDownloadManager.OnStickerDownloadCallback<FuFaceItem>() {

            @Override
            public void onProgress(FuFaceItem downloadItem, long finishByte, long totalByte, int percent) {
            }

            @Override
            public void onFailed(FuFaceItem downloadItem, int errorCode, int errorType, String errorMassage) {
                // A rebind after failure redraws the cell, which now shows the unloaded icon since
                // the download has stopped.
                notifyDataSetChanged();
            }

            @Override
            public void onCompleted(final FuFaceItem data) {
                // For example, tapping position 3 starts a download and then tapping 5 sets
                // mLastClickIndex to 5. When 3 finishes, it only refreshes the grid and does not
                // select 3.
                if (mLastClickIndex != position) {
                    //视图更新，不应该去替换特效
                    notifyDataSetChanged();
                    return;
                }

                //点击下载资源立马显示添加特效
                mSelectedIndex = position;
                // The downloaded sticker is framed and reported right away, as if it had been
                // loaded when tapped.
                notifyDataSetChanged();

                if (mListener != null) {
                    mListener.onSelectSticker(item, data.getFilePath());
                }
            }

            @Override
            public void onStarted(FuFaceItem downloadItem) {
                // Spins the icon of the holder captured when the sticker was tapped.
                holder.startLoadingAnim();
            }

        });
    }

    public interface IeffectItemSelected {
        /**
         * path is "none" for the "no sticker" cell; otherwise it is the sticker's file path.
         */
        public void onSelectSticker(FuFaceItem effect, String path);
    }
}
