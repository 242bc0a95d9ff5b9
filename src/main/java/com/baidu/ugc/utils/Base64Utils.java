/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back, using two lookup
 * tables built once in static initializers. decode first strips spaces, tabs, CR and LF, then
 * requires the remaining count to be a multiple of four. It decodes every group but the last
 * directly, then handles the last group's zero, one or two padding characters. Characters outside
 * the alphabet, misplaced padding, or nonzero leftover bits make decode return null. Empty input
 * gives an empty array or an empty string.
 */
package com.baidu.ugc.utils;

public class Base64Utils {

    /**
     * Maps an ASCII code to its 6-bit value. The byte 0xFF, read back as -1, marks a character
     * outside the alphabet.
     */
    private final static byte[] decodeTable = new byte[128];
    /**
     * Maps a 6-bit value from 0 to 63 to its character: A–Z, a–z, 0–9, '+' and '/'.
     */
    private final static char[] encodeTable = new char[64];

    // Static initializer for decoding table
    static {
        for (int i = 0; i < 128; ++i) {
            // Every slot is marked invalid first, so any character not set below is rejected by
            // isBase64Char.
            decodeTable[i] = (byte) 0xFF;
        }

        for (int i = 'Z'; i >= 'A'; --i) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; --i) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; --i) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = (byte) 62;
        decodeTable['/'] = (byte) 63;
    }
    static {
        int index = 0;
        for (int i = 0; i <= 25; ++i) {
            encodeTable[index++] = (char) ('A' + i);
        }

        // index continues from 26 while i restarts at zero as the letter offset.
        for (int i = 0; index <= 51; ++i) {
            encodeTable[index++] = (char) ('a' + i);
        }

        for (int i = 0; index <= 61; ++i) {
            encodeTable[index++] = (char) ('0' + i);
        }
        encodeTable[index++] = '+';
        encodeTable[index++] = '/';
    }

    /**
     * Compacts the non-whitespace characters to the front of the array in place and returns their
     * count. Entries past that count are stale and must be ignored.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        // count characters that's not whitespace
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; ++i) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    private static boolean isBase64Char(char c) {
        // Codes of 128 and above would index past the table, so they are rejected before the
        // lookup. '=' is not counted as a Base64 char.
        return c < 128 ? decodeTable[c] != -1 : false;
    }

    public static byte[] decode(String plainString) {
        if (plainString == null) {
            return null;
        }

        char[] cArray = plainString.toCharArray();
        int charsValid = removeWhitespace(cArray);

        if (charsValid % 4 != 0) {
            return null;
        }

        // This is really the number of 4-character groups, each giving up to 3 bytes.
        int expectedBinarySize = charsValid / 4;

        if (expectedBinarySize == 0) {
            return new byte[0];
        }

        byte[] binaryData = new byte[expectedBinarySize * 3];

        int charIndex = 0;
        int binaryIndex = 0;

        // Every group but the last cannot hold padding, so each decodes straight to three bytes.
        for (int i = 0; i < expectedBinarySize - 1; i++) {
            char nextChar0 = cArray[charIndex++];
            char nextChar1 = cArray[charIndex++];
            char nextChar2 = cArray[charIndex++];
            char nextChar3 = cArray[charIndex++];
            if (!isBase64Char(nextChar0) || !isBase64Char(nextChar1) || !isBase64Char(nextChar2) || !isBase64Char(nextChar3)) {
                return null;
            }
            int char0 = decodeTable[nextChar0];
            int char1 = decodeTable[nextChar1];
            int char2 = decodeTable[nextChar2];
            int char3 = decodeTable[nextChar3];

            // Example: "TWFu" gives 19, 22, 5 and 46. 19<<2|22>>4 is 77, (22&0xf)<<4|5>>2 is 97,
            // and (5<<6|46) cast to byte is 110.
            binaryData[binaryIndex++] = (byte) ((char0 << 2) | (char1 >> 4));
            binaryData[binaryIndex++] = (byte) (((char1 & 0xf) << 4) | ((char2 >> 2) & 0xf));
            binaryData[binaryIndex++] = (byte) ((char2 << 6) | char3);
        }

        char nextChar0 = cArray[charIndex++];
        char nextChar1 = cArray[charIndex++];
        if (!isBase64Char(nextChar0) || !isBase64Char(nextChar1)) {
            return null;
        }
        int char0 = decodeTable[nextChar0];
        int char1 = decodeTable[nextChar1];
        char nextChar2 = cArray[charIndex++];
        char nextChar3 = cArray[charIndex++];
        int char2, char3;
        if (isBase64Char(nextChar2) && isBase64Char(nextChar3)) {
            char2 = decodeTable[nextChar2];
            char3 = decodeTable[nextChar3];
            binaryData[binaryIndex++] = (byte) ((char0 << 2) | (char1 >> 4));
            binaryData[binaryIndex++] = (byte) (((char1 & 0xf) << 4) | ((char2 >> 2) & 0xf));
            binaryData[binaryIndex++] = (byte) ((char2 << 6) | char3);
            return binaryData;
        } else if (isPadding(nextChar2) && isPadding(nextChar3)) {
            // With "==" only 8 data bits remain: all 6 bits of the first char plus the top 2 of
            // the second. The second char's low 4 bits must be zero.
            if ((char1 & 0xf) != 0) {
                return null;
            }
            // Trims the array to the bytes decoded so far plus this one.
            byte[] tmp = new byte[binaryIndex + 1];
            System.arraycopy(binaryData, 0, tmp, 0, binaryIndex);
            tmp[binaryIndex] = (byte) ((char0 << 2) | (char1 >> 4));
            return tmp;
        } else if (!isPadding(nextChar2) && isPadding(nextChar3)) {
            char2 = decodeTable[nextChar2];
            // With one '=', 16 bits come from 18, so the third char's low 2 bits must be zero.
            if ((char2 & 0x3) != 0) {
                return null;
            }
            byte[] tmp = new byte[binaryIndex + 2];
            System.arraycopy(binaryData, 0, tmp, 0, binaryIndex);
            tmp[binaryIndex++] = (byte) ((char0 << 2) | (char1 >> 4));
            tmp[binaryIndex] = (byte) (((char1 & 0xf) << 4) | ((char2 >> 2) & 0xf));
            return tmp;
        } else {
            // Reached for padding followed by a data char, or for any char outside the alphabet.
            return null;
        }
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }

        // Since input is whole bytes, leftover bits are 0, 8 or 16. For example, 4 bytes give 32
        // bits: one triplet with 8 bits left, so 8 output chars.
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char encodedData[] = null;

        if (fewerThan24bits != 0) {
            // data not divisible by 24 bit
            encodedData = new char[(numberTriplets + 1) * 4];
        } else {
            // data divisible by 24 bit
            encodedData = new char[numberTriplets * 4];
        }

        byte k = 0, l = 0;
        byte b1 = 0, b2 = 0;
        int encodedIndex = 0;
        int dataIndex = 0;

        for (int i = 0; i < numberTriplets; ++i) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            byte b3 = binaryData[dataIndex++];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            // Java's >> copies the sign bit, and the XOR clears those copied bits for a negative
            // byte. For example, 0xFF (-1) >> 2 is still -1, and ^0xc0 leaves 0x3F, which is 63.
            byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);

            byte val2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

            byte val3 = ((b3 & 0x80) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

            encodedData[encodedIndex++] = encodeTable[val1];
            // k holds b1's low 2 bits placed above b2's top 4 bits to form the second 6-bit value.
            // l joins b2's low 4 bits with b3's top 2 bits in the same way.
            encodedData[encodedIndex++] = encodeTable[k << 4 | val2];
            encodedData[encodedIndex++] = encodeTable[l << 2 | val3];
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];
        }

        // form integral number of 6-bit groups
        if (fewerThan24bits == 8) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = encodeTable[val1];
            // The lone byte's last 2 bits become the high end of a 6-bit value with four zero bits
            // below, and two '=' fill the group.
            encodedData[encodedIndex++] = encodeTable[k << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24bits == 16) {
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            // b2's low 4 bits are followed by two zero bits, and one '=' completes the group.
            encodedData[encodedIndex++] = encodeTable[l << 2];
            encodedData[encodedIndex++] = '=';
        }

        return new String(encodedData);
    }
}
