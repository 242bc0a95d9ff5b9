package com.baidu.scan.safesdk.exceptions;

/**
 * The exception string contains invalid character
 */
public class InvalidCharacterException extends RuntimeException {

    /**
     * Constructs an InvalidCharacterException to indicate string contains invalid character
     * 
     * @param str
     *            string
     */
    public InvalidCharacterException(String str) {
        super("contain invalid character: " + str);
    }

}
