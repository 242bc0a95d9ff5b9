/*
 * Empty public class with no declared fields, methods or constructors.
 */
package com.baidu.bdhttpdns;

public class HttpDns {
}
