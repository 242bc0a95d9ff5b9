/*
 * Declares a static, argument-free loadTransferFileList entry point with no return value.
 */
package com.android.support.appcompat.storage.transfer;

public class FileTransferRegister {

    public static void loadTransferFileList() {
    }
}
