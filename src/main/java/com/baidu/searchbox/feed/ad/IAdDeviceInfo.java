package com.baidu.searchbox.feed.ad;

/**
 * Device facts that ad requests carry. Nothing calls it yet; EMPTY serves while no implementation is injected.
 */
public interface IAdDeviceInfo {
    IAdDeviceInfo EMPTY = new IAdDeviceInfo() {
    };
}
