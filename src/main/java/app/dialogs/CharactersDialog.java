package app.dialogs;

import android.app.Activity;
import android.content.Context;

import com.quaradex.stefano.lapse.R;

/**
 * Shows how many characters the player has met.
 */
public class CharactersDialog {

    public void show(Activity activity) {
        // Same count and default as the options screen's characters bar.
        int characters = activity.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).getInt("CHAR_NUM", 1);
        // characters_met gets the count as its only format argument, so it needs a matching
        // placeholder.
        InfoDialog.showText(activity, activity.getString(R.string.characters_met, characters));
    }
}
