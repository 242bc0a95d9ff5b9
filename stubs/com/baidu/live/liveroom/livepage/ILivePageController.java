// Stand-in for the Ala live SDK's live list paging (the lives to swipe to), implemented by the host (com.baidu.live.liveroom.livepage.ILivePageController).
package com.baidu.live.liveroom.livepage;

public interface ILivePageController {
    boolean isBdLivePageValid();

    void sendGetLivePageReq(String source, int pn, int pageSize, ILivePageCallBack callback);
}
