/*
 * The switch row between hot music and the user's own music. The hot tab starts out selected.
 * Tapping either tab marks it selected, clears the other and then tells the OnSelectClickListener
 * which tab was tapped. bind only stores what the base holder keeps.
 */
package com.baidu.ugc.feature.music.holder;

import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.ugc.bean.MusicBaseBean;

/** The row above the songs that switches between the hot list and the user's own music. */
public class MenuSelectHolder extends MusicBaseHolder {

    public interface OnSelectClickListener {
        void onHotMusicClick();

        void onMyMusicClick();
    }

    private final View mHot;
    private final View mMine;
    private OnSelectClickListener mOnSelectClickListener;

    public MenuSelectHolder(View itemView) {
        super(itemView);
        mHot = itemView.findViewById(R.id.ugc_music_select_hot);
        mMine = itemView.findViewById(R.id.ugc_music_select_mine);
        // Starts with hot selected, matching the list that is shown first.
        mHot.setSelected(true);
        mHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection state is updated before the listener runs, so the listener already
                // sees the new tab marked.
                select(true);
                if (mOnSelectClickListener != null) {
                    mOnSelectClickListener.onHotMusicClick();
                }
            }
        });
        mMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(false);
                if (mOnSelectClickListener != null) {
                    mOnSelectClickListener.onMyMusicClick();
                }
            }
        });
    }

    /**
     * Keeps exactly one of the two tabs selected.
     */
    private void select(boolean hot) {
        mHot.setSelected(hot);
        mMine.setSelected(!hot);
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        mOnSelectClickListener = listener;
    }

    @Override
    public void bind(int position, MusicBaseBean bean) {
        super.bind(position, bean);
    }
}
