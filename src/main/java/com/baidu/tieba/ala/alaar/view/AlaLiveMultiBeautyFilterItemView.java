/*
 * A single cell for a beauty or filter option: a round, centre-cropped icon above a text label,
 * with methods that switch the label colour and icon background between selected and unselected
 * styles.
 */
package com.baidu.tieba.ala.alaar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.pageconfig.LivePageResourceHelper;
import com.baidu.live.tbadk.pageconfig.MasterBeautyResourceConfig;

public class AlaLiveMultiBeautyFilterItemView extends LinearLayout {
    private HeadImageView mItemIcon;
    private TextView mItemText;

    public AlaLiveMultiBeautyFilterItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflated with this view as the parent and attached, so the layout's children become
        // children of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.ala_live_beauty_filter_item_view, this, true);
        this.mItemIcon = (HeadImageView) view.findViewById(R.id.item_icon);
        this.mItemIcon.setIsRound(true);
        // Switched off so the icon keeps its own look when the view's style changes.
        this.mItemIcon.setAutoChangeStyle(false);
        this.mItemIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mItemText = (TextView) view.findViewById(R.id.item_text);
    }

    public void setItemIcon(int iconRes) {
        this.mItemIcon.setImageDrawable(getResources().getDrawable(iconRes));
    }

    public void setItemText(String text) {
        this.mItemText.setText(text);
    }

    /**
     * Takes no resource config, so the selected style always uses the built-in colour and
     * drawable.
     */
    public void setSelectedBackground() {
        this.mItemText.setTextColor(getResources().getColor(R.color.sdk_cp_other_b));
        this.mItemIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ala_live_effect_item_selected));
    }

    /**
     * A config supplies the label colour id, with sdk_cp_cont_d as the fallback; the icon
     * background is always set to the transparent colour, which clears the selected drawable.
     */
    public void setUnselectedBackground(MasterBeautyResourceConfig config) {
        if (config != null) {
            LivePageResourceHelper.safeSetTextColorIdByResId(this.mItemText, config.beautyPanelItemTextDefColorId, R.color.sdk_cp_cont_d);
        } else {
            this.mItemText.setTextColor(getResources().getColor(R.color.sdk_cp_cont_d));
        }
        this.mItemIcon.setBackgroundColor(getResources().getColor(R.color.sdk_black_alpha0));
    }
}
