package com.baidu.searchbox.live.service;

import android.view.View;

import com.baidu.live.arch.api.IService;

/**
 * 连麦UI管理
 */
public interface ILiveAudioChatRenderService extends IService {

    /**
     * 返回连麦View
     */
    View getRenderView();
}
