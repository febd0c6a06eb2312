// Stand-in for the Tencent COS v4 Android SDK (com.tencent.cos, not served): the base of a result;
// code 0 is success.
package com.tencent.cos.model;

public class COSResult {
    public int code = -1;
    public String msg;
}
