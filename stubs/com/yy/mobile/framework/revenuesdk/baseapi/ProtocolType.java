// Stand-in for the YY revenue SDK's ProtocolType (com.yy.mobile.framework.revenuesdk.baseapi): how
// the SDK talks to its server.
package com.yy.mobile.framework.revenuesdk.baseapi;

public enum ProtocolType {
    HTTP
}
