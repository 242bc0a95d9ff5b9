// Stand-in for the Ala live SDK's host-room controller base (com.baidu.live.liveroom.middleware.AbsMasterMiddleWareController).
package com.baidu.live.liveroom.middleware;

public abstract class AbsMasterMiddleWareController {
}
