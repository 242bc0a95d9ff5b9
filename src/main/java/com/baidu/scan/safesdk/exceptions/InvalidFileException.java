package com.baidu.scan.safesdk.exceptions;

/**
 * The exception to indicate invalid file path
 */
public class InvalidFileException extends RuntimeException {

    /**
     * Constructs an InvalidFileException with the specified invalid file path
     * 
     * @param filePath
     *            invalid file path
     */
    public InvalidFileException(String filePath) {
        super("invalid file: " + filePath);
    }

}
