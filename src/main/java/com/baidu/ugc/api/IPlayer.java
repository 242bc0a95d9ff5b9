package com.baidu.ugc.api;

/**
 * A video player that the host may hand to the capture module (IPoxy.createIPlayer); the module
 * falls back to its own player when the host gives none.
 */
public interface IPlayer {
}
