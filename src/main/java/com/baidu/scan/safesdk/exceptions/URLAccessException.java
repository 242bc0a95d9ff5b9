/*
 * Unchecked exception naming a refused URL, with the message prefix "no access to: ".
 */
package com.baidu.scan.safesdk.exceptions;

/**
 * URL access exception
 */
public class URLAccessException extends RuntimeException {

    public URLAccessException(String url) {
        super("no access to: " + url);
    }

}
