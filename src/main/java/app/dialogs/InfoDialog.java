/*
 * Opens a plain dialog holding one padded TextView. show passes the info text, and
 * CharactersDialog reuses the package-private showText for its own message.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.quaradex.stefano.lapse.R;

/**
 * Shows the game's information text.
 */
public class InfoDialog {

    public void show(Activity activity) {
        showText(activity, activity.getString(R.string.info_text));
    }

    static void showText(Activity activity, String message) {
        TextView text = new TextView(activity);
        // setPadding takes pixels, so the margin does not scale with screen density.
        text.setPadding(48, 48, 48, 48);
        text.setText(message);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(text);
        dialog.show();
    }
}
