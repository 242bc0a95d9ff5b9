// Stand-in for the Ala live SDK's live list paging factory, handed in by the host (com.baidu.live.liveroom.livepage.ILivePageControllerBuilder).
package com.baidu.live.liveroom.livepage;

public interface ILivePageControllerBuilder {
    ILivePageController build();
}
