package com.baidu.searchbox.player.ubc;

/**
 * The statistics of a player's control panel and its components.
 */
public interface IControlLayerUbcDispatcher {
    void onPanelVisibilityChanged(boolean isFullMode);

    void onSeekBarDrags(int fromPosition, int toPosition);

    void onClarityChange(String fromClarity, String toClarity);

    void onShare();

    void onVideoDownload(int downloadStatus);

    void onBackExit(long startPlayTime);

    void onChangedBrightVolumeSeek(String type);
}
