// Stand-in for the Ala SDK's unique tag (com.baidu.live.adp.BdUniqueId): tells one page's or model's
// messages from another's.
package com.baidu.live.adp;

import java.util.concurrent.atomic.AtomicInteger;

public final class BdUniqueId {
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private final int mId;

    private BdUniqueId(int id) {
        mId = id;
    }

    public static BdUniqueId gen() {
        return new BdUniqueId(NEXT.getAndIncrement());
    }

    public int getId() {
        return mId;
    }
}
