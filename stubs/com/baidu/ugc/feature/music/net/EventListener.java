// Stand-in for the capture SDK's music list listener (com.baidu.ugc.feature.music.net): a page is
// about to be asked for (first or a later one), and the answer (1 failed, 2 empty, 3 rows).
package com.baidu.ugc.feature.music.net;

import com.baidu.ugc.bean.MusicBaseBean;

import java.util.ArrayList;

public interface EventListener {
    void onRequestBefore(boolean isFirst);

    void onResponse(int status, ArrayList<MusicBaseBean> list);
}
