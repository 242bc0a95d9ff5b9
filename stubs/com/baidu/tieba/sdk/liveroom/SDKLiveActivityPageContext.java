// Stand-in for the live SDK's live activity page context (com.baidu.tieba.sdk.liveroom.SDKLiveActivityPageContext).
package com.baidu.tieba.sdk.liveroom;

public class SDKLiveActivityPageContext {
}
