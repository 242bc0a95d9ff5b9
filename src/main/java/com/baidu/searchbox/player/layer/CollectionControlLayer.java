/*
 * Builds the control components for a collection player layer: background, half and full titles,
 * play button, bottom bar, speed button, speed menu, speed tip and mute button.
 */
package com.baidu.searchbox.player.layer;

import com.baidu.searchbox.player.component.ControlBottomBarComponent;
import com.baidu.searchbox.player.component.MuteBtnComponent;
import com.baidu.searchbox.player.component.VideoControlBackground;
import com.baidu.searchbox.player.component.VideoControlFullTitle;
import com.baidu.searchbox.player.component.VideoControlHalfTitle;
import com.baidu.searchbox.player.component.VideoControlPlayBtn;
import com.baidu.searchbox.player.component.VideoControlSpeedBtn;
import com.baidu.searchbox.player.component.VideoControlSpeedTip;
import com.baidu.searchbox.player.ui.VideoSpeedMenuView;

public class CollectionControlLayer extends ControlLayer {

    @Override
    public void setupComponent() {
        addComponent(new VideoControlBackground());
        // The half title, bottom bar, speed button, speed menu, speed tip and mute button are also
        // stored in inherited fields; the background, full title and play button are added without
        // a reference.
        mVideoControlHalfTitle = new VideoControlHalfTitle();
        addComponent(mVideoControlHalfTitle);
        addComponent(new VideoControlFullTitle());
        addComponent(new VideoControlPlayBtn());
        mControlBottomBarComponent = new ControlBottomBarComponent();
        addComponent(mControlBottomBarComponent);
        mVideoControlSpeedBtn = new VideoControlSpeedBtn();
        // The speed button is created first, but the menu is added before it.
        mSpeedMenuView = new VideoSpeedMenuView();
        addComponent(mSpeedMenuView);
        addComponent(mVideoControlSpeedBtn);
        mVideoControlSpeedTip = new VideoControlSpeedTip();
        addComponent(mVideoControlSpeedTip);
        mMuteBtnComponent = new MuteBtnComponent();
        addComponent(mMuteBtnComponent);
    }
}
