package com.baidu.hao123.framework.widget.base;

import com.baidu.hao123.framework.fragment.IFragment;

/**
 * 各个控件都要实现这个接口
 * 
 */
public interface IView {

    /**
     * @return 控件所在的fragment,可能为空
     */
    public IFragment getFragment();

    /**
     * 设置控件所在的Fragment
     */
    public void setFragment(IFragment fragment);

}
