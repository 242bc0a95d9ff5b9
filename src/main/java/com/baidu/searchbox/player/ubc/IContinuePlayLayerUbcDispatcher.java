package com.baidu.searchbox.player.ubc;

/**
 * The statistics of a player's "play the next video" bar and buttons.
 */
public interface IContinuePlayLayerUbcDispatcher {
    void showContinueBar();

    void showContinueButton(boolean play);

    void clickContinueBar();

    void clickContinueButton(boolean play);
}
