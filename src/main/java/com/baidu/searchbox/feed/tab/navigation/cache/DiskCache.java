/*
 * Persists the four tab-navigation lists (types 0 to 3) as protobuf files through
 * FeedSimpleKVFilePersister and rebuilds MultiTabItemInfo lists from them. Reads go through
 * getAll, which parses the file for the type. When the file yields nothing, getAll may fall back
 * to the added or unadded tab data held in FeedConfig.Channel and write that data back to disk.
 * Writes go through clear and clearAndSave, which convert the whole list to protobuf and write the
 * file from a task on the QueueWork executor. Single-item operations do nothing here.
 */
package com.baidu.searchbox.feed.tab.navigation.cache;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.FeedSimpleKVFilePersister;
import com.baidu.searchbox.feed.tab.navigation.pbfile.MultiTabItemDataProto;
import com.baidu.searchbox.feed.tab.navigation.utils.FeedTabBubbleManager;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

public class DiskCache implements ICache {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private static final String TAG = "DiskCache";

    /**
     * Never returns null: every path that ends without items, including unknown types, yields a
     * new empty list.
     */
    private List<MultiTabItemInfo> getDataFromFile(final int type) {
        long start = System.currentTimeMillis();

        boolean useDiskCache = FeedConfig.Channel.get().getUseDiskCache();
        List<MultiTabItemInfo> itemList = null;
        // The do/while(false) block exists so each break can skip the server-config fallback
        // below.
        do {
            //use multi disk cache ?
            if (useDiskCache) {
                //try to get multi-tab list from disk cache
                MultiTabItemDataProto.MultiTabItemDataList list = loadMultiTabItemDataFromFile(type);
                // A parsed file with at least one entry wins outright, even if filtering in
                // getTabItemInfoList leaves the result empty.
                if (list != null && list.getMultiTabItemDataCount() > 0) {
                    itemList = getTabItemInfoList(list);
                    break;
                }

                String targetFileName = getFileNameByType(type);
                // For types other than 0, a file that exists but holds no entries, such as the
                // zero-byte file written by clear, is taken as a real empty list and is not
                // refilled from config. Type 0 always falls through to the config.
                if (FeedSimpleKVFilePersister.getPersister().isTargetExist(targetFileName) && (type != 0)) {
                    itemList = null;
                    break;
                }
            }

            //try to get multi-tab list from server config
            if (type == 0) {
                // Type 0 falls back to the added tabs from FeedConfig.Channel. Writing them to
                // disk makes the next read take the file path instead.
                MultiTabItemDataProto.MultiTabItemDataList tabItemDataList = FeedConfig.Channel.get().getAddedTabData();
                if (tabItemDataList != null && tabItemDataList.getMultiTabItemDataCount() > 0) {
                    itemList = getTabItemInfoList(tabItemDataList);
                    if (useDiskCache) {
                        //save list to file
                        saveMultiTabItemDataToFile(tabItemDataList, 0);
                    }
                }
            } else if (type == 1) {
                // Type 1 uses the unadded tabs. Types 2 and 3 have no fallback and end empty.
                MultiTabItemDataProto.MultiTabItemDataList tabItemDataList = FeedConfig.Channel.get().getUnAddedTabData();
                if (tabItemDataList != null && tabItemDataList.getMultiTabItemDataCount() > 0) {
                    itemList = getTabItemInfoList(tabItemDataList);
                    if (useDiskCache) {
                        //save list to file
                        saveMultiTabItemDataToFile(tabItemDataList, 1);
                    }
                }
            }
        } while (false);

        long end = System.currentTimeMillis();

        if (DEBUG) {
            Log.d(TAG, "Load data from cache file, time = " + (end-start) + " ms");
        }
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    /**
     * get protobuf version multi tab item data list
     */
    private MultiTabItemDataProto.MultiTabItemDataList getProtoBufTabItemDataList(List<MultiTabItemInfo> tabItemInfoList) {
        // Returns null for a null or empty list, and saveMultiTabItemDataToFile turns that null
        // into a zero-byte file.
        if (tabItemInfoList == null || tabItemInfoList.size() == 0) {
            return null;
        }

        int size = tabItemInfoList.size();
        MultiTabItemDataProto.MultiTabItemDataList.Builder listBuilder = MultiTabItemDataProto.MultiTabItemDataList.newBuilder();
        MultiTabItemDataProto.MultiTabItemData.Builder tabDataBuilder;

        for (int i = 0; i < size; ++i) {
            tabDataBuilder = MultiTabItemDataProto.MultiTabItemData.newBuilder();
            tabDataBuilder.setId(tabItemInfoList.get(i).mId);
            tabDataBuilder.setName(tabItemInfoList.get(i).mTitle);
            tabDataBuilder.setBundleId(tabItemInfoList.get(i).mBundleId);
            tabDataBuilder.setModuleName(tabItemInfoList.get(i).mModuleName);
            tabDataBuilder.setBundleVersion(tabItemInfoList.get(i).mBundleVersion);
            // Booleans are stored as the strings "1" or "0", and tip times as decimal strings, so
            // mNewTipStartTime 1500 becomes "1500". getTabItemInfoList reverses both encodings.
            tabDataBuilder.setIsNewTip(tabItemInfoList.get(i).isNewTip ? "1" : "0");
            tabDataBuilder.setNewTipStartTime(tabItemInfoList.get(i).mNewTipStartTime + "");
            tabDataBuilder.setNewTipEndTime(tabItemInfoList.get(i).mNewTipEndTime + "");
            tabDataBuilder.setCanDelete(tabItemInfoList.get(i).canDelete ? "1" : "0");
            tabDataBuilder.setCanDegrade(tabItemInfoList.get(i).canDegrade ? "1" : "0");
            tabDataBuilder.setCanTTS(tabItemInfoList.get(i).canTTS ? "1" : "0");
            tabDataBuilder.setNormalColor(tabItemInfoList.get(i).normalColor);
            tabDataBuilder.setSelectColor(tabItemInfoList.get(i).selectColor);
            tabDataBuilder.setIndicatorColor(tabItemInfoList.get(i).indicatorColor);
            tabDataBuilder.setUrl(tabItemInfoList.get(i).mUrl);
            tabDataBuilder.setNaView(tabItemInfoList.get(i).mNativeView);
            tabDataBuilder.setBubble(tabItemInfoList.get(i).bubbleGuideJsonStr);
            tabDataBuilder.setMarkType(tabItemInfoList.get(i).markType);
            tabDataBuilder.setMarkStart(tabItemInfoList.get(i).markStart);
            tabDataBuilder.setMarkEnd(tabItemInfoList.get(i).markEnd);

            listBuilder.addMultiTabItemData(tabDataBuilder.build());
        }

        return listBuilder.build();
    }

    /**
     * get multi tab list from list of MultiTabItemData(proto buf data list)
     */
    private List<MultiTabItemInfo> getTabItemInfoList(MultiTabItemDataProto.MultiTabItemDataList list) {
        // Returns null only for a null or empty proto list. When entries exist the result is a
        // list, which may be empty after filtering.
        if (list == null || list.getMultiTabItemDataCount() == 0) {
            return null;
        }

        int size = list.getMultiTabItemDataCount();
        List<MultiTabItemInfo> tabItemInfoList = new ArrayList<>(size);
        MultiTabItemInfo itemInfo;
        for (int i = 0; i < size; ++i) {
            itemInfo = new MultiTabItemInfo();
            itemInfo.mTitle = list.getMultiTabItemData(i).getName();
            itemInfo.mId = list.getMultiTabItemData(i).getId();
            itemInfo.mBundleId = list.getMultiTabItemData(i).getBundleId();
            itemInfo.mModuleName = list.getMultiTabItemData(i).getModuleName();
            itemInfo.mBundleVersion = list.getMultiTabItemData(i).getBundleVersion();
            // Flags decode asymmetrically. isNewTip and canTTS are true only for exactly "1",
            // while canDelete and canDegrade are true for anything but "0". An unset, empty field
            // therefore gives canTTS false but canDelete true.
            itemInfo.isNewTip = TextUtils.equals(list.getMultiTabItemData(i).getIsNewTip(), "1");
            // Tip times are parsed back from the decimal strings written by
            // getProtoBufTabItemDataList.
            itemInfo.mNewTipStartTime = FeedUtil.convertStringToLongSafe(list.getMultiTabItemData(i).getNewTipStartTime());
            itemInfo.mNewTipEndTime = FeedUtil.convertStringToLongSafe(list.getMultiTabItemData(i).getNewTipEndTime());
            itemInfo.canDelete = !TextUtils.equals(list.getMultiTabItemData(i).getCanDelete(), "0");
            itemInfo.canDegrade = !TextUtils.equals(list.getMultiTabItemData(i).getCanDegrade(), "0");
            itemInfo.canTTS = TextUtils.equals(list.getMultiTabItemData(i).getCanTTS(), "1");
            itemInfo.normalColor = list.getMultiTabItemData(i).getNormalColor();
            itemInfo.selectColor = list.getMultiTabItemData(i).getSelectColor();
            itemInfo.indicatorColor = list.getMultiTabItemData(i).getIndicatorColor();
            itemInfo.mUrl = list.getMultiTabItemData(i).getUrl();
            itemInfo.mNativeView = list.getMultiTabItemData(i).getNaView();
            itemInfo.bubbleGuideJsonStr = list.getMultiTabItemData(i).getBubble();
            // The bubble guide is registered with FeedTabBubbleManager during decoding, before the
            // filter below, so items the filter drops still register their bubble.
            if (!TextUtils.isEmpty(itemInfo.bubbleGuideJsonStr)) {
                FeedTabBubbleManager.getInstance().setTabBubbleGuide(itemInfo.bubbleGuideJsonStr, itemInfo.mId);
            }
            itemInfo.markType = list.getMultiTabItemData(i).getMarkType();
            itemInfo.markStart = list.getMultiTabItemData(i).getMarkStart();
            itemInfo.markEnd = list.getMultiTabItemData(i).getMarkEnd();

            // Tabs with a native view are kept only if FeedUtil.isViewAvailable accepts them or
            // they have a URL. Tabs without a native view are always kept.
            // TabNavCacheHelper.updateMemCache applies the same rule.
            if (!TextUtils.isEmpty(itemInfo.mNativeView)) {
                if (FeedUtil.isViewAvailable(itemInfo) || !TextUtils.isEmpty(itemInfo.mUrl)) {
                    tabItemInfoList.add(itemInfo);
                }
            } else {
                tabItemInfoList.add(itemInfo);
            }
        }

        return tabItemInfoList;
    }

    /**
     * load MultiTabItemDataList proto buf object from disk cache
     * attention:this method may return null, cause it's pb file may have exception ,we can handle
     * the null pointer exception by ourselves
     */
    private MultiTabItemDataProto.MultiTabItemDataList loadMultiTabItemDataFromFile(int type) {
        // Unknown types have no file name and yield null.
        String fileName = getFileNameByType(type);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        byte[] bytes = FeedSimpleKVFilePersister
                .getPersister().getByteArrayFromFileSync(fileName);
        MultiTabItemDataProto.MultiTabItemDataList tabItemDataList = null;
        try {
            // A parse failure leaves the result null and deletes the file, so a corrupt file is
            // not parsed again on later reads.
            tabItemDataList = MultiTabItemDataProto.MultiTabItemDataList.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            if (DEBUG) {
                Log.e(TAG, "Load multitab pb data exception, message = " + e.getMessage());
                e.printStackTrace();
            }
            //remove pb file from disk
            FeedSimpleKVFilePersister.getPersister().deleteFileSync(fileName);
        }

        return tabItemDataList;
    }


    /**
     * save multi tab item data list to disk cache
     * attention:if param tabItemDataList is null or size is zero, it will remove multi tab data,
     * file to empty bytes
     */
    private void saveMultiTabItemDataToFile(MultiTabItemDataProto.MultiTabItemDataList tabItemDataList, final int type) {
       // Unknown types are ignored without writing anything.
       String fileName = getFileNameByType(type);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        byte[] byteArray;
        // A null or empty list is still written, as zero bytes, so the file keeps existing.
        // getDataFromFile relies on that existence to return an empty list for types other than 0
        // instead of refilling from config.
        if (tabItemDataList == null || tabItemDataList.getMultiTabItemDataCount() == 0) {
            //save empty data
            byteArray = new byte[0];
        } else {
            byteArray = tabItemDataList.toByteArray();
        }

        // Runs on the calling thread. getDataFromFile calls it directly during a read, while
        // saveMultiTabItemList calls it from inside the executor task.
        FeedSimpleKVFilePersister.getPersister().putByteArrayToFileSync(fileName, byteArray);
    }

    /**
     * Both the conversion and the write happen inside the task, so the list is read when the task
     * runs. Callers should pass a list that nothing changes afterwards, as TabNavCacheHelper does
     * with the copy from MemCache.getAll.
     */
    private void saveMultiTabItemList(final List<MultiTabItemInfo> list, final int type) {
        QueueWork.singleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MultiTabItemDataProto.MultiTabItemDataList protoList = getProtoBufTabItemDataList(list);
                saveMultiTabItemDataToFile(protoList, type);
            }
        });
    }

    /**
     * Disk storage works only on whole lists: put, putAll, get and remove do nothing or return
     * null, and isEmpty always answers false.
     */
    @Override
    public void put(MultiTabItemInfo itemInfo, int type) {

    }

    @Override
    public void putAll(List<MultiTabItemInfo> list, int type) {

    }

    @Override
    public MultiTabItemInfo get(String id, int type) {
        return null;
    }

    @Override
    public List<MultiTabItemInfo> getAll(int type) {
        return getDataFromFile(type);
    }

    @Override
    public MultiTabItemInfo remove(String id, int type) {
        return null;
    }

    @Override
    public void clear(int type) {
        // Clearing writes a zero-byte file rather than deleting it, which keeps types other than 0
        // empty on the next read.
        saveMultiTabItemList(null, type);
    }

    @Override
    public void clearAndSave(List<MultiTabItemInfo> list, int type) {
        // Replaces the whole file for the type; a null or empty list behaves like clear.
        saveMultiTabItemList(list, type);
    }

    @Override
    public boolean isEmpty(int type) {
        return false;
    }

    /**
     * Maps types 0 to 3 to their file names. Any other type gives null, which load and save treat
     * as nothing to do.
     */
    private String getFileNameByType(int type) {
        String fileName = null;
        switch(type) {
            case 0:
                fileName = "feed_multitem_data.pb";
                break;
            case 1:
                fileName = "feed_unadded_multitem_data.pb";
                break;
            case 2:
                fileName = "feed_offline_multitem_data.pb";
                break;
            case 3:
                fileName = "feed_city_multitem_data.pb";
                break;
        }

        return fileName;
    }

}
