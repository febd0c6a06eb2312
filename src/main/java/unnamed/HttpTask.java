/*
 * Runs one HTTP request as a Callable, picking doGet or doPost from the request's method, and
 * tracks its life as a TaskState. Each setState call logs the URL and, when a listener is set,
 * forwards the state to the matching listener callback. cancel aborts any call in progress and
 * marks the task cancelled. Subclasses supply the GET and POST work.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * HTTP task
 */
public abstract class HttpTask implements Callable<TaskResult> {

    /**
     * Volatile so that writes to state, the cancel flag and the current call are visible across
     * threads.
     */
    public volatile TaskState state;
    public TaskListener listener;
    public Future<TaskResult> future;
    public int attempts = 0;
    public int maxRetries = 3;
    public volatile boolean cancelled = false;
    public TaskConfig request;
    public DiskCacheConfig callback;
    public volatile HttpCall httpCall;

    public HttpTask(TaskConfig request, DiskCacheConfig callback) {
        this.request = request;
        this.callback = callback;
        attempts = 0;
        // The retry limit from the request replaces the field default of 3.
        maxRetries = request.getMaxRetries();
        // The listener is still null at this point, so entering WAITING only logs.
        setState(TaskState.WAITING);
    }

    @Override
    public TaskResult call() {
        // Method names match case-insensitively; any method other than GET or POST is logged and
        // the task returns null.
        if (request.getRequestData().getMethod().equalsIgnoreCase("GET")) {
            return doGet();
        } else if (request.getRequestData().getMethod().equalsIgnoreCase("POST")) {
            return doPost();
        } else {
            Logger3.logError("Task", "unkown http request method! please check it!");
        }
        return null;
    }


    public void cancel() {
        // A call already in progress, if there is one, is aborted before the task is flagged
        // cancelled.
        if (httpCall != null) {
            httpCall.cancel();
        }
        cancelled = true;
        setState(TaskState.CANCEL);
    }

    public void setFuture(Future<TaskResult> future) {
        this.future = future;
    }

    public void setState(TaskState state) {
        this.state = state;
        // request must be non-null, because every transition logs its URL.
        Logger3.logDebug("Task", " task " + request.getRequestData().getUrl() + " " + state.getLabel());
        if (listener != null) {
            switch (this.state) {
                case FAILED:
                    listener.onFailed();
                    break;
                case RETRY:
                    listener.onRetry();
                    break;
                case SENDING:
                    listener.onSending();
                    break;
                case SUCCEED:
                    listener.onSuccess();
                    break;
                // Cancellation is reported through onFailed; WAITING fires no callback.
                case CANCEL:
                    listener.onFailed();
                    break;
                case FINISH:
                    listener.onFinish();
                    break;
                case RESUME:
                    listener.onResume();
                    break;
                case PAUSE:
                    listener.onPause();
                    break;
            }
        }
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public abstract TaskResult doPost();

    public abstract TaskResult doGet();
}
