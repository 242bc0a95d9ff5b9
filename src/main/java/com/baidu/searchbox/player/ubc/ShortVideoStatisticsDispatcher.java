/*
 * Forwards the short video player's continue-play events to ShortVideoPlayerEventUbc, passing the
 * inherited mUbcContent. These are the next-video bar being shown or clicked and the next-video
 * button being shown or clicked, with its play flag. Each method does nothing while mUbcContent is
 * null, so events that arrive before the content is set are dropped.
 */
package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;

/**
 * The statistics of the feed's short video players: also of the share panels and of the "next
 * video" bar and buttons.
 */
public class ShortVideoStatisticsDispatcher extends BaseVideoStatisticsDispatcher
        implements IShareLayerUbcDispatcher, IContinuePlayLayerUbcDispatcher {
    public ShortVideoStatisticsDispatcher(@NonNull String playerKey) {
        super(playerKey);
    }

    @Override
    public void showContinueBar() {
        // The same null check opens all four methods, so nothing is reported until the base class
        // holds content.
        if (mUbcContent != null) {
            ShortVideoPlayerEventUbc.showContinueBar(mUbcContent);
        }
    }

    @Override
    public void showContinueButton(boolean play) {
        if (mUbcContent != null) {
            ShortVideoPlayerEventUbc.showContinueButton(mUbcContent, play);
        }
    }

    @Override
    public void clickContinueBar() {
        if (mUbcContent != null) {
            ShortVideoPlayerEventUbc.clickContinueBar(mUbcContent);
        }
    }

    @Override
    public void clickContinueButton(boolean play) {
        if (mUbcContent != null) {
            ShortVideoPlayerEventUbc.clickContinueButton(mUbcContent, play);
        }
    }
}
