/*
 * The base row holder of the music pages, which remembers its bound position and bean. Static
 * factories inflate each row layout and wrap it in the matching holder class. Text rows get their
 * string here, and plain rows (pack-up, divider line) use this base class directly.
 */
package com.baidu.ugc.feature.music.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.R;
import com.baidu.ugc.bean.MusicBaseBean;

/**
 * A row of the music pages; the factories make each kind of row from its layout.
 */
public class MusicBaseHolder extends RecyclerView.ViewHolder {

    /**
     * The bean and position from the most recent bind, for subclasses to read.
     */
    protected MusicBaseBean mBean;
    protected int mPosition;

    public MusicBaseHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position, MusicBaseBean bean) {
        mPosition = position;
        mBean = bean;
    }

    /**
     * Empty hooks for subclasses that need to react when a row is attached or detached.
     */
    public void onViewAttached() {
    }

    public void onViewDetached() {
    }

    /**
     * Inflates against the parent for layout params without attaching, because the RecyclerView
     * attaches the row itself.
     */
    private static View inflate(Context context, ViewGroup parent, int layout) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    public static MusicCommonHolder createCommonHolder(Context context, ViewGroup parent) {
        return new MusicCommonHolder(context, inflate(context, parent, R.layout.ugc_music_item_common));
    }

    public static MusicMenuHolder createMenuHolder(Context context, ViewGroup parent) {
        return new MusicMenuHolder(context, inflate(context, parent, R.layout.ugc_music_item_menu));
    }

    public static MusicMoreHolder createMoreHolder(Context context, ViewGroup parent) {
        return new MusicMoreHolder(inflate(context, parent, R.layout.ugc_music_item_more));
    }

    public static MusicDesHolder createDesHolder(Context context, ViewGroup parent) {
        // The cast relies on ugc_music_item_text having a TextView as its root.
        View view = inflate(context, parent, R.layout.ugc_music_item_text);
        ((TextView) view).setText(R.string.ugc_music_recommend_des);
        return new MusicDesHolder(view);
    }

    /** The row that folds the expanded menu back. */
    public static MusicBaseHolder createMenuPackolder(Context context, ViewGroup parent) {
        // Uses the same text layout as the description row, with the pack-up string and no
        // behaviour of its own.
        View view = inflate(context, parent, R.layout.ugc_music_item_text);
        ((TextView) view).setText(R.string.ugc_pack_up);
        return new MusicBaseHolder(view);
    }

    /**
     * A divider row that has no behaviour.
     */
    public static MusicBaseHolder createMenuDividedLine(Context context, ViewGroup parent) {
        return new MusicBaseHolder(inflate(context, parent, R.layout.ugc_music_item_line));
    }

    public static MenuSelectHolder createMenuSelect(Context context, ViewGroup parent) {
        return new MenuSelectHolder(inflate(context, parent, R.layout.ugc_music_item_select));
    }
}
