/*
 * Feeds a RecyclerView of hot-music entries, each showing a circular cover and a title. One row is
 * selected, and at most one other row can show a loading spinner. Two indexes drive every bind:
 * mSelectedIndex marks the chosen track and mLoadingIndex marks the track being fetched. The
 * caller moves them through loadingPosition and then loadingSuccessPosition or
 * loadingErrorPosition, or sets both at once with selectedPosition. Entries whose what is
 * "no_music" or "lib_music" are fixed tiles drawn from bundled icons rather than a loaded cover.
 * Clicks go through FilterViewHolder to the OnItemClickListener, which also hears
 * onSelectedPosition whenever the selection is committed.
 */
package com.baidu.ugc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.glide.GlideUtils;
import com.baidu.ugc.ui.module.MyImageView;
import com.baidu.ugc.ui.widget.LoadingView;
import com.baidu.ugc.ui.widget.MusicMarqueeView;
import com.baidu.ugc.utils.UIUtils;

import java.util.List;

/**
 * 热门音乐列表
 *
 */
public class HotMusicAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Both indexes start at 0, so the first row starts selected and no spinner shows until
     * loadingPosition moves mLoadingIndex elsewhere.
     */
    private int mSelectedIndex = 0;
    private int mLoadingIndex;

    private List<MusicData> mList;

    private OnItemClickListener mOnItemClickListener;

    public HotMusicAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<MusicData> getList() {
        return mList;
    }

    public void loadingErrorPosition() {
        // Pulling the loading index back onto the selection hides the spinner, since a row only
        // spins while the two indexes differ; the previous selection stays highlighted.
        mLoadingIndex = mSelectedIndex;
        notifyDataSetChanged();
    }

    public void loadingPosition(int position) {
        mLoadingIndex = position;
        notifyDataSetChanged();
    }

    /**
     * Commits the fetched track: once mSelectedIndex equals mLoadingIndex, that row switches from
     * the spinner to the highlighted marquee. Example: with row 2 selected, loadingPosition(5)
     * spins row 5, and loadingSuccessPosition(5) makes row 5 selected and reports 5 to
     * onSelectedPosition. Calling loadingErrorPosition instead resets loading to 2, and row 5 goes
     * back to plain.
     */
    public void loadingSuccessPosition(int position) {
        mSelectedIndex = position;
        notifyDataSetChanged();
        if(mOnItemClickListener != null){
            mOnItemClickListener.onSelectedPosition(mSelectedIndex);
        }
    }

    /**
     * Prefers title and falls back to musicName. It returns an empty string for a null entry or
     * when both are empty, so setText never receives null.
     */
    private String getMusicTitle(MusicData data) {
        if (data != null && !TextUtils.isEmpty(data.title)) {
            return data.title;
        } else if (data != null && !TextUtils.isEmpty(data.musicName)) {
            return data.musicName;
        }
        return "";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder fvHolder = (FilterViewHolder) holder;
        fvHolder.mSelectedShadow.setVisibility(View.GONE);
        // The last row gets 13dp on both sides and every other row gets 13dp on the left only.
        // Both margins are rewritten on each bind because holders are recycled.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) fvHolder.mRootView.getLayoutParams();
        if (position == mList.size() - 1) {
            linearParams.leftMargin = UIUtils.dip2px(mContext, 13);
            linearParams.rightMargin = UIUtils.dip2px(mContext, 13);
        } else {
            linearParams.leftMargin = UIUtils.dip2px(mContext, 13);
            linearParams.rightMargin = UIUtils.dip2px(mContext, 0);
        }
        fvHolder.mRootView.setLayoutParams(linearParams);
        MusicData data = mList.get(position);
        // For regular tracks, the selected row hides the plain name and runs the marquee in the
        // progress colour. The loading row shows the spinner over a static name. Every other row
        // shows only the plain name with the marquee stopped.
        if (data != null && !"no_music".equals(data.what) && !"lib_music".equals(data.what)) {
            GlideUtils.loadImageCircle(mContext, data.icon, 0, 0, fvHolder.mFilterImg);
            if (mSelectedIndex == position) {
                fvHolder.mSelectedShadow.setVisibility(View.VISIBLE);
                fvHolder.mMusicMarqueeName.setVisibility(View.VISIBLE);
                fvHolder.mMusicName.setVisibility(View.GONE);
                fvHolder.mMusicName.setText("");
                fvHolder.mMusicMarqueeName.setPaintColor(mContext.getResources().getColor(R.color.ugc_capture_record_progress));
                fvHolder.mMusicMarqueeName.setText(getMusicTitle(data));
                fvHolder.mMusicMarqueeName.start();
                fvHolder.mLoadingView.setVisibility(View.GONE);
                fvHolder.mLoadingViewRL.setVisibility(View.GONE);
            } else if (mLoadingIndex == position && mLoadingIndex != mSelectedIndex){
                fvHolder.mSelectedShadow.setVisibility(View.GONE);
                fvHolder.mMusicMarqueeName.setVisibility(View.GONE);
                fvHolder.mMusicName.setVisibility(View.VISIBLE);
                fvHolder.mMusicName.setText(getMusicTitle(data));
                fvHolder.mMusicMarqueeName.setPaintColor(mContext.getResources().getColor(R.color.white_alpha90));
                fvHolder.mMusicMarqueeName.setText(getMusicTitle(data));
                fvHolder.mMusicMarqueeName.stop();
                // Resource 0 removes any background from the loading view before it is shown.
                fvHolder.mLoadingView.setBackgroundResource(0);
                fvHolder.mLoadingView.setVisibility(View.VISIBLE);
                fvHolder.mLoadingViewRL.setVisibility(View.VISIBLE);
            } else {
                fvHolder.mSelectedShadow.setVisibility(View.GONE);
                fvHolder.mMusicMarqueeName.setVisibility(View.GONE);
                fvHolder.mMusicName.setVisibility(View.VISIBLE);
                fvHolder.mMusicName.setText(getMusicTitle(data));
                fvHolder.mMusicMarqueeName.setPaintColor(mContext.getResources().getColor(R.color.white_alpha90));
                fvHolder.mMusicMarqueeName.setText(getMusicTitle(data));
                fvHolder.mMusicMarqueeName.stop();
                fvHolder.mLoadingView.setVisibility(View.GONE);
                fvHolder.mLoadingViewRL.setVisibility(View.GONE);
            }
        } else if (data != null) {
            if (mSelectedIndex == position && "no_music".equals(data.what)) {
                fvHolder.mSelectedShadow.setVisibility(View.VISIBLE);
                fvHolder.mMusicMarqueeName.setVisibility(View.GONE);
                fvHolder.mMusicName.setVisibility(View.VISIBLE);
                fvHolder.mMusicName.setText(getMusicTitle(data));
                if ("no_music".equals(data.what)) {
                    fvHolder.mFilterImg.setImageResource(R.drawable.icon_record_nothing);
                } else {
                    fvHolder.mFilterImg.setImageResource(R.drawable.icon_record_store);
                }
                fvHolder.mMusicMarqueeName.setPaintColor(mContext.getResources().getColor(R.color.white_alpha90));
                fvHolder.mMusicMarqueeName.setText("");
                fvHolder.mMusicMarqueeName.stop();
                fvHolder.mLoadingView.setVisibility(View.GONE);
                fvHolder.mLoadingViewRL.setVisibility(View.GONE);
            } else {
                fvHolder.mSelectedShadow.setVisibility(View.GONE);
                fvHolder.mMusicMarqueeName.setVisibility(View.GONE);
                fvHolder.mMusicName.setVisibility(View.VISIBLE);
                fvHolder.mMusicName.setText(getMusicTitle(data));
                if ("no_music".equals(data.what)) {
                    fvHolder.mFilterImg.setImageResource(R.drawable.icon_record_nothing);
                } else {
                    fvHolder.mFilterImg.setImageResource(R.drawable.icon_record_store);
                }
                fvHolder.mMusicMarqueeName.setPaintColor(mContext.getResources().getColor(R.color.white_alpha90));
                fvHolder.mMusicMarqueeName.setText("");
                fvHolder.mMusicMarqueeName.stop();
                fvHolder.mLoadingView.setVisibility(View.GONE);
                fvHolder.mLoadingViewRL.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ugc_capture_hot_music_layout, null);
        // The listener is captured here, so setOnItemClickListener must be called before holders
        // are created for later changes to reach them.
        FilterViewHolder holder = new FilterViewHolder(view, mOnItemClickListener);
        return holder;
    }

    /**
     * Selects a row directly with no loading phase. Setting both indexes to the same value means
     * no spinner shows, and the listener hears the new index before the rows rebind.
     */
    public void selectedPosition(int index) {
        mSelectedIndex = index;
        mLoadingIndex = index;
        if(mOnItemClickListener != null){
            mOnItemClickListener.onSelectedPosition(mSelectedIndex);
        }
        notifyDataSetChanged();
    }

    public void setData(List<MusicData> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View mRootView;
        public MyImageView mFilterImg;
        public MusicMarqueeView mMusicMarqueeName;
        public TextView mMusicName;
        public View mSelectedShadow;
        public LoadingView mLoadingView;
        public RelativeLayout mLoadingViewRL;
        private OnItemClickListener mOnItemClickListener;

        public FilterViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.mOnItemClickListener = listener;
            mRootView = itemView.findViewById(R.id.ugc_capture_filter_item_root);
            mFilterImg = (MyImageView) itemView.findViewById(R.id.ugc_capture_filter_img);
            mMusicMarqueeName = (MusicMarqueeView) itemView.findViewById(R.id.ugc_capture_filter_name);
            mMusicName = (TextView) itemView.findViewById(R.id.music_name_tv);
            mSelectedShadow = itemView.findViewById(R.id.ugc_capture_filter_shadow);
            mLoadingView = (LoadingView) itemView.findViewById(R.id.loading_view);
            mLoadingViewRL = (RelativeLayout) itemView.findViewById(R.id.loading_view_rl);
            _setClickListener();
        }

        private void _setClickListener() {
            mRootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Tapping changes no index here; the selection only moves when the caller invokes
                // one of the loading or selection methods.
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        void onSelectedPosition(int mSelectedIndex);
    }

}
