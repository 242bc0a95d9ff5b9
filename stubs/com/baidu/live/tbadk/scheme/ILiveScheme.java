// Stand-in for the Ala live SDK's custom scheme handler (com.baidu.live.tbadk.scheme.ILiveScheme).
package com.baidu.live.tbadk.scheme;

public interface ILiveScheme {
}
