/*
 * Contract for chained handlers: next links a successor and handle runs the stage. Nested
 * listeners receive progress, failure and finish with the stage's percentage, and post success
 * with the video item.
 */
package com.baidu.ugc.post;

import com.baidu.ugc.editvideo.data.VideoItemData;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.PageInfo;

/**
 * 责任链设计模式（Chain of Responsibility Pattern）
 * 
 * 责任链模式处理器接口
 */

public interface IChain {
    public void next(IChain chain);

    public void handle();

    public interface OnStateChangedListener {
        public void onProgressChanged(int percentage, int per);

        public void onFail(String error, IChain chain, ErrorLogInfo errorInfo, PageInfo pageInfo);

        public void onChainFinished(int percentage);
    }

    public interface OnPostSuccessListener {
        public void onSuccess(VideoItemData data);
    }

}
