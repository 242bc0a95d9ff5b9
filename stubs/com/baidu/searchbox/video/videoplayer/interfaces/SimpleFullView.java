// Stand-in for the old video player's empty full-screen view (com.baidu.searchbox.video.videoplayer.interfaces): the
// view of the kinds without a full screen of their own and the base of SlideFullView; it shows nothing by itself.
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

public class SimpleFullView extends FrameLayout implements IFullUpdateView {
    public SimpleFullView(Context context) {
        super(context);
    }

    public SimpleFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public View getControlPannelView() {
        return null;
    }

    @Override
    public FrameLayout getADLayout() {
        return null;
    }

    @Override
    public boolean touchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void updateView(PlayerStatusEnum.PlayerCond cond, int position) {
    }

    @Override
    public void syncView(String action) {
    }

    @Override
    public void switchView(boolean isHalf) {
    }

    @Override
    public void refreshViewStatus() {
    }

    @Override
    public void initializeDefaultViewsStatus() {
    }

    @Override
    public void setVideoUpdateStrategy(IVideoUpdateStrategy strategy) {
    }

    @Override
    public void showNetTips(VPlayer.NetTipConfirm confirm) {
    }

    @Override
    public void removeNetTips() {
    }

    @Override
    public void showPoster() {
    }

    @Override
    public void hidePoster() {
    }

    @Override
    public void removePoster() {
    }

    @Override
    public boolean isPosterVisible() {
        return false;
    }

    @Override
    public void showAD() {
    }

    @Override
    public void doAdBack() {
    }

    @Override
    public void setAdViewVisibility(int visibility) {
    }

    @Override
    public void startAdCountDown() {
    }

    @Override
    public void stopAdCountDown() {
    }

    @Override
    public void setLoadingVisible(int visibility) {
    }

    @Override
    public void setPlayBtnVisible(boolean visible) {
    }

    @Override
    public void hidePlayBtn() {
    }

    @Override
    public void setAnimLogVisible(boolean visible) {
    }

    @Override
    public void setThumbSeekBarVisibility(boolean visible) {
    }

    @Override
    public void updateSeekBarVisibility(boolean visible) {
    }

    @Override
    public void updateExpandBtnVisibility(boolean visible) {
    }

    @Override
    public void updateDanmuBtnState(boolean first, boolean second) {
    }

    @Override
    public void updatePlayBtnState() {
    }

    @Override
    public void updateCenterPlayBtnState() {
    }

    @Override
    public void updateMuteBtnState() {
    }

    @Override
    public void updateVideoMute() {
    }

    @Override
    public void updateVideoMuteImg() {
    }

    @Override
    public void hideMuteBtn() {
    }

    @Override
    public void controlMuteViewStatus(boolean visible) {
    }

    @Override
    public void forceHidePlayEndUI() {
    }

    @Override
    public void resumeContinuePlay() {
    }

    @Override
    public void stopContinuePlay() {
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
