// Stand-in for the YY revenue SDK's IToken (com.yy.mobile.framework.revenuesdk.baseapi): gives the
// SDK a fresh sign-in token.
package com.yy.mobile.framework.revenuesdk.baseapi;

public interface IToken {
    String onUpdateToken();
}
