/*
 * Contract for requesting a list by live id, quitting and releasing resources.
 */
package com.baidu.live.giftshow.controller;

public interface IGiftPackageController {
    void requestList(String liveId);
    void onQuit();
    void release();
}
