// Stand-in for the Ala live SDK's host end-page controller base (com.baidu.live.liveroom.middleware.masterend.AbsMasterEndController).
package com.baidu.live.liveroom.middleware.masterend;

public abstract class AbsMasterEndController {
}
