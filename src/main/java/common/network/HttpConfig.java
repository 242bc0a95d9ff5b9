/*
 * Integer tags for the post, log and image HTTP request kinds.
 */
package common.network;

public class HttpConfig {

	public static final int TAG_HTTP_POST = 0x1000;
	public static final int TAG_HTTP_LOG = 0x1300;
	public static final int TAG_HTTP_IMAGE = 0x1400;
	
}
