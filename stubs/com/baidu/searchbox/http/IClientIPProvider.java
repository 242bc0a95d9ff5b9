// Stand-in for the HTTP SDK's IClientIPProvider: tells the client's IP, when an app provides one.
package com.baidu.searchbox.http;

public interface IClientIPProvider {
}
