package app.auth;

import app.api.ResultHandler;
import app.common.ResultEvent;

/**
 * Forwards results to the wrapped handler.
 */
final class ForwardingCallback implements BaseClient.ResultCallback {
    private final ResultHandler delegate;

    /**
     * @param delegate receives the forwarded results
     */
    ForwardingCallback(ResultHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(ResultEvent result) {
        delegate.onResult(result);
    }
}
