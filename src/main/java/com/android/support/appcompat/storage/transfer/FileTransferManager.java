/*
 * Lazily created singleton that collects transfer entries. register appends each String[] entry to
 * an in-memory list in call order, so registering the same list twice keeps both copies.
 */
package com.android.support.appcompat.storage.transfer;

import java.util.ArrayList;
import java.util.List;

public class FileTransferManager {

    private static volatile FileTransferManager mInstance = null;
    private List<String[]> mTransferList = new ArrayList<>();

    public static FileTransferManager getInstance() {
        // Double-checked locking: because the field is volatile, this unsynchronized first check
        // sees a fully built instance.
        if (mInstance == null) {
            synchronized (FileTransferManager.class) {
                if (mInstance == null) {
                    mInstance = new FileTransferManager();
                }
            }
        }
        return mInstance;
    }

    public static void launchTransfer() {

    }

    public void register(List<String[]> files) {
        mTransferList.addAll(files);
    }
}
