// Stand-in for the Ala live SDK's network factory, handed in by the host (com.baidu.live.adp.lib.network.http.interfaces.INetWorkBuilder).
package com.baidu.live.adp.lib.network.http.interfaces;

public interface INetWorkBuilder {
    INetWork build();
}
