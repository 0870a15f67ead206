package ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for a full-screen ad. No ad network is called: a load makes a blank ad ready at once,
 * and show() only logs it and reports it closed, as if the player had dismissed it.
 */
public class InterstitialAd {
    private String adUnitId;
    private boolean loaded = false;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Always false, unlike the real ad while a load runs.
     */
    public boolean isLoading() {
        return false;
    }

    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "blank ad shown for " + adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
