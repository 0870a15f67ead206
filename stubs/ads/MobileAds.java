package ads;

import android.content.Context;

/**
 * Stand-in for the ad network's SDK. No ad network is called here.
 */
public final class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
