// Stand-in for the Ala live SDK's synced server settings (com.baidu.live.service.AlaSyncSettings):
// the switches the live server hands out; with no server sync here they keep their defaults.
package com.baidu.live.service;

public final class AlaSyncSettings {
    private static final AlaSyncSettings INSTANCE = new AlaSyncSettings();

    /** The general switches (filled by a sync). */
    public SyncData mSyncData = new SyncData();
    /** The live settings the server syncs (player decode mode, ...); null until synced. */
    public com.baidu.live.data.LiveSyncData mLiveSyncData;

    public static AlaSyncSettings getInstance() {
        return INSTANCE;
    }

    public static class SyncData {
        public String mBigHeaderPhotoUrlPrefix;
        public boolean isUseInternalPlayer;
        public boolean isAlaLivePkOpen;
        public String clientIP;
    }
}
