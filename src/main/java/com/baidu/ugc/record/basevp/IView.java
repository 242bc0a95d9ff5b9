package com.baidu.ugc.record.basevp;

/**
 * 基类  V层
 *
 */
public interface IView<T> {

}
