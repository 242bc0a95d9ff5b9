/*
 * A RecyclerView adapter for the music search suggestions. Each row is inflated from
 * ugc_music_sug_item and bound to its suggestion, and a tap reports the row's position to the item
 * listener.
 */
package com.baidu.ugc.feature.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.R;
import com.baidu.ugc.feature.music.OnItemClickListener;
import com.baidu.ugc.feature.music.bean.MusicSugBean;
import com.baidu.ugc.feature.music.holder.MusicSugHolder;

import java.util.ArrayList;
import java.util.List;

/** The search suggestions under the music search box; a tap tells the row's position. */
public class MusicSugAdapter extends RecyclerView.Adapter<MusicSugHolder> {

    private final Context mContext;
    private List<MusicSugBean> mSugList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MusicSugAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSugList(List<MusicSugBean> list) {
        // Null becomes an empty list so getItemCount never fails. The list is used as given, and
        // no refresh is requested here.
        mSugList = list == null ? new ArrayList<MusicSugBean>() : list;
    }

    @Override
    public MusicSugHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicSugHolder(LayoutInflater.from(mContext).inflate(R.layout.ugc_music_sug_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicSugHolder holder, final int position) {
        holder.bind(position, mSugList.get(position));
        // The click listener is set again on every bind, so a recycled view always reports the
        // position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSugList.size();
    }
}
