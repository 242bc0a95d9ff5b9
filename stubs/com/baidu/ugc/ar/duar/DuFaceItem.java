// Stand-in for the capture SDK's AR sticker items (com.baidu.ugc.ar.duar): a sticker of the DuAR engine, with the
// AR type its resource needs.
package com.baidu.ugc.ar.duar;

import com.baidu.ugc.ar.fu.FuFaceItem;

public class DuFaceItem extends FuFaceItem {
    public int arType = 10;
}
