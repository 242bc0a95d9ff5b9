/*
 * A RecyclerView adapter that shows EffectInfo entries as a circular icon with a name, and draws a
 * shadow over the selected entry. The selection comes from the EffectInfo set through
 * selectedPhotoThemeBean, compared with equals. When none is set, each entry's own isSelected flag
 * decides instead. A tap on a row's root view goes through the holder to the listener, with the
 * row's position. Call setOnItemClickListener before rows are created, because each holder keeps
 * the listener it was given at creation.
 */
package com.baidu.ugc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.editvideo.record.entity.EffectInfo;
import com.baidu.ugc.glide.GlideUtils;
import com.baidu.ugc.ui.module.MyImageView;

import java.util.List;

public class PhotoThemeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<EffectInfo> mList;
    /**
     * The explicit selection. While it is non-null it overrides every entry's isSelected flag.
     */
    private EffectInfo mEffectInfo;

    public PhotoThemeAdapter(Context context){
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The listener is read here, once per holder, so a later setOnItemClickListener does not
        // reach holders that already exist.
        return new FilterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ugc_capture_photo_theme_layout,null),mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;
        // This only runs while mList is non-null, because getItemCount reports 0 for a null list.
        EffectInfo filterEffectInfo = mList.get(i);
        if(filterEffectInfo != null){
            GlideUtils.loadImageCircle(mContext,filterEffectInfo.iconPath,0,0,holder.mFilterImg);
            holder.mMusicName.setText(filterEffectInfo.name);

            // An explicit selection takes precedence: only the entry equal to it gets the shadow.
            // Passing null to selectedPhotoThemeBean falls back to the per-entry flags.
            if(null != mEffectInfo){
                if(filterEffectInfo.equals(mEffectInfo)){
                    holder.mFilterShadow.setVisibility(View.VISIBLE);
                }else{
                    holder.mFilterShadow.setVisibility(View.GONE);
                }
            }else{
                holder.mFilterShadow.setVisibility(filterEffectInfo.isSelected?View.VISIBLE:View.GONE);
            }
        }
    }

    public EffectInfo getPhotoThemeBean(int position){
        // Out-of-range positions give null. For example, with 3 entries, position 3 fails the size
        // check and returns null.
        return mList != null && mList.size() > position ? mList.get(position) : null;
    }

    public List<EffectInfo> getList(){
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void selectedPhotoThemeBean(EffectInfo effectInfo){
        this.mEffectInfo = effectInfo;
        // Every visible row is rebound so the shadow moves to the new selection.
        notifyDataSetChanged();
    }

    public void setData(List<EffectInfo> list){
        // The list reference is kept as given and read on each bind.
        this.mList = list;
        notifyDataSetChanged();
    }

    private PhotoThemeAdapter.OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(PhotoThemeAdapter.OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public View mRootView;
        public MyImageView mFilterImg;
        private final View mFilterShadow;
        public TextView mMusicName;
        private PhotoThemeAdapter.OnItemClickListener mOnItemClickListener;

        public FilterViewHolder(View itemView,OnItemClickListener listener) {
            super(itemView);

            mOnItemClickListener = listener;
            mRootView = itemView.findViewById(R.id.ugc_capture_filter_item_root);
            mFilterImg = itemView.findViewById(R.id.ugc_capture_filter_img);
            mFilterShadow = itemView.findViewById(R.id.ugc_capture_filter_shadow);
            mMusicName = itemView.findViewById(R.id.music_name_tv);
            mRootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position to the listener.
            if(mOnItemClickListener != null) mOnItemClickListener.onItemClick(v,getPosition());
        }
    }
}
