// Stand-in for the live SDK listener PraiseClickListener (com.baidu.searchbox.live.interfaces.praise): told when
// the host's like button is tapped (the new state and count).
package com.baidu.searchbox.live.interfaces.praise;

public interface PraiseClickListener {
    void onClick(boolean isPraised, int praiseCount);
}
