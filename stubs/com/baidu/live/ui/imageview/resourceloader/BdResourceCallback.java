// Stand-in for the Ala live SDK's resource callback (com.baidu.live.ui.imageview.resourceloader.BdResourceCallback):
// told the loaded resource (null on failure), its key and where it came from.
package com.baidu.live.ui.imageview.resourceloader;

public abstract class BdResourceCallback<T> {
    public void onLoaded(T resource, String key, int from) {
    }
}
