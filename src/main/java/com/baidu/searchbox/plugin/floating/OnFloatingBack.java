/*
 * Callback that takes a JSON string and returns a boolean; it carries the NoProGuard marker.
 */
package com.baidu.searchbox.plugin.floating;

import com.baidu.searchbox.plugin.floating.base.NoProGuard;

public interface OnFloatingBack extends NoProGuard{
    boolean backRoom(String json);
}
