// Stand-in for the UBC SDK's IUBCUploader: an uploader of statistics that an app may provide (this
// app provides none).
package com.baidu.ubc;

public interface IUBCUploader {
}
