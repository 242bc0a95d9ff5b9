/*
 * Empty marker interface: implementing it adds no methods and no behavior.
 */
package com.baidu.searchbox.plugin.floating.base;

public interface NoProGuard {

}
