/*
 * A cell for the beauty and filter lists. It holds a round icon over a selection ring image, a
 * label, a loading image and a divider line. Selected and unselected states show or hide the ring
 * and recolour the label, using colours and images from a page resource config when one is given.
 * The child views are public so that adapters can toggle their visibility directly.
 */
package com.baidu.tieba.ala.alaar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.pageconfig.LivePageResourceHelper;
import com.baidu.live.tbadk.pageconfig.MasterBeautyResourceConfig;
import com.baidu.live.tbadk.widget.TbImageView;

public class BeautyItemView extends LinearLayout {
    /**
     * Public so adapters can hide the head frame and label and show mLine to turn a cell into a
     * divider.
     */
    public TbImageView mItemIcon;
    public TextView mItemText;
    public TextView mLine;
    public ImageView mLoadImg;
    public FrameLayout mRlHead;
    public ImageView mSelectedImg;

    public BeautyItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The same layout that AlaLiveMultiBeautyFilterArAdapter inflates for its rows, attached
        // here to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.filter_ar_item_layout, this, true);
        this.mItemIcon = (TbImageView) view.findViewById(R.id.filter_img);
        // Background shown until an image is set.
        this.mItemIcon.setDefaultBgResource(R.drawable.filter_beauty_item_bg);
        this.mItemIcon.setIsRound(true);
        this.mItemIcon.setAutoChangeStyle(false);
        this.mItemIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mItemIcon.setDrawBorder(false);
        this.mLoadImg = (ImageView) view.findViewById(R.id.filter_unload);
        // The loading image and the divider line start hidden.
        this.mLoadImg.setVisibility(View.GONE);
        // The selection ring shown behind the icon while the item is selected.
        this.mSelectedImg = (ImageView) view.findViewById(R.id.filter_bg);
        this.mItemText = (TextView) view.findViewById(R.id.filter_text);
        this.mRlHead = (FrameLayout) view.findViewById(R.id.fl_head);
        this.mLine = (TextView) view.findViewById(R.id.line);
        this.mLine.setVisibility(View.GONE);
    }

    public void setItemIcon(int iconRes) {
        this.mItemIcon.setImageDrawable(getResources().getDrawable(iconRes));
    }

    public void setItemText(String text) {
        this.mItemText.setText(text);
    }

    /**
     * With a config, both the label colour and the ring image come from its ids, with built-in
     * fallbacks. Without one, only the label colour changes and the ring keeps whatever image it
     * already has.
     */
    public void setSelectedBackground(MasterBeautyResourceConfig mResourceConfig) {
        if (mResourceConfig != null) {
            LivePageResourceHelper.safeSetTextColorIdByResId(this.mItemText, mResourceConfig.beautyPanelItemTextSelectorColorId, R.color.sdk_cp_other_b);
            LivePageResourceHelper.safeSetImageBgIdByResId(this.mSelectedImg, mResourceConfig.beautyPanelImageSelectorResId, R.drawable.ar_circle_choice);
            this.mSelectedImg.setVisibility(View.VISIBLE);
        } else {
            this.mItemText.setTextColor(getResources().getColor(R.color.sdk_cp_other_b));
            this.mSelectedImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches hide the ring; they differ only in where the label colour comes from.
     */
    public void setUnselectedBackground(MasterBeautyResourceConfig mResourceConfig) {
        if (mResourceConfig != null) {
            LivePageResourceHelper.safeSetTextColorIdByResId(this.mItemText, mResourceConfig.beautyPanelItemTextDefColorId, R.color.sdk_cp_cont_i);
            // INVISIBLE keeps the ring's space, so the cell size does not change between states.
            this.mSelectedImg.setVisibility(View.INVISIBLE);
        } else {
            this.mItemText.setTextColor(getResources().getColor(R.color.sdk_cp_cont_i));
            this.mSelectedImg.setVisibility(View.INVISIBLE);
        }
    }
}
