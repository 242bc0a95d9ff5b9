// Stand-in for the sign-in SDK's on/off switch enum.
package com.baidu.sapi2.utils.enums;

public enum Switch {
    ON,
    OFF
}
