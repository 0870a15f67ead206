package app.api;

import app.common.ResultEvent;

/**
 * Receives the results that a client delivers.
 */
public interface ResultHandler {
    /**
     * BaseClient calls this through its ForwardingCallback, never directly from deliverResult.
     */
    void onResult(ResultEvent result);
}
