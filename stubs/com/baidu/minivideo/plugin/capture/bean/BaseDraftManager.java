// Stand-in for the capture plugin's draft manager base (com.baidu.minivideo.plugin.capture.bean): the type under
// which the plugin host reaches the capture module's DraftManager. It adds no behaviour of its own.
package com.baidu.minivideo.plugin.capture.bean;

public abstract class BaseDraftManager {
}
