// Stand-in for the UBC SDK's IUBCExternalParamsContext: the app tells whether the user agreed to the
// privacy policy, without which no statistics are kept.
package com.baidu.ubc;

public interface IUBCExternalParamsContext {
    boolean isAgreePrivacy();
}
