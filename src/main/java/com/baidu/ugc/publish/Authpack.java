package com.baidu.ugc.publish;

/**
 * The AR effects SDK's licence pack: this build holds no licence, so it hands over
 * no certificate and the licensed effects stay off.
 */
public class Authpack {
    public static byte[] getAuthData() {
        return new byte[0];
    }
}
