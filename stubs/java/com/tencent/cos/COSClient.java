// Stand-in for the Tencent COS v4 Android SDK (com.tencent.cos, not served): uploads a local file
// with one multipart POST (op=upload) to <base>/files/v2/<appid>/<bucket><cosPath>, signed by the
// Authorization header, where <base> is https://<region>.file.myqcloud.com, or the end point itself
// when it is a URL. The answer is read as {code, message, data: {access_url, url, source_url}}.
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class COSClient {
    private final String appid;
    private final COSConfig config;
    private final OkHttpClient client;
    private final Map<String, Call> calls = new HashMap<>();

    public COSClient(Context context, String appid, COSConfig config, String persistenceId) {
        this.appid = appid;
        this.config = config;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Blocks until the upload ends; tried again up to the configured retry count on I/O failure.
     */
    public PutObjectResult putObject(PutObjectRequest request) {
        PutObjectResult result = new PutObjectResult();
        File file = new File(request.getSrcPath() == null ? "" : request.getSrcPath());
        if (!file.isFile()) {
            result.msg = "source file not found: " + request.getSrcPath();
            notifyEnd(request, result);
            return result;
        }
        String endPoint = config.getEndPoint() == null ? "" : config.getEndPoint();
        String base = endPoint.startsWith("http") ? endPoint : "https://" + endPoint + ".file.myqcloud.com";
        String cosPath = request.getCosPath() == null ? "" : request.getCosPath();
        String url = base.replaceAll("/+$", "") + "/files/v2/" + appid + "/" + request.getBucket()
                + (cosPath.startsWith("/") ? cosPath : "/" + cosPath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("op", "upload")
                .addFormDataPart("insertOnly", "0")
                .addFormDataPart("filecontent", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Request httpRequest = new Request.Builder().url(url)
                .header("Authorization", request.getSign() == null ? "" : request.getSign())
                .post(body).build();
        // Progress is reported only twice, 0 of the file's length before the upload and the full
        // length after a success, whereas the SDK reports progress as the bytes are sent.
        if (request.getListener() != null) {
            request.getListener().onProgress(request, 0, file.length());
        }
        for (int attempt = 0; attempt <= config.getMaxRetryCount(); attempt++) {
            Call call = client.newCall(httpRequest);
            synchronized (calls) {
                calls.put(request.getRequestTag(), call);
            }
            try (Response response = call.execute()) {
                JSONObject json = new JSONObject(response.body() == null ? "{}" : response.body().string());
                result.code = json.optInt("code", -1);
                result.msg = json.optString("message", "");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    result.access_url = data.optString("access_url", null);
                    result.url = data.optString("url", null);
                    result.source_url = data.optString("source_url", null);
                }
                break;
            } catch (Exception e) {
                result.code = -1;
                result.msg = String.valueOf(e.getMessage());
                if (call.isCanceled()) {
                    break;
                }
            } finally {
                synchronized (calls) {
                    calls.remove(request.getRequestTag());
                }
            }
        }
        if (result.code == 0 && request.getListener() != null) {
            request.getListener().onProgress(request, file.length(), file.length());
        }
        notifyEnd(request, result);
        return result;
    }

    /**
     * Cancels the running upload whose request tag is [requestTag].
     */
    public boolean cancelTask(String requestTag) {
        Call call;
        synchronized (calls) {
            call = calls.get(requestTag);
        }
        if (call == null) {
            return false;
        }
        call.cancel();
        return true;
    }

    private void notifyEnd(PutObjectRequest request, PutObjectResult result) {
        if (request.getListener() == null) {
            return;
        }
        if (result.code == 0) {
            request.getListener().onSuccess(request, result);
        } else {
            request.getListener().onFailed(request, result);
        }
    }
}
