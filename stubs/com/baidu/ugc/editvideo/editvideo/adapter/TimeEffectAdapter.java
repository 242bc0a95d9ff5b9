// Stand-in for the edit SDK's time effect list (com.baidu.ugc.editvideo.editvideo.adapter): one
// time effect (none, reverse, repeat) is chosen at a time; a tap chooses it.
package com.baidu.ugc.editvideo.editvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.editvideo.editvideo.data.EffectData;
import com.baidu.ugc.editvideo.listener.OnTimeEffectListener;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;

import java.util.List;

public class TimeEffectAdapter extends RecyclerView.Adapter<EffectItemHolder> {
    private final List<EffectData> mList;
    private final Context mContext;
    private OnTimeEffectListener mListener;
    private EffectType mCurrentEffectType = EffectType.NO;

    public TimeEffectAdapter(List<EffectData> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setListener(OnTimeEffectListener listener) {
        mListener = listener;
    }

    public void setCurrentEffectType(EffectType type) {
        mCurrentEffectType = type == null ? EffectType.NO : type;
    }

    @Override
    public EffectItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(EffectItemHolder holder, int position) {
        final EffectData data = mList.get(position);
        holder.bind(data, data.effectType == mCurrentEffectType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentEffectType = data.effectType;
                notifyDataSetChanged();
                if (mListener != null) {
                    BaseEffect effect = new BaseEffect();
                    effect.effectType = data.effectType;
                    effect.baseType = data.group;
                    mListener.onChooseTimeEffect(effect);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
