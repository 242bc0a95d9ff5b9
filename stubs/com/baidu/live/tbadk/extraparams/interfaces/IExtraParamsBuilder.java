// Stand-in for the Ala live SDK's host parameter factory, handed in by the host (com.baidu.live.tbadk.extraparams.interfaces.IExtraParamsBuilder).
package com.baidu.live.tbadk.extraparams.interfaces;

public interface IExtraParamsBuilder {
    IExtraParams build();
}
