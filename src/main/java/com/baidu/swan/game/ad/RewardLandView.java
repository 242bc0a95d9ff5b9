/*
 * Landscape variant: inflates the landscape layout and picks the HTML banner type by whether the
 * video is taller than wide. For such vertical videos it shrinks the banner into a square in the
 * right-hand side gap.
 */
package com.baidu.swan.game.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;
import com.baidu.swan.games.view.ad.SwanGameAdUI;

/**
 * 激励视频横屏界面
 */
public class RewardLandView extends BaseRewardView {

    /**
     * Set by resetBannerLayout, which initView calls right before it reads getBannerType.
     */
    public boolean mIsVerticalVideo = false;

    /**
     * 激励视频界面
     */
    public RewardLandView(Context context, AdElementInfo instanceInfo, BaseHtmlBridgeHandler bridgeHandler) {
        super(context, instanceInfo, bridgeHandler);
    }

    @Override
    public String getBannerType() {
        if (mIsVerticalVideo) {
            return "reward_banner_land_html";
        } else {
            return "reward_banner_html";
        }
    }

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.ng_game_land_play, null);
    }

    @Override
    public void resetBannerLayout(RelativeLayout root, AdElementInfo adElementInfo) {
        int videoWidth = adElementInfo.getVideoWidth();
        int videoHeight = adElementInfo.getVideoHeight();
        mWidthPixels = SwanGameAdUI.getScreenDisplayWidth();
        mHeightPixels = SwanGameAdUI.getScreenDisplayHeight();

        // Side gap is (screenWidth - videoWidth) / 2, using integer division. For example, screen
        // 1920 and video width 720 give a gap of 600, a 480 px square, a 60 px margin and a left
        // margin of 1920 - 480 - 60 = 1380. The square is centered vertically.
        if (videoWidth < videoHeight) {
            mIsVerticalVideo = true;
            //先简单处理竖版视频广告icon部分大小缩写一下处理
            int width = (int) (0.8 * ((mWidthPixels - videoWidth) / 2));
            int margin = (int) (0.1 * ((mWidthPixels - videoWidth) / 2));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            params.leftMargin = mWidthPixels - width - margin;
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = 0;
            root.setLayoutParams(params);
            root.setBackgroundColor(mResources.getColor(R.color.ng_game_black));
        }
    }
}
