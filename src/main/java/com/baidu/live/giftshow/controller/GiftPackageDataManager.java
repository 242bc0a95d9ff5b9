/*
 * Process-wide singleton that holds the current gift list and derives two lookups from it, both
 * keyed by the "id" attribute of package items whose type key is 10. updateGiftInfo replaces the
 * list, rebuilds both maps and then dispatches message 2913122, so listeners can read the new
 * state through the getters. The getters return the internal collections themselves, which stay
 * null until the first updateGiftInfo call.
 */
package com.baidu.live.giftshow.controller;

import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGiftListWithCategoryData;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.message.CustomResponsedMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GiftPackageDataManager {
    private List<AlaGiftListWithCategoryData> mDatas;
    private Map<String, GiftPackageConsumeItem> mBarrageIdGiftMap; //气泡主键 -》 礼物ID
    private Map<String, Integer> mBarrageIdCountMap; //气泡主键 -》 气泡数量

    /**
     * Holder's static field is initialised when Holder is first loaded, on the first call here,
     * and JVM class initialisation makes that happen exactly once.
     */
    public static GiftPackageDataManager getInstance() {
        return Holder.instance;
    }

    private GiftPackageDataManager() {

    }

    public static class Holder {
        private static final GiftPackageDataManager instance = new GiftPackageDataManager();

        private Holder() {
        }
    }

    /**
     * Both maps are cleared before rebuilding, so entries from an earlier list never linger.
     */
    private void updateBarrageCount() {
        if (mBarrageIdGiftMap == null) {
            mBarrageIdGiftMap = new HashMap<>();
        }
        mBarrageIdGiftMap.clear();

        if (mBarrageIdCountMap == null) {
            mBarrageIdCountMap = new HashMap<>();
        }
        mBarrageIdCountMap.clear();

        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }

        for (AlaGiftListWithCategoryData data : mDatas) {
            List<AlaGiftItem> items = data.getGiftList();

            if (items == null || items.isEmpty()) {
                continue;
            }

            for (AlaGiftItem item : items) {
                if (item.mPackageInfo == null) {
                    continue;
                }
                if (item.mPackageInfo.type == null) {
                    continue;
                }
                if (item.mPackageInfo.type.key != 10) {
                    continue;
                }

                JSONObject attr = item.mPackageInfo.type.attribute;
                if (attr == null) {
                    continue;
                }

                // optString returns "" when "id" is missing, so all such items share the "" key.
                String key = attr.optString("id");
                // Only the first item seen for each id is kept, in list order, and a later item
                // with the same id adds nothing: two items with id "a" and balances 3 and 5 give a
                // count of 3.
                if (mBarrageIdGiftMap.get(key) == null) {
                    mBarrageIdGiftMap.put(key, new GiftPackageConsumeItem(item.getGift_id(), item.mPackageInfo.itemType,item.isComboGift));
                    mBarrageIdCountMap.put(key, item.mPackageInfo.balance);
                }
            }
        }
    }

    public Map<String, Integer> getBarrageIdCount() {
        return mBarrageIdCountMap;
    }

    public Map<String, GiftPackageConsumeItem> getBarrageIdGiftMap() {
        return mBarrageIdGiftMap;
    }

    public List<AlaGiftListWithCategoryData> getDatas() {
        return mDatas;
    }

    /**
     * Clears contents but keeps the collections, so after this the getters return empty
     * collections rather than null (mDatas only if it was ever created).
     */
    public void release() {
        if (mDatas != null) {
            mDatas.clear();
        }
        if (mBarrageIdGiftMap != null) {
            mBarrageIdGiftMap.clear();
        }
        if (mBarrageIdCountMap != null) {
            mBarrageIdCountMap.clear();
        }
    }

    public void updateGiftInfo(List<AlaGiftListWithCategoryData> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // The caller's list is copied into this manager's own list, so later changes to that list
        // don't reach mDatas, though the elements are shared.
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        // The maps are rebuilt before the message goes out, so listeners reacting to it see maps
        // that match the new list.
        updateBarrageCount();

        CustomResponsedMessage<?> message = new CustomResponsedMessage<>(2913122);
        MessageManager.getInstance().dispatchResponsedMessage(message);

    }
}
