package com.baidu.searchbox.player.ad;

import com.baidu.searchbox.player.component.ControlBottomBarComponent;
import com.baidu.searchbox.player.component.MuteBtnComponent;
import com.baidu.searchbox.player.component.VideoControlBackground;
import com.baidu.searchbox.player.component.VideoControlPlayBtn;
import com.baidu.searchbox.player.layer.ControlLayer;

/**
 * The control panel of an ad video: play/pause, the seek bar and mute, without the title, share
 * and speed parts of the feed's panel.
 */
public class AdControlLayer extends ControlLayer {

    @Override
    public void setupComponent() {
        addComponent(new VideoControlBackground());
        addComponent(new VideoControlPlayBtn());
        addComponent(mControlBottomBarComponent = new ControlBottomBarComponent());
        addComponent(mMuteBtnComponent = new MuteBtnComponent());
    }
}
