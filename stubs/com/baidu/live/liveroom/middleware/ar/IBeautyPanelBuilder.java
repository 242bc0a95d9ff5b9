// Stand-in for the Ala live SDK's beauty panel factory (beauty effects are a device here) (com.baidu.live.liveroom.middleware.ar.IBeautyPanelBuilder).
package com.baidu.live.liveroom.middleware.ar;

public interface IBeautyPanelBuilder {
}
