/*
 * Base handler for the stages of a video post, linked into a chain. Each stage shares one
 * VideoPostManagerData, carries its share of total progress and reports to one listener. A
 * subclass's handle does its work and then calls nextChain. nextChain reports this stage finished
 * and runs the next stage synchronously; a failure report does not advance the chain.
 */
package com.baidu.ugc.post;

import android.util.Pair;

import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.PageInfo;
import com.baidu.ugc.post.data.VideoPostManagerData;

import java.util.LinkedList;

/**
 * 责任链设计模式（Chain of Responsibility Pattern）
 * <p>
 * 责任链模式处理器基类
 */

public abstract class BasePostChain implements IChain {

    public VideoPostManagerData mVideoPostManagerData;
    public IChain mNextChain;
    //当前模块的占比
    private int mPercentage;
    private IChain.OnStateChangedListener mOnStateChangedListener;

    /**
     * Log key-value pairs, seeded with the post's log type when data is present.
     */
    public LinkedList<Pair<String, Object>> pairs = new LinkedList<Pair<String, Object>>();

    public BasePostChain(VideoPostManagerData videoPostManagerData, int percentage, IChain.OnStateChangedListener onStateChangedListener) {
        mVideoPostManagerData = videoPostManagerData;
        mPercentage = percentage;
        mOnStateChangedListener = onStateChangedListener;
        if (mVideoPostManagerData != null) {
            pairs.add(new Pair<String, Object>("type", mVideoPostManagerData.getLogType()));
        }
    }

    @Override
    public void next(IChain chain) {
        mNextChain = chain;
    }

    @Override
    public void handle() {
    }

    /**
     * Finish is reported before the next stage starts, so this stage's share is counted first. A
     * stage with no successor only reports.
     */
    public void nextChain() {
        end();
        if (mNextChain != null) {
            mNextChain.handle();
        }
    }

    public void end() {
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onChainFinished(mPercentage);
        }
    }

    /**
     * Passes this stage's share along with its own progress so the listener can scale it.
     */
    public void notifyPostProgress(int per) {
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onProgressChanged(mPercentage, per);
        }
    }

    public void handlePostVideoFail() {
        handlePostVideoFail("", null, null);
    }

    public void handlePostVideoFail(final String error, ErrorLogInfo errorInfo, PageInfo pageInfo) {
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onFail(error, this, errorInfo, pageInfo);
        }
    }

}
