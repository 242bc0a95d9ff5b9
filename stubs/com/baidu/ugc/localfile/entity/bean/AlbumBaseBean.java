// Stand-in for the capture SDK's album menu row (com.baidu.ugc.localfile.entity.bean): a row of
// the album list, named by its title.
package com.baidu.ugc.localfile.entity.bean;

public class AlbumBaseBean {
    public String mTitle;
}
