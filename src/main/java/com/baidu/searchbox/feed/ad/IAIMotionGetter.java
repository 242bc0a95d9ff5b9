package com.baidu.searchbox.feed.ad;

/**
 * The device's motion readings that an ad request may carry. Nothing calls it yet; EMPTY serves while no implementation is injected.
 */
public interface IAIMotionGetter {
    IAIMotionGetter EMPTY = new IAIMotionGetter() {
    };
}
