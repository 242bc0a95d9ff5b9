/*
 * Extends the theme callbacks with finish() for closing the implementing object.
 */
package com.baidu.hao123.framework.manager;

public interface IContext extends ITheme {

    public void finish();

}
