package com.baidu.searchbox.live.ioc;

import com.baidu.searchbox.live.gift.IDynamicGift;

/**
 * The injection point of the optional dynamic-gift module (DynamicGiftRuntime's @Inject(force = false)).
 * This app carries no such module, so nothing is handed out and IDynamicGift.Impl uses IDynamicGift.EMPTY.
 */
public class DynamicGiftImpl_Factory {
    private DynamicGiftImpl_Factory() {
    }

    public static IDynamicGift get() {
        return null;
    }
}
