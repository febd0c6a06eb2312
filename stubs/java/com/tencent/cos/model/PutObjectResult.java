// Stand-in for the Tencent COS v4 Android SDK (com.tencent.cos, not served): the addresses of an
// uploaded file.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
    public String url;
    public String source_url;
}
