/*
 * Binds a menu-type bean to a row with a cover image and a name, loading the cover through Glide
 * on a plain white placeholder. While the menu is collapsed, one slot shows a fixed more icon and
 * label instead of its own cover, acting as an expand entry.
 */
package com.baidu.ugc.feature.music.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.ugc.R;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.feature.music.bean.MusicMenuBean;
import com.baidu.ugc.feature.music.manager.MusicDataManager;
import com.baidu.ugc.glide.GlideUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MusicMenuHolder extends MusicBaseHolder {
    public Context mContext;
    public ImageView mMenuIcon;
    public TextView mMenuName;

    public MusicMenuHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        mMenuIcon = (ImageView) itemView.findViewById(R.id.music_menu_img);
        mMenuName = (TextView) itemView.findViewById(R.id.music_menu_name);
    }

    @Override
    public void bind(int i, MusicBaseBean bean) {
        super.bind(i, bean);
        // A null or other-type bean returns early and leaves the row as it was.
        if (bean == null || bean.type != MusicStyle.MENU.value()) {
            return;
        }
        MusicMenuBean menuBean = (MusicMenuBean) bean;
        if (!TextUtils.isEmpty(menuBean.getName())) {
            // In the more slot, this name is overwritten by the more label below.
            mMenuName.setText(menuBean.getName());
        }

        // Built on every bind. The white color drawable serves as both placeholder and error
        // image.
        ColorDrawable errorDrawable = new ColorDrawable(mContext.getResources().getColor(R.color.white));
        RequestOptions options = new RequestOptions().centerCrop().placeholder(errorDrawable).error(errorDrawable);

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.music_menu_more);
        // The more slot is the last base position. It applies only when the base and expanded
        // lengths differ and the list is not expanded. For example, if MUSIC_MENU_BASE_LENGTH were
        // 8 and the other length 16, position 7 shows more until EXPANDED_STATUS turns true.
        if (MusicDataManager.MUSIC_MENU_BASE_LENGTH != MusicDataManager.MUSIC_MENU_MORE_LENGTH && (i == MusicDataManager.MUSIC_MENU_BASE_LENGTH - 1) && !MusicDataManager.EXPANDED_STATUS) {
            Glide.with(mContext).load(drawable).apply(options).into(mMenuIcon);
            mMenuName.setText(R.string.ugc_more);
        } else {
            GlideUtils.loadImage(mContext, menuBean.getCover(), mMenuIcon, options);
            if (!TextUtils.isEmpty(menuBean.getName())) {
                mMenuName.setText(menuBean.getName());
            }
        }
    }
}
