/*
 * Lets a recording page provide its RecordPreviewContainer and be asked to apply a sticker.
 */
package com.baidu.ugc.ui.base;

import com.baidu.ugc.ui.widget.RecordPreviewContainer;

public interface IRecord {

    RecordPreviewContainer getRecordPreviewContainer();

    //用于指定特效
    void tuneupSticker();
}
