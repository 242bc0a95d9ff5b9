/*
 * Gives IDynamicGift.Impl its implementation through a static getter that returns whatever
 * DynamicGiftImpl_Factory.get() provides.
 */
package com.baidu.searchbox.live.gift;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.searchbox.live.ioc.DynamicGiftImpl_Factory;

@Autowired
public class DynamicGiftRuntime {

    private static final DynamicGiftRuntime sInstance = new DynamicGiftRuntime();

    @Inject(force = false)
    public static IDynamicGift getDynamicGift() {
        return DynamicGiftImpl_Factory.get();
    }
}
