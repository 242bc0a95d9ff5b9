// Stand-in for the capture SDK's local video list header (com.baidu.ugc.localfile.entity): the
// description row shown above the phone's videos.
package com.baidu.ugc.localfile.entity;

public class LocalVideoDes extends LocalEntity {
}
