// Stand-in for the capture SDK's AR sticker items (com.baidu.ugc.ar.duar): a DuAR sticker whose resource is a zip file
// already on the phone (getLoadingFile is that file) rather than downloaded.
package com.baidu.ugc.ar.duar;

public class DuFileFaceItem extends DuFaceItem {
}
