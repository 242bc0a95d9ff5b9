// Stand-in for the feed SDK's ad host hook IAdVideoSuffixProxyFactory (com.baidu.searchbox.feed.ad.ioc); the feed code calls no member of it.
// EMPTY is the feed runtime's default.
package com.baidu.searchbox.feed.ad.ioc;

public interface IAdVideoSuffixProxyFactory {
    IAdVideoSuffixProxyFactory EMPTY = new IAdVideoSuffixProxyFactory() {
    };
}
