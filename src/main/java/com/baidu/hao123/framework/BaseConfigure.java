/*
 * Supplies three boolean configuration flags through getters that implementers define.
 */
package com.baidu.hao123.framework;

public interface BaseConfigure {
    public boolean getIsDebug();
    public boolean getIsStorageLog();
    public boolean getIsStorageDBLog();
}
