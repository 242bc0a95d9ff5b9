/*
 * Declares an empty class with no fields or methods.
 */
package com.baidu.ugc.ar.placeholder;

public class StickerPlaceholder {
}
