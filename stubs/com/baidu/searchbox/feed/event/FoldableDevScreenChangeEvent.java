// Stand-in for the feed SDK's event FoldableDevScreenChangeEvent (com.baidu.searchbox.feed.event): a foldable device's screen changed size.
package com.baidu.searchbox.feed.event;

public class FoldableDevScreenChangeEvent {

}
