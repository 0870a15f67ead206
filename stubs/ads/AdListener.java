package ads;

/**
 * Stand-in for the ad events that HomeActivity listens to.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
