// Stand-in for the old video player's full-screen view contract (com.baidu.searchbox.video.videoplayer.interfaces):
// the half-screen contract, the barrage views and what only the full screen shows (BdVideoMainView, SlideFullView).
package com.baidu.searchbox.video.videoplayer.interfaces;

import com.baidu.searchbox.player.interfaces.IUpdateBarrageView;

public interface IFullUpdateView extends IUpdateView, IUpdateBarrageView {
    void toggleVisibility(int visibility);

    void toggleClarityList();

    void setClarityVisible(boolean visible);

    void setDownloadBtnVisible(boolean visible);

    void setRotateCacheVisiable(int visibility);

    void setPlayEndViewVisiable(boolean visible);

    void showPlayEndView();

    void showNextVideoTipIfNeed();

    void hideVideoMuteView();

    void addNewPlayerGuideView();

    void removeNewPlayerGuide();

    void updateTitleBarShareVisibility();
}
