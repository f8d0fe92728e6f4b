package unnamed;

import okhttp3.Call;

/** A request under way; cancel() stops it and drops its answer. */
public class RequestHandle {
    private final Call call;
    private volatile boolean cancelled;

    public RequestHandle(Call call) {
        this.call = call;
    }

    public void cancel() {
        cancelled = true;
        call.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
