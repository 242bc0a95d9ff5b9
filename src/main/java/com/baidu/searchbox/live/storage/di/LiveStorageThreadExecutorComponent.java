/*
 * Wires the thread-executor dependency for live storage. The constructor calls the init method,
 * which replaces the injected holder with a new one backed by the executor provider.
 */
package com.baidu.searchbox.live.storage.di;

import com.baidu.pyramid.annotation.Inject;
import com.baidu.pyramid.annotation.component.Component;
import com.baidu.pyramid.annotation.component.DefaultHolder;
import com.baidu.pyramid.annotation.component.Holder;

@Component
public class LiveStorageThreadExecutorComponent {

    @Inject
    public Holder<LiveStorageThreadExecutorInterface> executor;


    public LiveStorageThreadExecutorComponent() {
        initexecutor();
    }

    
    public void initexecutor() {
        executor = DefaultHolder.create();
        executor.set(new LiveStorageThreadExecutorInterface_LiveStorageThreadExecutorComponent_Provider());
    }


}
