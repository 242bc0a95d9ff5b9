// Stand-in for the feed SDK's event FeedToDetailEvent (com.baidu.searchbox.feed.event): the user goes from the feed to a detail page.
package com.baidu.searchbox.feed.event;

public class FeedToDetailEvent {

}
