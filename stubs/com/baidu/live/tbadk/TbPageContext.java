// Stand-in for the older Ala SDK's page context (com.baidu.live.tbadk.TbPageContext): the same page
// context as com.baidu.live.runtime.TbPageContext, under the package the room controllers import.
package com.baidu.live.tbadk;

import android.content.Context;

public class TbPageContext<T> extends com.baidu.live.runtime.TbPageContext<T> {
    public TbPageContext(Context context) {
        super(context);
    }
}
