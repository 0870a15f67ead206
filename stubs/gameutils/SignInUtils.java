package gameutils;

import android.app.Activity;

import basegameutils.BaseGameUtils;
import gameclient.GameAccount;
import gameconnection.ResultEvent;

/**
 * Stand-in for the options screen's sign-in helpers, the same service as BaseGameUtils under
 * other names: each failure shows the given error text.
 */
public final class SignInUtils {

    /**
     * @return false: no resolution was started
     */
    public static boolean resolveConnectionFailure(Activity activity, GameAccount account,
            ResultEvent result, int requestCode, int errorTextRes) {
        return BaseGameUtils.resolveConnectionFailure(activity, null, null, requestCode, errorTextRes);
    }

    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
            int errorTextRes) {
        BaseGameUtils.showActivityResultError(activity, requestCode, resultCode, errorTextRes);
    }
}
