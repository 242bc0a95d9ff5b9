/*
 * Wires the app-info dependency for live storage. The constructor fills the injected holder with a
 * provider, so the holder is ready as soon as the component exists.
 */
package com.baidu.searchbox.live.storage.di;

import com.baidu.pyramid.annotation.Inject;
import com.baidu.pyramid.annotation.component.Component;
import com.baidu.pyramid.annotation.component.DefaultHolder;
import com.baidu.pyramid.annotation.component.Holder;

@Component
public class LiveStorageAppInfoComponent {

    @Inject
    public Holder<LiveStorageAppInfoInterface> appInfo;


    public LiveStorageAppInfoComponent() {
        initappInfo();
    }

    
    public void initappInfo() {
        appInfo = DefaultHolder.create();
        appInfo.set(new LiveStorageAppInfoInterface_LiveStorageAppInfoComponent_Provider());
    }


}
