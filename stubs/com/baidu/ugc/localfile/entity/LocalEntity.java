// Stand-in for the capture SDK's local media entities (com.baidu.ugc.localfile.entity): the base of an item of the
// phone's album (an image or a video).
package com.baidu.ugc.localfile.entity;

import java.io.Serializable;

public class LocalEntity implements Serializable {
}
