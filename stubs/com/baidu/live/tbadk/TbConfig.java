// Stand-in for the Ala live SDK's configuration switches (com.baidu.live.tbadk.TbConfig).
package com.baidu.live.tbadk;

public final class TbConfig {
    /** Whether the live IM writes its log. */
    public static boolean IM_LOG = true;
    /** The live server that the SDK's HTTP tasks (relative paths) are posted to. */
    public static String SERVER_ADDRESS = "https://tiebac.baidu.com/";

    private TbConfig() {
    }
}
