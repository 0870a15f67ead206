package gameclient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import gameconnection.ResultEvent;

/**
 * Stand-in for the Play Games account client of the options screen. There is no Play Games
 * service here: connect() reports a failed sign-in, unless a test has signed a player in with
 * {@link #signInPlayerForTest(boolean)}.
 */
public class GameAccount {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onSignInResult(ResultEvent result);
    }

    private static boolean playerSignedIn = false;

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected = false;

    private GameAccount(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * Only a test calls this: with true, the next connects succeed as for a signed-in player.
     */
    public static void signInPlayerForTest(boolean signedIn) {
        playerSignedIn = signedIn;
    }

    public void connect() {
        connected = playerSignedIn;
        if (connected) {
            callbacks.onConnected(null);
        } else {
            failedListener.onSignInResult(new ResultEvent());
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

        public Builder addApi(GameApi api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public Builder setViewForPopups(View view) {
            return this;
        }

        public GameAccount build() {
            return new GameAccount(callbacks, failedListener);
        }
    }
}
