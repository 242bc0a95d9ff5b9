// Stand-in for the capture plugin's beans (com.baidu.minivideo.plugin.capture.bean): the host's side of the topic
// bean that goes to the capture module as JSON; the same fields and JSON form as the module's own.
package com.baidu.minivideo.plugin.capture.bean;

public class TopicSelect extends com.baidu.ugc.bean.TopicSelect {
}
