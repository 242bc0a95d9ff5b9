// Stand-in for the Ala SDK's page-context lookup (com.baidu.live.adp.base.IScrollableHelper):
// gives the page context of the page (activity) a view or controller works in.
package com.baidu.live.adp.base;

import android.content.Context;

import com.baidu.live.runtime.BdPageContext;
import com.baidu.live.tbadk.TbPageContext;

public interface IScrollableHelper {
    static BdPageContext<?> getBbPageContext(Context context) {
        return context == null ? null : new TbPageContext<>(context);
    }
}
