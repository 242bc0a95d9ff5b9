// Stand-in for the IM SDK's base of its result listeners.
package com.baidu.android.imsdk;

public interface IMListener {
}
