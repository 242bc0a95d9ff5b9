package com.baidu.fortunecat.subscribe;

/** Answer of a subscribe query: errno, the JSON answer ({"errno":0,"data":{"items":[...]}}), the user asked about. */
public interface IUpdateSubsribeListener {
    void updateSubscribeResult(int errno, String data, long uk);
}
