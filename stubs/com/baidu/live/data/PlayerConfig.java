// Stand-in for the live SDK's PlayerConfig (not served by any registry): the player settings the live server syncs.
package com.baidu.live.data;

public class PlayerConfig {
    /** The decode mode (0: the player's default). */
    public int decodeMode;
}
