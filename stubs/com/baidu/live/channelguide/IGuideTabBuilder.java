// Stand-in for the Ala live SDK's channel guide tab factory (com.baidu.live.channelguide.IGuideTabBuilder).
package com.baidu.live.channelguide;

public interface IGuideTabBuilder {
}
