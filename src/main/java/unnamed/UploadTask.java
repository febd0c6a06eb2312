/*
 * Sends an upload as an HTTP POST through the task's call factory and returns the outcome as a
 * TaskResult, updating the task state and notifying the config's listener. An application/json
 * content type turns the form data into a JSON object. Any other type builds a multipart form
 * whose optional file, byte and stream parts are wrapped in UploadBody. Failures are sorted in a
 * fixed order: cancellation (pause or cancel), retryable errors that recurse into doPost,
 * HttpException with a JSON message, no network, then everything else. UploadBody streams its
 * source in 2048-byte chunks and reports progress after each one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends HttpTask {

    public UploadTask(TaskConfig request, DiskCacheConfig diskCacheRequest) {
        super(request, diskCacheRequest);
    }

    @Override
    public TaskResult doPost() {
        // call is cleared on every attempt, including recursive retries, so a call from an earlier
        // attempt is not kept.
        call = null;
        boolean streamBody = false;
        try {
            String url = request.getUrl();
            Request.Builder builder = new Request.Builder()
                    .url(url);
            for (Map.Entry<String, String> entry : request.getConfig().getHeaders().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            RequestBody requestBody = null;
            // A null content type throws here, and the catch block below handles it. In the JSON
            // branch every form value is put as a string, for example {"a":"1"}.
            if (request.getConfig().getContentType().equals("application/json")) {
                JSONObject jo = new JSONObject();
                for (Map.Entry<String, String> entry : request.getConfig().getFormData().entrySet()) {
                    jo.put(entry.getKey(), entry.getValue());
                }
                requestBody = RequestBody.create(MediaType.parse("application/json"), jo.toString());
            } else {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                        .setType(MediaType.parse(request.getConfig().getContentType()));
                for (Map.Entry<String, String> entry : request.getConfig().getFormData().entrySet()) {
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                // The file, bytes and stream each become a separate part under the same field
                // name, so every one of them that is non-null is sent.
                if (request.isMultipart()) {
                    if (request.getFile() != null) {
                        multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + request.getFieldName() + "\""), new UploadBody(request.getFile(), null));
                    }
                    if (request.getBytes() != null) {
                        multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + request.getFieldName() + "\""), new UploadBody(request.getBytes(), null));
                    }
                    if (request.getStream() != null) {
                        streamBody = true;
                        // The stream length comes from the request because a stream carries no
                        // size. UploadBody sends at most that many bytes.
                        multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + request.getFieldName() + "\""), new UploadBody(request.getStream(), null, request.getLength()));
                    }
                }
                requestBody = multipartBuilder.build();
            }
            builder.post(requestBody);
            Request httpRequest = builder.build();
            // Throwing here sends a cancellation through the catch block, so it is reported as
            // PAUSE or CANCEL and not sent.
            if (cancelled) {
                throw new Exception("task is cancelled");
            }
            call = callback.newCall(httpRequest);
            setState(TaskState.SENDING);
            // execute blocks until the response arrives. The state moves to SENDING before it and
            // to FINISH after it.
            Response unrealRs = call.execute();
            setState(TaskState.FINISH);
            TaskResult rs = request.createResult();
            ResponseHandler.handle(unrealRs, rs);
            // ResponseHandler fills rs from the response. A code of 0 counts as success and any
            // other code as failure.
            if (rs.code == 0) {
                setState(TaskState.SUCCEED);
                if (request.getConfig().getListener() != null) {
                    request.getConfig().getListener().onSuccess(request.getConfig(), rs);
                }
            } else {
                setState(TaskState.FAILED);
                if (request.getConfig().getListener() != null) {
                    request.getConfig().getListener().onFailure(request.getConfig(), rs);
                }
            }
            Logger3.info("UploadTask", "completed");
            return rs;
        } catch (Exception ee) {
            if (cancelled) {
                TaskResult rs = request.createResult();
                // cancelled covers both pause and cancel. If the state was already PAUSE when the
                // exception arrived, the result reports PAUSED; otherwise it reports CANCELED.
                if (state == TaskState.PAUSE) {
                    setState(TaskState.PAUSE);
                    rs.code = ErrorCode.PAUSED.getCode();
                    rs.message = ErrorCode.PAUSED.getMessage();
                } else {
                    setState(TaskState.CANCEL);
                    rs.code = ErrorCode.CANCELED.getCode();
                    rs.message = ErrorCode.CANCELED.getMessage();
                }
                if (request.getConfig().getListener() != null) {
                    request.getConfig().getListener().onFailure(request.getConfig(), rs);
                }
                return rs;
            }
            // Each retry adds a stack frame, because the retry recurses. attempts is incremented
            // before the call so the next check sees the new count. A stream body cannot be
            // read twice, so a task that sent one is not retried.
            if (!streamBody && RetryPolicy.shouldRetry(attempts, maxRetries, ee)) {
                setState(TaskState.RETRY);
                attempts++;
                Logger3.info("UploadTask", ee.getMessage() + ";retry =" + attempts);
                return doPost();
            }
            // The exception message is parsed as JSON with code and message, so
            // {"code":401,"message":"x"} gives code 401. If parsing fails, the code is OTHER and
            // the message is the parser's error text.
            if (ee instanceof HttpException) {
                setState(TaskState.FAILED);
                TaskResult rs = request.createResult();
                try {
                    JSONObject err = new JSONObject(ee.getMessage());
                    rs.code = err.getInt("code");
                    rs.message = err.getString("message");
                } catch (JSONException jx) {
                    rs.code = ErrorCode.OTHER.getCode();
                    rs.message = jx.getMessage();
                }
                if (request.getConfig().getListener() != null) {
                    request.getConfig().getListener().onFailure(request.getConfig(), rs);
                }
                Logger3.error("UploadTask", ee.getMessage(), ee);
                return rs;
            }
            // Network state is checked only after a failure that is neither cancelled, retried nor
            // an HTTP error, so the result names the network only if it is down at that moment.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                setState(TaskState.FAILED);
                TaskResult rs = request.createResult();
                rs.code = ErrorCode.NETWORK_NOT_AVAILABLE.getCode();
                rs.message = ErrorCode.NETWORK_NOT_AVAILABLE.getMessage();
                if (request.getConfig().getListener() != null) {
                    request.getConfig().getListener().onFailure(request.getConfig(), rs);
                }
                Logger3.error("UploadTask", "network is not available" + ee.getMessage(), ee);
                return rs;
            }
            // Fallback for any other exception: code OTHER with the exception's own message.
            setState(TaskState.FAILED);
            TaskResult rs = request.createResult();
            rs.code = ErrorCode.OTHER.getCode();
            rs.message = ee.getMessage();
            if (request.getConfig().getListener() != null) {
                request.getConfig().getListener().onFailure(request.getConfig(), rs);
            }
            Logger3.error("UploadTask", ee.getMessage(), ee);
            return rs;
        }
    }

    @Override
    public TaskResult doGet() {
        return null;
    }

    public class UploadBody extends RequestBody {

        /**
         * Upper bound on the bytes requested from the source in each loop pass of writeTo.
         */
        public final int BUFFER_SIZE = 2048;
        public File file = null;
        public InputStream stream = null;
        public byte[] bytes = null;
        /**
         * Returned as contentLength and used as the cap on bytes that writeTo sends.
         */
        public long length;
        public String contentType = "text/plain";

        public UploadBody(File bt, String ct) {
            file = bt;
            if (ct != null) {
                contentType = ct;
            }
            // The length is read once at construction, so a file that changes size afterwards is
            // still sent against the old length.
            length = file.length();
        }

        public UploadBody(byte[] bt, String ct) {
            bytes = bt;
            if (ct != null) {
                contentType = ct;
            }
            length = bytes.length;
        }

        public UploadBody(InputStream bt, String ct, long len) {
            stream = bt;
            if (ct != null) {
                contentType = ct;
            }
            length = len;
        }


        @Override
        public long contentLength() throws IOException {
            return length;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(contentType);
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            Source source = null;
            try {
                // When more than one source is set, the order is stream, then bytes, then file.
                // Each UploadBody built in doPost sets only one of them.
                if (stream != null) {
                    source = Okio.source(stream);
                } else if (bytes != null) {
                    source = Okio.source(new ByteArrayInputStream(bytes));
                } else if (file != null) {
                    source = Okio.source(file);
                } else {
                    throw new IllegalArgumentException("Source is null");
                }
                long totalSent = 0;
                // With length 5000 the loop asks for 2048, 2048 and then 904 bytes. A read that
                // returns -1 ends the loop early, so fewer bytes than contentLength can be sent.
                while (totalSent < length) {
                    long toReadLen = Math.min(length - totalSent, BUFFER_SIZE);
                    long readLen = source.read(bufferedSink.getBuffer(), toReadLen);
                    if (readLen == -1) {
                        break;
                    }
                    totalSent += readLen;
                    // Flushing after each chunk pushes it out before progress is reported.
                    bufferedSink.flush();
                    // A non-null listener must implement ProgressListener, or this cast throws.
                    // Progress stops once the request is canceled.
                    if (request.getConfig().getListener() != null && !request.isCanceled()) {
                        ((ProgressListener) request.getConfig().getListener()).onProgress(request.getConfig(), totalSent, length);

                    }
                }

            } catch (Exception e) {
                throw e;
            } finally {
                // Closing the Okio source also closes the stream or file it wraps, both on success
                // and on a rethrown error.
                if (source != null) {
                    source.close();
                }
            }
        }
    }
}
