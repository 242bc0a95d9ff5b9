// Stand-in for the feed SDK's event RNEnvReadyEvent (com.baidu.searchbox.feed.event): the React Native environment is ready.
package com.baidu.searchbox.feed.event;

public class RNEnvReadyEvent {

}
