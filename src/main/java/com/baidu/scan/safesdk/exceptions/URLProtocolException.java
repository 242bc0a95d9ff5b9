/*
 * Unchecked exception carrying a rejected protocol name, with the message prefix "invalid
 * protocol: ".
 */
package com.baidu.scan.safesdk.exceptions;

/**
 * URL protocol exception
 */
public class URLProtocolException extends RuntimeException {

    public URLProtocolException(String protocol) {
        super("invalid protocol: " + protocol);
    }

}
