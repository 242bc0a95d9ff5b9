// Stand-in for the Ala live SDK's player set-up hook (com.baidu.live.player.IPlayerInitController).
package com.baidu.live.player;

public interface IPlayerInitController {
}
