// Stand-in for the Ala live SDK's host end-page controller factory, handed in by the host (com.baidu.live.liveroom.middleware.masterend.IMasterEndViewControllerBuilder).
package com.baidu.live.liveroom.middleware.masterend;

public interface IMasterEndViewControllerBuilder {
    AbsMasterEndController build();
}
