package api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import common.ConnectionResult;

/**
 * Stand-in for the Play Games sign-in client that the intro and options screens build. There is
 * no Play Games service here: connect() reports a failed connection, unless a test has signed a
 * player in with {@link #signInPlayerForTest(boolean)}.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private static boolean playerSignedIn = false;

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected = false;

    private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * Only a test calls this: with true, the next connects succeed as for a signed-in player.
     */
    public static void signInPlayerForTest(boolean signedIn) {
        playerSignedIn = signedIn;
    }

    /**
     * Callbacks run before connect() returns; the real client connects asynchronously and calls
     * back later.
     */
    public void connect() {
        connected = playerSignedIn;
        if (connected) {
            callbacks.onConnected(null);
        } else {
            failedListener.onConnectionFailed(new ConnectionResult());
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public Builder setViewForPopups(View view) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListener);
        }
    }
}
