// Stand-in for the Ala live SDK's player callback (com.baidu.live.player.IPlayerCallBack).
package com.baidu.live.player;

public interface IPlayerCallBack {
    void onFirstFrame(int type);
}
