// Stand-in for the edit SDK's filter effect list (com.baidu.ugc.editvideo.editvideo.adapter): a
// tap tells the effect clicked; holding an effect starts it and letting go stops it, as the
// effect editor records it.
package com.baidu.ugc.editvideo.editvideo.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.editvideo.editvideo.data.EffectData;
import com.baidu.ugc.editvideo.listener.OnMagicEffectListener;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;

import java.util.List;

public class FilterEffectAdapter extends RecyclerView.Adapter<EffectItemHolder> {
    private final List<EffectData> mList;
    private final Context mContext;
    private RecyclerView mRecyclerView;
    private OnMagicEffectListener mListener;
    private boolean mShowTip = true;

    public FilterEffectAdapter(List<EffectData> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setListener(OnMagicEffectListener listener) {
        mListener = listener;
    }

    /** The hint to hold an effect is not shown again. */
    public void hideTipView() {
        mShowTip = false;
    }

    @Override
    public EffectItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(EffectItemHolder holder, int position) {
        final EffectData data = mList.get(position);
        holder.bind(data, data.isSelected);
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mListener == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mListener.onClickEffect(data.effectType);
                        BaseEffect effect = new BaseEffect();
                        effect.effectType = data.effectType;
                        effect.baseType = data.group;
                        mListener.onStartMagicEffect(effect);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mListener.onStopMagicEffect(data.effectType);
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
