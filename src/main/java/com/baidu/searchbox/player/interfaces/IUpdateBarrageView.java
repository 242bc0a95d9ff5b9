/*
 * Declares the calls a barrage (danmaku) view accepts, so the player can add items, set the edit
 * hint and the hot-phrase list, switch visibility and sending, and report that loading has
 * finished.
 */
package com.baidu.searchbox.player.interfaces;

import androidx.annotation.Nullable;

import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;
import com.baidu.searchbox.danmakulib.widget.DanmakuPlaceholderEditView;

import java.util.List;

public interface IUpdateBarrageView {

    void addBarrage(BaseDanmaku danmaku);

    void setDanmakuEditHint(String danmakuEditHint);

    void setHotDanmakuList(List<String> hotDanmakuList);

    void updateBarrageVisibility(boolean visibility);

    void updateBarrageBtnVisibility();

    void disableBarrageSend(boolean disable, boolean visibilityControlOfBarrageEdit);

    void onBarrageLoadComplete();

    /**
     * May return null, so callers must check before using it.
     */
    @Nullable
    DanmakuPlaceholderEditView getDanmakuPlaceholderEditView();
}
