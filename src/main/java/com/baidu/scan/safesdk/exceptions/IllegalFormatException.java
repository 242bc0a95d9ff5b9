package com.baidu.scan.safesdk.exceptions;

/**
 * The exception invalid string format
 */
public class IllegalFormatException extends RuntimeException {

    public IllegalFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs an IllegalFormatException with the specified string format error
     * 
     * @param format
     *            string format
     */
    public IllegalFormatException(String format) {
        super("format error: " + format);
    }

}
