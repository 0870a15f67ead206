/*
 * Picks the plain typeface from the prefix string resource: "ar" uses the system default, "ru" and
 * "uk" share one asset font, "vi" has its own, and any other prefix gets the same typewriter font
 * that GoalsAdapter loads.
 */
package app.quest;

import android.app.Activity;
import android.graphics.Typeface;

import com.quaradex.stefano.lapse.R;

public class TypefaceLoader {

    public static Typeface loadTypeface(Activity activity) {
        String prefix = activity.getString(R.string.prefix);
        Typeface plain;

        switch (prefix) {
            case "ar":
                // use Android default font
                plain = Typeface.DEFAULT;
                break;
            case "ru":
                plain = Typeface.createFromAsset(activity.getAssets(), "code-new-roman.regular.otf");
                break;
            case "uk":
                plain = Typeface.createFromAsset(activity.getAssets(), "code-new-roman.regular.otf");
                break;
            case "vi":
                plain = Typeface.createFromAsset(activity.getAssets(), "vietnamese-regular.otf");
                break;
            default:
                // Each call creates a new Typeface from the asset; nothing here caches it.
                plain = Typeface.createFromAsset(activity.getAssets(), "bptypewrite.regular.mine.ttf");
                break;
        }
        return plain;
    }
}
