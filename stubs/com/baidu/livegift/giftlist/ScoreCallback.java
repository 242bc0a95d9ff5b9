// Stand-in for the gift SDK's balance callback (com.baidu.livegift.giftlist.ScoreCallback): the
// user's T-dou count, -1 when it could not be had.
package com.baidu.livegift.giftlist;

public interface ScoreCallback {
    void onResponse(long score);
}
