// Stand-in for the edit SDK's effect list row (com.baidu.ugc.editvideo.editvideo.adapter): an
// effect's icon and name.
package com.baidu.ugc.editvideo.editvideo.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.R;
import com.baidu.ugc.editvideo.editvideo.data.EffectData;

class EffectItemHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView name;

    EffectItemHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_effect_item, parent, false));
        icon = itemView.findViewById(R.id.ugc_effect_item_icon);
        name = itemView.findViewById(R.id.ugc_effect_item_name);
    }

    void bind(EffectData data, boolean selected) {
        icon.setImageResource(data.iconResId);
        name.setText(data.name);
        itemView.setSelected(selected);
    }
}
