package com.baidu.ugc.record.basevp;

import androidx.annotation.NonNull;

/**
 * 基类  P层
 *
 */
public interface IPresenter<T> {

    /**
     * 初始化这个P,将V层对象引用至P中
     *
     * @param view
     */
    void initialize(@NonNull T view);

    /**
     * pause 时回调
     */
    void pause();

    /**
     * resume 时回调
     */
    void resume();

    /**
     * destroy时回调
     */
    void destroy();
}
