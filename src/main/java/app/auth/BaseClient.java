package app.auth;

import app.api.ResultHandler;
import app.common.ResultEvent;

/**
 * A client whose results reach the caller's handler, wrapped here in a ForwardingCallback.
 */
public class BaseClient {

    public interface ResultCallback {
        void onResult(ResultEvent result);
    }

    private final ResultCallback callback;

    public BaseClient(ResultHandler handler) {
        // The callback is built once here, so every result goes through the same
        // ForwardingCallback.
        callback = new ForwardingCallback(handler);
    }

    public void deliverResult(ResultEvent result) {
        callback.onResult(result);
    }
}
