package com.baidu.qapm.agent.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static Key createKey(String psw) throws Exception {
        try {
            Key k = new SecretKeySpec(psw.getBytes(), "AES");
            return k;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Use AES cryptor and CBC model with no padding to encrypt the given
     * bytes; the data is zero-filled up to a multiple of the block size.
     *
     * @param data byte array
     * @param key  key
     */
    public static byte[] encrypt(byte[] data, String key) {
        try {
            String _key = key.substring(0, 16);
            String _ivs = key.substring(key.length() - 16, key.length());
            Key k = createKey(_key);
            Cipher dc = Cipher.getInstance("AES/CBC/NoPadding");
            int ivSize = dc.getBlockSize();
            byte[] data2 = new byte[data.length % ivSize != 0 ? data.length
                    + (ivSize - data.length % ivSize) : data.length];
            System.arraycopy(data, 0, data2, 0, data.length);
            IvParameterSpec civ = new IvParameterSpec(_ivs.getBytes());
            dc.init(Cipher.ENCRYPT_MODE, k, civ);
            return dc.doFinal(data2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * hash(content + key).
     *
     * @return digest string
     */
    public static String digestOf(String content, String key) {
        String hash = StringUtils.hexDigest(content + key);
        return hash;
    }

    /**
     * Use AES cryptor and CBC model with no padding to encrypt the given
     * string; the data is zero-filled up to a multiple of the block size.
     *
     * @param content the string ready to be encrypted
     * @param key     the key used for encrypting
     * @return the encrypted raw binary
     */
    private static byte[] encryptString(String content, String key) {
        try {
            String _key = key.substring(0, 16);
            String _ivs = key.substring(key.length() - 16, key.length());
            Key k = createKey(_key);

            Cipher dc = Cipher.getInstance("AES/CBC/NoPadding");
            int ivSize = dc.getBlockSize();
            byte[] data = content.getBytes();
            byte[] data2 = new byte[data.length % ivSize != 0 ? data.length
                    + (ivSize - data.length % ivSize) : data.length];
            System.arraycopy(data, 0, data2, 0, data.length);
            IvParameterSpec civ = new IvParameterSpec(_ivs.getBytes());
            dc.init(Cipher.ENCRYPT_MODE, k, civ);
            return dc.doFinal(data2);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Use AES cryptor and CBC model with no padding to encrypt the given
     * string.
     *
     * @return the Base64 string of encrypted raw binary
     */
    public static String encryptBase64(String content, String key) {
        byte[] buff = encryptString(content, key);
        String aesBase64 = android.util.Base64.encodeToString(buff,
                android.util.Base64.DEFAULT);
        return aesBase64;
    }

    /**
     * decryptBase64
     *
     * @param content String
     * @param key     String
     */
    public static String decryptBase64(String content, String key) {
        byte[] b = null;
        try {
            String _key = key.substring(0, 16);
            String _ivs = key.substring(key.length() - 16, key.length());
            Key k = createKey(_key);
            Cipher dc = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec civ = new IvParameterSpec(_ivs.getBytes());
            dc.init(Cipher.DECRYPT_MODE, k, civ);
            byte[] buff = Base64.decode(content, Base64.DEFAULT);
            b = dc.doFinal(buff);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(b).trim();

    }
}
