// Stand-in for the edit SDK's published video item (com.baidu.ugc.editvideo.data): what the last
// step of a post hands back when it succeeded (nothing the module reads).
package com.baidu.ugc.editvideo.data;

public class VideoItemData {
}
