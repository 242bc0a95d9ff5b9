/*
 * Holds one public integer view type, with no behaviour of its own.
 */
package com.baidu.fortunecat;

public class ExceptionViewModel {
    public int viewType;
}
