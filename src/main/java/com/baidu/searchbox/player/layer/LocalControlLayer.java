package com.baidu.searchbox.player.layer;

import com.baidu.searchbox.player.component.ControlBottomBarComponent;
import com.baidu.searchbox.player.component.VideoControlBackground;
import com.baidu.searchbox.player.component.VideoControlHalfTitle;
import com.baidu.searchbox.player.component.VideoControlPlayBtn;

/**
 * The control panel of a downloaded (local) video: its title, play/pause and the seek bar (no
 * share, speed or mute).
 */
public class LocalControlLayer extends ControlLayer {

    @Override
    public void setupComponent() {
        addComponent(new VideoControlBackground());
        addComponent(mVideoControlHalfTitle = new VideoControlHalfTitle());
        addComponent(new VideoControlPlayBtn());
        addComponent(mControlBottomBarComponent = new ControlBottomBarComponent());
    }
}
