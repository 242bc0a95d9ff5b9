// Stand-in for the IM SDK's public account manager: the accounts the in-process IM knows, by id.
package com.baidu.android.imsdk.pubaccount;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PaManager {
    private static final Map<Long, PaInfo> ACCOUNTS = new HashMap<>();

    /** The account of an id; an unknown id gets a new account with that id and no name yet. */
    public static synchronized PaInfo getPaInfo(Context context, long paId) {
        PaInfo info = ACCOUNTS.get(paId);
        if (info == null) {
            info = new PaInfo();
            info.setPaId(paId);
            ACCOUNTS.put(paId, info);
        }
        return info;
    }
}
