// Stand-in for the Ala live SDK's native library loader callback (com.baidu.live.tbadk.load.library.ILoadLibraryCallback).
package com.baidu.live.tbadk.load.library;

public interface ILoadLibraryCallback {
}
