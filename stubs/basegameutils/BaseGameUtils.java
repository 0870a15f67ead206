package basegameutils;

import android.app.Activity;
import android.widget.Toast;

import api.GoogleApiClient;
import common.ConnectionResult;

/**
 * Stand-in for the Play Games sign-in helpers. No failure has a resolution here, so each one shows
 * the given error text.
 */
public final class BaseGameUtils {

    /**
     * @return false: no resolution was started
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, int errorTextRes) {
        Toast.makeText(activity, errorTextRes, Toast.LENGTH_LONG).show();
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
            int errorTextRes) {
        Toast.makeText(activity, errorTextRes, Toast.LENGTH_LONG).show();
    }
}
