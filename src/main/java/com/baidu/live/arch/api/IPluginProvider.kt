/*
 * Declares no members, so implementing it adds no methods.
 */
package com.baidu.live.arch.api

interface IPluginProvider{

}
