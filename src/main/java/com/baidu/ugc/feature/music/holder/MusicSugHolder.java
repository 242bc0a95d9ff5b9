/*
 * Holds a suggestion row and fills its text from the bean's highlightString. The string is
 * rendered as HTML, so any markup in it styles the text.
 */
package com.baidu.ugc.feature.music.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.feature.music.bean.MusicSugBean;

public class MusicSugHolder extends RecyclerView.ViewHolder {
    public View mLayout;
    public TextView mSugName;

    public MusicSugHolder(View itemView) {
        super(itemView);
        mLayout = itemView.findViewById(R.id.sug_item_layout);
        mSugName = (TextView) itemView.findViewById(R.id.music_sug_item_name);
    }

    /**
     * The position i is not used; only the bean decides the text.
     */
    public void bind(int i, MusicSugBean bean) {
        // highlightString is parsed as HTML. If it is null or empty, the row's text is cleared.
        if (bean != null && !TextUtils.isEmpty(bean.highlightString)) {
            mSugName.setText(Html.fromHtml(bean.highlightString));
        } else {
            mSugName.setText("");
        }
    }
}
