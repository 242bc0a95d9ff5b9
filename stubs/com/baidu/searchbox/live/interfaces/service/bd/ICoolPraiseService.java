// Stand-in for the live SDK interface ICoolPraiseService (com.baidu.searchbox.live.interfaces.service.bd): the
// host's animated "like" button, one instance per list item (built by CoolPraiseProxyService).
package com.baidu.searchbox.live.interfaces.service.bd;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.live.interfaces.praise.PraiseClickListener;

public interface ICoolPraiseService {
    View getView(Context context);

    void setPraiseCntsVisibility(boolean visible);

    void setPraiseIconSize(int width, int height);

    void setImage(boolean isNightMode);

    void setPraise(boolean isPraised);

    void setPraiseId(String id);

    void setUBC(String ubc);

    void setPraiseSource(String source);

    void setOnClickPraiseListener(PraiseClickListener listener);
}
