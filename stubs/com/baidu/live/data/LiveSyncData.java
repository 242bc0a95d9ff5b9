// Stand-in for the live SDK's LiveSyncData (not served by any registry): the live settings the server syncs.
package com.baidu.live.data;

public class LiveSyncData {
    public PlayerConfig playerConfig;
}
