package com.baidu.searchbox.feed.ad;

/**
 * Prefetches an ad's landing page ahead of its click. Nothing calls it yet; EMPTY serves while no implementation is injected.
 */
public interface IAdLandingPrefetchProxy {
    IAdLandingPrefetchProxy EMPTY = new IAdLandingPrefetchProxy() {
    };
}
