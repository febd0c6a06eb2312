// Stand-in for the Tencent COS v4 Android SDK (com.tencent.cos, not served): upload of one local file.
package com.tencent.cos.model;

public class PutObjectRequest extends COSRequest {
    private String srcPath;

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}
