// Stand-in for the browser SDK's BrowserType: which browser a user agent is made for.
package com.baidu.browser;

public enum BrowserType {
    MAIN
}
