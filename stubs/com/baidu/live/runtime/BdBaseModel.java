// Stand-in for the Ala live SDK's model base (com.baidu.live.runtime.BdBaseModel): a data loader that
// belongs to a page and tags its messages with a unique id.
package com.baidu.live.runtime;

import com.baidu.live.adp.BdUniqueId;

public abstract class BdBaseModel<T> {
    protected BdPageContext<T> mPageContext;
    private BdUniqueId mUniqueId;

    public BdBaseModel(BdPageContext<T> pageContext) {
        mPageContext = pageContext;
    }

    public void setUniqueId(BdUniqueId uniqueId) {
        mUniqueId = uniqueId;
    }

    public BdUniqueId getUniqueId() {
        return mUniqueId;
    }

    public abstract boolean loadData();

    public abstract boolean cancelLoadData();
}
