/*
 * Buffers records in memory and writes them to storage in batches. When add finds maxSize items
 * already held, flush first passes them all as one JSONArray to DataUploader under tableType, then
 * empties the list and stores the new item. Only add and flush are synchronized on the list.
 */
package com.baidu.qapm.agent.util;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;

import com.baidu.qapm.agent.harvest.DataUploader;

/**
 * 达到上限后批量写入数据库的内存队列
 */
public class BufferedDataList<E> extends LinkedList<E> {
    private final int tableType;
    private final int maxSize;

    public BufferedDataList(int maxSize, int type) {
        super();
        this.maxSize = maxSize;
        tableType = type;
    }

    @Override
    public synchronized boolean add(E e) {
        Logger.logDebug("插入一条数据到内存..." + "threadId=" + Thread.currentThread().getId());
        // With maxSize 3, the fourth add flushes the first three and then holds only the new one.
        if (size() >= maxSize) {
            flush();
        }
        return super.add(e);
    }

    /**
     * 将这些数据同步到数据库中
     */
    public synchronized void flush() {
        if (size() == 0) {
            Logger.logDebug("");
            return;
        }
        Logger.logDebug("" + size()
                + "; threadId="
                + Thread.currentThread().getId());
        long t = System.currentTimeMillis();

        JSONArray array = new JSONArray();

        // An element that fails to convert is logged and left out of the batch.
        for (int i = 0; i < size(); i++) {
            try {
                /* 封装数据到 JSONArray 中 */
                array.put(get(i));
            } catch (Exception e) {
                Logger.logError("[insertNow]List转Array失败！！" + i, e);
            }
        }
        try {
            /* 将上面封装在 JSONArray 中的数据传给 DataUploader 入库 */
            DataUploader.peekInstance().storeRecords(array, t, tableType);
        } catch (Exception e) {
            Logger.logError("insertNow database error!!!!!", e);
        }

        // The list is cleared even if storeRecords threw, so a failed batch is discarded, not
        // retried.
        clear();
    }

    /* 用于调试 */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        Iterator<E> iterator = iterator();
        while (iterator.hasNext()) {
            b.append(iterator.next().toString());
        }
        return b.toString();
    }
}
