// Stand-in for the live SDK's like request (com.baidu.livesdk.sdk.service.IMLikeRequest): likes
// go to the room over IM (an outside service here).
package com.baidu.livesdk.sdk.service;

public class IMLikeRequest {
}
