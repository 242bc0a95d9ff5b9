// Stand-in for the capture SDK's music row bean (com.baidu.ugc.feature.music.bean): the divider between menu and songs.
package com.baidu.ugc.feature.music.bean;

import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.feature.music.holder.MusicStyle;

public class MenuDividedBean extends MusicBaseBean {
    public MenuDividedBean() {
        type = MusicStyle.LINE.value();
    }
}
