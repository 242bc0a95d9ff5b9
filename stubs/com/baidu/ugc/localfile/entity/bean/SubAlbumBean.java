// Stand-in for the capture SDK's album menu row (com.baidu.ugc.localfile.entity.bean): one album
// of picked pictures, by title.
package com.baidu.ugc.localfile.entity.bean;

public class SubAlbumBean extends AlbumBaseBean {
    public SubAlbumBean(String title) {
        mTitle = title;
    }
}
