// Stand-in for the Ala live SDK's location factory, handed in by the host (com.baidu.live.tbadk.location.interfaces.ILocationBuilder).
package com.baidu.live.tbadk.location.interfaces;

public interface ILocationBuilder {
    ILocation build();
}
