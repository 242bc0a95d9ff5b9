package com.baidu.live.videochat;

/**
 * A co-stream's settings as the room chooses them: whether it starts on the front camera.
 */
public class LiveVideoChatConfig {
    public boolean isFrontCamera = true;
}
