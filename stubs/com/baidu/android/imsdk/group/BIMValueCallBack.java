// Stand-in for the IM SDK's group operation answer.
package com.baidu.android.imsdk.group;

public interface BIMValueCallBack<T> {
    void onResult(int resultCode, String resultDesc, T value);
}
