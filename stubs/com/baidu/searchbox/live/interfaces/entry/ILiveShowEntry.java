// Stand-in for the live SDK entry ILiveShowEntry (com.baidu.searchbox.live.interfaces.entry): the show-room
// entry the host may ask for; no member of it is called in this program.
package com.baidu.searchbox.live.interfaces.entry;

public interface ILiveShowEntry {
}
