/*
 * Contract for a gift panel controller: it supplies its panel and small-gift views, follows
 * screen, direction and mode changes, and is torn down by onDestroy.
 */
package com.baidu.live.giftshow.controller;

import android.view.View;

import java.io.IOException;

public interface IAlaGiftPanelController {
    View getGiftShowPanelView();

    void onScreenSizeChange();

    void onDestroy() throws IOException;

    View getSmallGiftAnimView();
    void setSmallGiftMode(boolean isSmallGiftMode);
    void setDanmuOpen(boolean isOpen);
    void clearAlaGraffiti();

    void setLiveScreenDirection(int direction);

    void updateParamWhenShowPanelChanged(boolean isShowPanel);
}
