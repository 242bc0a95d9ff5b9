/*
 * Implements the CollectBehavior contract for supplying transfer entries.
 */
package com.android.support.appcompat.storage.transfer.collect;

import java.util.List;

public class UgcCollector implements CollectBehavior {

    @Override
    public List<String[]> getTransferFile() {
        return null;
    }
}
