/*
 * Robolectric tests drive OptionActivity through its pages and check what each tap leaves in the
 * views and in the "SharedPref" preferences. Most tests open the screen through open() with a
 * "page" extra, tap views by id, then read text, visibility, toasts, dialogs or started intents.
 * Billing and Play Games come from the stubs, whose static switches stay off unless a test turns
 * them on. @After turns them off again so one test's payments or signed-in player cannot reach the
 * next.
 */
package com.quaradex.stefano.lapse.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.quest.Effect;
import app.quest.Goal;
import app.quest.PreferenceListStore;

import com.android.billingclient.api.BillingClient;
import com.quaradex.stefano.lapse.R;
import com.quaradex.stefano.lapse.utilities.LocaleHelper;

import api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

    /**
     * The preference file the activity is checked against; Robolectric starts each test with a
     * fresh application, so it begins empty.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer shadow needs media info for each data source it is given;
        // every source here gets a 100 ms clip that prepares with no delay, so screens that play
        // sounds can be set up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
    }

    @After
    public void noStoreAndNoPlayer() {
        // The stub keeps this switch in a static field, which outlives a test; false also drops
        // the purchases it holds, so a premium or item bought here is not restored in a later
        // test.
        BillingClient.acceptPaymentsForTest(false);
        // Likewise a signed-in player left on would make every later connect succeed.
        GoogleApiClient.signInPlayerForTest(false);
    }

    private static OptionActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionActivity.class).putExtra("page", page);
        OptionActivity options = Robolectric.buildActivity(OptionActivity.class, intent).setup().get();
        // setup() runs the lifecycle up to resume; idling the main looper for one second then runs
        // tasks the screen posts with up to that delay before the test reads its views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return options;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View dialogContent() {
        // A dialog's content frame wraps the view it was given, so its first child is that view: a
        // TextView or a ListView in the progress test.
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void settingsIconOpensTabsThatSwitchAndASwitchIsStored() {
        // The screen is reached from HomeActivity, so the test also checks that the settings icon
        // starts an intent that opens the settings page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.settings_icon);
        Intent intent = shadowOf(home).getNextStartedActivity();
        OptionActivity options = Robolectric.buildActivity(OptionActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, options.findViewById(R.id.settings_view).getVisibility());
        assertEquals("Settings", text(options, R.id.title));
        assertEquals("1.0", text(options, R.id.version_subtext));

        tap(options, R.id.tower);
        assertEquals(View.VISIBLE, options.findViewById(R.id.tower_view).getVisibility());
        // The tower tab shows its view and hides settings with INVISIBLE, not GONE, and the title
        // follows the page shown.
        assertEquals(View.INVISIBLE, options.findViewById(R.id.settings_view).getVisibility());
        assertEquals("Progress", text(options, R.id.title));

        tap(options, R.id.music_view);
        // Reading with a default of true proves the tap wrote false rather than leaving MUSIC
        // unset.
        assertFalse(prefs.getBoolean("MUSIC", true));
        assertEquals(options.getColor(R.color.option_text_disabled), ((TextView) options.findViewById(R.id.music_text)).getCurrentTextColor());
        tap(options, R.id.effects_view);
        tap(options, R.id.effects_view);
        // Two taps toggle EFFECTS twice and end at true; a default of false makes the check prove
        // a value was written.
        assertTrue(prefs.getBoolean("EFFECTS", false));

        tap(options, R.id.close_button);
        assertTrue(options.isFinishing());
    }

    @Test
    public void unpaidBillingGrantsNothing() {
        // No acceptPaymentsForTest(true) here, so the stub answers each billing flow with
        // USER_CANCELED and no purchase, and neither the item nor premium may be granted.
        OptionActivity options = open("1");
        tap(options, R.id.item_shop_1x1);
        tap(options, R.id.upgrade_layout_effects);
        assertEquals(0, prefs.getInt("AMOUNT_ITEM_1", 0));
        assertEquals("Available: 0", text(options, R.id.item_amount_1));
        assertFalse(prefs.getBoolean("PREMIUM_VERSION", false));
        assertEquals(View.VISIBLE, options.findViewById(R.id.upgrade_layout).getVisibility());
    }

    @Test
    public void paidItemAddsItsAmountOnce() {
        BillingClient.acceptPaymentsForTest(true);
        OptionActivity options = open("1");
        tap(options, R.id.item_shop_3x2);
        // One paid tap on this shop slot leaves 7 of item 3, shown as "Available: 7", and a toast
        // about the next game.
        assertEquals(7, prefs.getInt("AMOUNT_ITEM_3", 0));
        assertEquals("Available: 7", text(options, R.id.item_amount_3));
        assertEquals(options.getString(R.string.active_effect_next_game), ShadowToast.getTextOfLatestToast());
        // The item was consumed, so opening the screen again restores nothing more.
        open("1");
        // The stub's consumeAsync removes the purchase from its held list, which is what
        // queryPurchasesAsync returns, so the count stays 7.
        assertEquals(7, prefs.getInt("AMOUNT_ITEM_3", 0));
    }

    @Test
    public void paidPremiumHidesAdsAndIsRestored() {
        BillingClient.acceptPaymentsForTest(true);
        OptionActivity options = open("0");
        tap(options, R.id.upgrade_layout);
        assertTrue(prefs.getBoolean("PREMIUM_VERSION", false));
        assertEquals(View.GONE, options.findViewById(R.id.upgrade_layout).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.ads_info).getVisibility());

        // Clearing the preferences drops the stored flag, so a true flag after reopening must be
        // written again on open; the stub still holds the purchase, as acknowledging does not
        // remove it.
        prefs.edit().clear().commit();
        OptionActivity restored = open("0");
        assertTrue(prefs.getBoolean("PREMIUM_VERSION", false));
        // The restored screen also hides the upgrade entry on the effects page.
        assertEquals(View.GONE, restored.findViewById(R.id.upgrade_layout_effects).getVisibility());
    }

    @Test
    public void choosingALanguageStoresItAndRestarts() {
        OptionActivity options = open("0");
        Spinner spinner = options.findViewById(R.id.language_spinner);
        // setSelection posts the selection callback, which runs only when the looper is idled
        // below.
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The language code goes to the default preferences under the helper's key, while the
        // spinner position goes to SharedPref.
        assertEquals("it", defaults.getString(LocaleHelper.SELECTED_LANGUAGE, null));
        assertEquals(1, prefs.getInt("LANG_POS", 0));
        assertTrue(options.isFinishing());
        // Choosing a language finishes this screen and relaunches from StartActivity.
        Intent restart = shadowOf(options).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());

        Spinner again = open("0").findViewById(R.id.language_spinner);
        // The reopened spinner is set from the stored LANG_POS.
        assertEquals(1, again.getSelectedItemPosition());
    }

    @Test
    public void fiveVersionTapsStoreCommodoreOnlyInItalian() {
        OptionActivity english = open("0");
        for (int i = 0; i < 5; i++) {
            // Five taps in English store nothing.
            tap(english, R.id.version_text);
        }
        assertFalse(prefs.getBoolean("COMMODORE_ASSEMBLE", false));

        // Storing the language before opening makes the next screen Italian.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(LocaleHelper.SELECTED_LANGUAGE, "it").commit();
        OptionActivity italian = open("0");
        for (int i = 0; i < 4; i++) {
            tap(italian, R.id.version_subtext);
        }
        assertFalse(prefs.getBoolean("COMMODORE_ASSEMBLE", false));
        // Taps on the subtitle and on the version text count together: four on one plus one on the
        // other make the five that store the flag.
        tap(italian, R.id.version_text);
        assertTrue(prefs.getBoolean("COMMODORE_ASSEMBLE", false));
    }

    @Test
    public void effectsPageShowsStoredEffectsOrTheNoEffectsText() {
        OptionActivity none = open("1");
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_effects).getVisibility());
        // With no stored list, the first effect slot is hidden along with the others.
        assertEquals(View.GONE, none.findViewById(R.id.view_effect_0).getVisibility());

        ArrayList<Object> effects = new ArrayList<>();
        // Ids 1, 5, 9 and 11 fill slots 0 to 3 in list order; the checks read the first and the
        // last slot.
        for (int id : new int[] {1, 5, 9, 11}) {
            effects.add(new Effect(id, 1));
        }
        new PreferenceListStore(RuntimeEnvironment.getApplication()).putList("MyEffects", effects);
        OptionActivity four = open("1");
        assertEquals(View.GONE, four.findViewById(R.id.no_effects).getVisibility());
        assertEquals("Radar", text(four, R.id.titleEffect0));
        assertEquals("War", text(four, R.id.titleEffect3));
        assertEquals(View.VISIBLE, four.findViewById(R.id.view_effect_3).getVisibility());
    }

    @Test
    public void progressPageShowsRecordsBarsAndDialogs() {
        // Goal 168 is put in state 2 and goal 177 is left as built; the storyline bar counts one
        // of the two.
        Goal done = new Goal(168, "Goal 168", "Reached", "Not yet");
        done.setState(2);
        ArrayList<Object> goals = new ArrayList<>();
        goals.add(done);
        goals.add(new Goal(177, "Goal 177", "Reached", "Not yet"));
        new PreferenceListStore(RuntimeEnvironment.getApplication()).putList("MyGoals", goals);
        prefs.edit().putString("RECORD_2_TEXT", "2091").putInt("CHAR_NUM", 12).commit();
        OptionActivity options = open("2");
        assertEquals("2091", text(options, R.id.record_2_text));
        // No RECORD_1_TEXT is stored, so that record shows its placeholder.
        assertEquals("No record yet", text(options, R.id.record_1_text));
        assertEquals(12, ((ProgressBar) options.findViewById(R.id.progressbar_characters)).getProgress());
        assertEquals(1, ((ProgressBar) options.findViewById(R.id.progressbar_storyline)).getProgress());

        tap(options, R.id.characters_touch);
        assertEquals("Characters met: 12", ((TextView) dialogContent()).getText().toString());

        tap(options, R.id.storyline_touch);
        ListView list = (ListView) dialogContent();
        View row = list.getAdapter().getView(1, null, list);
        // Row 1, goal 177, hides its subtitle as "? ? ?", while row 0, goal 168 in state 2, shows
        // its reached text.
        assertEquals("? ? ?", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("Reached", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void playGamesSignInFailsUntilAPlayerIsSignedIn() {
        OptionActivity options = open("0");
        assertEquals(options.getString(R.string.play_games_login), text(options, R.id.play_games_text));
        tap(options, R.id.play_games_button);
        // The stub's connect fails unless a player is signed in, and the stub's failure helper
        // toasts the error text it is given.
        assertEquals(options.getString(R.string.signin_other_error), ShadowToast.getTextOfLatestToast());

        GoogleApiClient.signInPlayerForTest(true);
        OptionActivity signedIn = open("0");
        // With a signed-in player the button reads logout and taps start Play Games intents:
        // achievements from the button, the leaderboard from the record area.
        assertEquals(signedIn.getString(R.string.play_games_logout), text(signedIn, R.id.play_games_text));
        tap(signedIn, R.id.play_games_button);
        assertEquals("playgames.SHOW_ACHIEVEMENTS", shadowOf(signedIn).getNextStartedActivity().getAction());
        tap(signedIn, R.id.record_touch);
        assertEquals("playgames.SHOW_LEADERBOARD", shadowOf(signedIn).getNextStartedActivity().getAction());
    }
}
