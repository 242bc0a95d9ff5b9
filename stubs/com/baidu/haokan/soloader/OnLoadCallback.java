// Stand-in for the so loader's callback (com.baidu.haokan.soloader): told once whether all libraries loaded.
package com.baidu.haokan.soloader;

public interface OnLoadCallback {
    void onLoadComplete(boolean success);
}
