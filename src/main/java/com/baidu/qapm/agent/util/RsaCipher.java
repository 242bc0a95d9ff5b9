/*
 * Encrypts a string with an RSA public key held as Base64 text and returns the result as Base64 on
 * one line. rsaEncrypt decodes the key as an X.509 key spec on each call, then encrypts the input
 * in chunks with RSA/ECB/PKCS1Padding. Each chunk produces its own ciphertext block, and the
 * blocks are joined in order.
 */
package com.baidu.qapm.agent.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {

    /**
     * Read on every call to encryptRsaBase64, and passed to rsaEncrypt as its key.
     */
    private static String publicKey = "";

    /**
     * A RSA encryption implementation.
     *
     * @param content the string to be encrypted
     * @return base64 result without newline
     * @throws IOException
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static String encryptRsaBase64(String content) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] data = content.getBytes();

        byte[] encodedData = RsaCipher.rsaEncrypt(data, publicKey);
        String aesBase64 = Base64.encodeToString(encodedData, Base64.NO_WRAP);
        // The Base64 ciphertext is logged at info level before it is returned.
        Logger.logInfo(aesBase64);

        return aesBase64;
    }

    /**
     * RSA公钥加密
     *
     * @param data      待加密数据
     * @param publicKey 加密使用的公钥
     * @return 加密数据
     * @throws IOException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */

    private static byte[] rsaEncrypt(byte[] data, String publicKey)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // A key string that is not valid X.509 Base64 fails here or in generatePublic, and the
        // exception goes to the caller.
        byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Logger.logError(keyFactory.getProvider().toString());

        PublicKey publicKey1 = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey1);
        int inputLen = data.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;

        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {

            /* RSA 加密的长度不能超过 117 个字节,所以不能一次加密太长的字符串 ,需要分段 */
            if (inputLen - offSet > 117) {
                // Example: 300 input bytes are encrypted as chunks of 117, 117 and 66. Each
                // doFinal call gives one block of key length, so the output is three blocks.
                cache = cipher.doFinal(data, offSet, 117);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);

            cache = null;
            i++;
            // The next offset is computed from the chunk index, and the loop ends once the offset
            // reaches inputLen. Empty input therefore produces an empty array.
            offSet = i * 117;
        }
        // 加密后的字符串
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }
}
