// Stand-in for the Ala live SDK's host-room controller factory, handed in by the host (com.baidu.live.liveroom.middleware.IMasterMiddleWareControllerBuilder).
package com.baidu.live.liveroom.middleware;

public interface IMasterMiddleWareControllerBuilder {
    AbsMasterMiddleWareController build();
}
