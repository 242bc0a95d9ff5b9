// Stand-in for the live SDK entry ILiveYuYinEntry (com.baidu.searchbox.live.interfaces.entry): the voice-room
// entry the host may ask for; no member of it is called in this program.
package com.baidu.searchbox.live.interfaces.entry;

public interface ILiveYuYinEntry {
}
