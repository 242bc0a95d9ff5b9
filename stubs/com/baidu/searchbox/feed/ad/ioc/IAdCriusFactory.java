// Stand-in for the feed SDK's ad host hook IAdCriusFactory (com.baidu.searchbox.feed.ad.ioc); the feed code calls no member of it.
// EMPTY is the feed runtime's default.
package com.baidu.searchbox.feed.ad.ioc;

public interface IAdCriusFactory {
    IAdCriusFactory EMPTY = new IAdCriusFactory() {
    };
}
