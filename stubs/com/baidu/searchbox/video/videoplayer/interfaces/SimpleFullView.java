// Stand-in for the old video player's empty full-screen view (com.baidu.searchbox.video.videoplayer.interfaces): the
// view of the kinds without a full screen of their own and the base of SlideFullView; it shows nothing by itself
// (the half-screen view's empty answers, and the full screen's own calls).
package com.baidu.searchbox.video.videoplayer.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.video.videoplayer.ui.IVideoUpdateStrategy;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;

import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;
import com.baidu.searchbox.danmakulib.widget.DanmakuPlaceholderEditView;

import java.util.List;

/**
 * Every full-screen and barrage method here has an empty body, and getDanmakuPlaceholderEditView
 * returns null, so callers must check for null before using it; the IUpdateView methods come from
 * SimpleHalfView.
 */
public class SimpleFullView extends SimpleHalfView implements IFullUpdateView {
    public SimpleFullView(Context context) {
        super(context);
    }

    public SimpleFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggleVisibility(int visibility) {
    }

    @Override
    public void toggleClarityList() {
    }

    @Override
    public void setClarityVisible(boolean visible) {
    }

    @Override
    public void setDownloadBtnVisible(boolean visible) {
    }

    @Override
    public void setRotateCacheVisiable(int visibility) {
    }

    @Override
    public void setPlayEndViewVisiable(boolean visible) {
    }

    @Override
    public void showPlayEndView() {
    }

    @Override
    public void showNextVideoTipIfNeed() {
    }

    @Override
    public void hideVideoMuteView() {
    }

    @Override
    public void addNewPlayerGuideView() {
    }

    @Override
    public void removeNewPlayerGuide() {
    }

    @Override
    public void updateTitleBarShareVisibility() {
    }

    @Override
    public void addBarrage(BaseDanmaku danmaku) {
    }

    @Override
    public void setDanmakuEditHint(String danmakuEditHint) {
    }

    @Override
    public void setHotDanmakuList(List<String> hotDanmakuList) {
    }

    @Override
    public void updateBarrageVisibility(boolean visibility) {
    }

    @Override
    public void updateBarrageBtnVisibility() {
    }

    @Override
    public void disableBarrageSend(boolean disable, boolean visibilityControlOfBarrageEdit) {
    }

    @Override
    public void onBarrageLoadComplete() {
    }

    @Override
    public DanmakuPlaceholderEditView getDanmakuPlaceholderEditView() {
        return null;
    }
}
