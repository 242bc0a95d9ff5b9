/*
 * Percent-encodes a string for an href in the style of form URL encoding, but leaves URL
 * delimiters such as / ? & = # : @ [ ] unescaped. Characters in dontNeedEncoding pass through, a
 * space becomes '+', and each run of other characters is converted to UTF-8 and written as %XX
 * with uppercase hex. If nothing changed, the input instance itself is returned.
 */
package com.baidu.scan.safesdk;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class HrefEncoder {
    /**
     * Distance from 'a' to 'A'; subtracting it turns the lowercase hex letter from
     * Character.forDigit into uppercase.
     */
    private static final int CASE_Diff = 32;
    private static final String ENCODE = "UTF-8";
    /**
     * Indexed by char code; codes at or above 256 are never set, so BitSet.get returns false and
     * every non-Latin character gets encoded.
     */
    private static BitSet dontNeedEncoding;

    static {
        dontNeedEncoding = new BitSet(256);
        for (int i = 'a'; i <= 'z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            dontNeedEncoding.set(i);
        }
        dontNeedEncoding.set(' ');
        dontNeedEncoding.set('-');
        dontNeedEncoding.set('_');
        dontNeedEncoding.set('.');
        dontNeedEncoding.set('*');
        dontNeedEncoding.set('~');
        dontNeedEncoding.set('!');
        dontNeedEncoding.set('#');
        dontNeedEncoding.set('$');
        dontNeedEncoding.set('&');
        dontNeedEncoding.set('+');
        dontNeedEncoding.set(',');
        dontNeedEncoding.set('/');
        dontNeedEncoding.set(':');
        dontNeedEncoding.set(';');
        dontNeedEncoding.set('=');
        dontNeedEncoding.set('?');
        dontNeedEncoding.set('@');
        dontNeedEncoding.set('[');
        dontNeedEncoding.set(']');
    }

    /**
     * s must not be null, since s.length() is read first. Example: "a b/é" becomes "a+b/%C3%A9".
     */
    public static String encode(String s) throws UnsupportedEncodingException {
        StringBuffer out = new StringBuffer(s.length());
        CharArrayWriter charArrayWriter = new CharArrayWriter();

        Charset charset;
        try {
            charset = Charset.forName(ENCODE);
        } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(ENCODE);
        }
        boolean needToChange = false;
        int i = 0;
        int c;
        while (i < s.length()) {
            c = s.charAt(i);
            if (dontNeedEncoding.get(c)) {
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }
                out.append((char) c);
                i++;
            } else {
                // collect the run of characters that need encoding, keeping surrogate pairs together
                do {
                    charArrayWriter.write(c);
                    // A high surrogate followed by a low surrogate is written as one pair so
                    // getBytes encodes the whole code point, e.g. U+1F600 as four bytes.
                    if (c >= 0xd800 && c <= 0xdbff) {
                        if ((i + 1) < s.length()) {
                            int d = s.charAt(i + 1);
                            if (d >= 0xdc00 && d <= 0xdfff) {
                                charArrayWriter.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length() && !dontNeedEncoding.get((c = s.charAt(i))));

                charArrayWriter.flush();
                String str = new String(charArrayWriter.toCharArray());
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    // The & 0xF is needed because bytes are signed: 0xC3 is -61, -61 >> 4 is -4,
                    // and its low four bits are 0xC.
                    int k2 = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    if (Character.isLetter((char) k2)) {
                        k2 -= CASE_Diff;
                    }
                    out.append((char) k2);
                    k2 = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter((char) k2)) {
                        k2 -= CASE_Diff;
                    }
                    out.append((char) k2);
                }
                // Reset so the next run does not encode this run's characters again.
                charArrayWriter.reset();
                needToChange = true;
            }
        }
        // needToChange is also set for the space-to-plus swap, because that character is otherwise
        // appended like an unchanged one.
        return (needToChange ? out.toString() : s);
    }
}
