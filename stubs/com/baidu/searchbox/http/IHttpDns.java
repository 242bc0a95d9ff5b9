// Stand-in for the HTTP SDK's IHttpDns: a DNS that an app may provide (this app provides none).
package com.baidu.searchbox.http;

public interface IHttpDns {
}
