/*
 * An abstract InvokeCallback with no members of its own; subclasses must supply the callback's
 * methods.
 */
package com.baidu.ugc.impl;

import com.baidu.searchbox.plugin.api.InvokeCallback;

public abstract class PluginReceiverImpl implements InvokeCallback {

}
