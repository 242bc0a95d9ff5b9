/*
 * Declares the direct-chat receiving side on top of the shared lifecycle: accepting or refusing by
 * chat id, setup from person data, listener and recorder.
 */
package com.baidu.live.videochat;

import com.baidu.live.data.AlaLivePersonData;

/**
 * 单视频连麦 - 接收端接口
 */
public interface IDirectLiveVideoChatReceiverController extends ILiveVideoChatLogicController {
    boolean accept(long chatId);

    void initWithData(AlaLivePersonData personData);

    boolean refuse(long chatId);

    void setLiveVideoChatReceiverCallback(IDirectLiveVideoChatReceiverCallback callback);

    void setRecorder(Object obj);
}
