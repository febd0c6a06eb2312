// Stand-in for the Tencent COS v4 Android SDK (com.tencent.cos, not served): upload progress and
// outcome.
package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

public interface IUploadTaskListener {
    void onProgress(COSRequest request, long currentSize, long totalSize);

    void onSuccess(COSRequest request, COSResult result);

    void onFailed(COSRequest request, COSResult result);
}
