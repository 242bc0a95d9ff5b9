package com.baidu.hao123.framework.activity;

import com.baidu.hao123.framework.manager.IContext;
import com.baidu.hao123.framework.widget.base.IView;

/**
 * ActivityContext interface
 */
public interface IActivityContext extends IContext {
    
    /**
     * 提前finish当前activity
     */
    @Override
    void finish();

    /**
     * regist a view
     *
     * @param view view to regist
     */
    void registView(IView view);

    /**
     * unregists a view
     *
     * @param view view to unregist
     */
    void unregistView(IView view);
    
}
