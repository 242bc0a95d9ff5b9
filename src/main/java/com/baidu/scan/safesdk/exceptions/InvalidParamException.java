/*
 * Unchecked exception whose message prefixes the rejected parameter description with "invalid
 * parameter: ".
 */
package com.baidu.scan.safesdk.exceptions;

/**
 * The exception invalid parameter
 */
public class InvalidParamException extends RuntimeException {

    public InvalidParamException(String param) {
        super("invalid parameter: " + param);
    }

}
