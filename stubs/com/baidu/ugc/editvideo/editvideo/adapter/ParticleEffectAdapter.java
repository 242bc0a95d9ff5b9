// Stand-in for the edit SDK's particle effect list (com.baidu.ugc.editvideo.editvideo.adapter): a
// tap chooses the particle effect that the next touches on the video draw.
package com.baidu.ugc.editvideo.editvideo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.editvideo.editvideo.data.EffectData;
import com.baidu.ugc.editvideo.listener.OnChooseParticleEffectListener;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;

import java.util.List;

public class ParticleEffectAdapter extends RecyclerView.Adapter<EffectItemHolder> {
    private final List<EffectData> mList;
    private RecyclerView mRecyclerView;
    private OnChooseParticleEffectListener mListener;
    private int mSelected = -1;

    public ParticleEffectAdapter(List<EffectData> list) {
        mList = list;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setChooseParticleEffectListener(OnChooseParticleEffectListener listener) {
        mListener = listener;
    }

    @Override
    public EffectItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(EffectItemHolder holder, final int position) {
        final EffectData data = mList.get(position);
        holder.bind(data, position == mSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    BaseEffect effect = new BaseEffect();
                    effect.effectType = data.effectType;
                    effect.baseType = data.group;
                    mListener.onChooseParticleEffect(effect);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
