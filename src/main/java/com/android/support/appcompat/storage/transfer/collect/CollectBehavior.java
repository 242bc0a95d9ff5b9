/*
 * Contract for a source that supplies transfer entries as a list of String arrays.
 */
package com.android.support.appcompat.storage.transfer.collect;

import java.util.List;

public interface CollectBehavior {

    List<String[]> getTransferFile();
}
