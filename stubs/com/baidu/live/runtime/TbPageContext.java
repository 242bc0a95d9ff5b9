// Stand-in for the Ala live SDK's page context of its live pages (com.baidu.live.runtime.TbPageContext).
package com.baidu.live.runtime;

import android.content.Context;

public class TbPageContext<T> extends BdPageContext<T> {
    public TbPageContext(Context context) {
        super(context);
    }
}
