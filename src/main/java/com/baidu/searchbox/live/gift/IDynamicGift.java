/*
 * Defines the operations on dynamic gift resources: storage space checks, per-resource access
 * records, cleanup and lookup by id or resource path. EMPTY is a do-nothing implementation. Impl
 * resolves the real one once through DynamicGiftRuntime and falls back to EMPTY, so callers of
 * Impl.get() never receive null.
 */
package com.baidu.searchbox.live.gift;

import com.baidu.live.utils.download.DownloadData;

import java.util.List;

public interface IDynamicGift {

    /**
     * Every query here returns false or null and every command does nothing, so callers of the
     * returned objects and lists must still handle null.
     */
    IDynamicGift EMPTY = new IDynamicGift() {
        @Override
        public boolean checkSpace(DownloadData data) {
            return false;
        }

        @Override
        public void releaseStorageCleanUp() {

        }

        @Override
        public void saveEnterMedieLiveTime() {

        }

        @Override
        public Object getAlaDynamicGift(String id) {
            return null;
        }

        @Override
        public String getGiftId(String dynamicResPath) {
            return null;
        }

        @Override
        public boolean dynamicGiftIsLandScape(String dynamicResId) {
            return false;
        }

        @Override
        public List<GiftDynamicAccessData> getGiftDynamicResAccessDatas() {
            return null;
        }

        @Override
        public void updateAccess(String dynamicKey, int branch) {

        }

        @Override
        public void updateAccess(String dynamicKey, long lastAccessed, int branch) {

        }

        @Override
        public void cleanAccess(String dynamicKey) {

        }

        @Override
        public void cleanOldPath() {

        }

        @Override
        public void cleanDynamicResImpl(String id) {

        }

        @Override
        public Object getAlaDynamicGiftAndNativeData(String id) {
            return null;
        }
    };

    boolean checkSpace(DownloadData data);

    void releaseStorageCleanUp();

    void saveEnterMedieLiveTime();

    Object getAlaDynamicGift(String id);

    String getGiftId(String dynamicResPath);

    boolean dynamicGiftIsLandScape(String dynamicResId);

    List<GiftDynamicAccessData> getGiftDynamicResAccessDatas();

    void updateAccess(String dynamicKey, int branch);

    void updateAccess(String dynamicKey, long lastAccessed, int branch);

    void cleanAccess(String dynamicKey);

    void cleanOldPath();

    void cleanDynamicResImpl(String id);

    Object getAlaDynamicGiftAndNativeData(String id);

    /**
     * Holder for the shared instance; the static field is filled once, when this class is first
     * loaded.
     */
    final class Impl {

        private static IDynamicGift sIDynamicGift = DynamicGiftRuntime.getDynamicGift();

        private Impl() {

        }

        public static IDynamicGift get() {
            // A null from the runtime is replaced by EMPTY and stored, so every later call also
            // gets EMPTY.
            if (sIDynamicGift == null) {
                sIDynamicGift = IDynamicGift.EMPTY;
            }
            return sIDynamicGift;
        }
    }
}
