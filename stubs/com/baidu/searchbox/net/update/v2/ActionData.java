// Stand-in for the update SDK's ActionData: the version and the data pushed for one action.
package com.baidu.searchbox.net.update.v2;

public class ActionData<T> {
    public String version;
    public T data;
}
