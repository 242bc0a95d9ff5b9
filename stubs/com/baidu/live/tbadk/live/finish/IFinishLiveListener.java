// Stand-in for the Ala live SDK's live-finished listener (com.baidu.live.tbadk.live.finish.IFinishLiveListener).
package com.baidu.live.tbadk.live.finish;

public interface IFinishLiveListener {
}
