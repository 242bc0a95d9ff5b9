// Stand-in for the hao123 framework's text-size part (com.baidu.hao123.framework.manager.changetextsize,
// absent): a view that follows the user's text size setting.
package com.baidu.hao123.framework.manager.changetextsize;

public interface ISize {
    void applySize();

    boolean isSupportChangeSize();
}
