/*
 * Starts HomeActivity in Robolectric against the "SharedPref" preferences and the stored goal
 * list, then checks what the home screen does with them. The checks cover the year shown, the ads
 * warning flag, the animated logo for a completed goal, the settings link, and when an
 * interstitial ad is requested. Preferences last across the starts within one test, so each later
 * start sees what earlier starts and the test wrote.
 */
package com.quaradex.stefano.lapse.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.quest.Goal;
import app.quest.PreferenceListStore;

import com.quaradex.stefano.lapse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Gives every MediaPlayer source a 100 ms duration and no preparation delay, so the sounds
        // the activity creates can be built.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
    }

    private HomeActivity startHome(int adsActive) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("adsActive", adsActive);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Runs six seconds of main-looper work, so tasks the activity posts with a delay on start
        // have run before the checks.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return home;
    }

    private void storeGoal(int id, int state) {
        // Stores a list holding only this goal under "MyGoals", the same key StorylineDialog
        // reads.
        Goal goal = new Goal(id, "Goal " + id, "done", "open");
        goal.setState(state);
        ArrayList<Object> goals = new ArrayList<>();
        goals.add(goal);
        new PreferenceListStore(RuntimeEnvironment.getApplication()).putList("MyGoals", goals);
    }

    @Test
    public void showsStoredYearAndTapOpensStory() {
        prefs.edit().putInt("TIME", 3300).commit();
        HomeActivity home = startHome(0);
        assertEquals("2084", ((TextView) home.findViewById(R.id.year_count)).getText().toString());

        home.findViewById(R.id.screen).performClick();
        Intent story = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        // Opening the story is expected to finish the home screen, not leave it under the story.
        assertTrue(home.isFinishing());
    }

    @Test
    public void adsWarningFromYear2084OrThreeDeaths() {
        // With 2 deaths, TIME 3284 leaves the flag unset and TIME 3285 sets it. This is the
        // boundary the test name calls year 2084.
        prefs.edit().putInt("TIME", 3284).putInt("TOTAL_DEATH", 2).commit();
        startHome(0);
        assertFalse(prefs.getBoolean("ADS_WARNING", false));
        prefs.edit().putInt("TIME", 3285).commit();
        startHome(0);
        assertTrue(prefs.getBoolean("ADS_WARNING", false));

        // clear() also removes the flag set above, so the next assertion shows that 3 deaths alone
        // set it.
        prefs.edit().clear().putInt("TOTAL_DEATH", 3).commit();
        startHome(0);
        assertTrue(prefs.getBoolean("ADS_WARNING", false));
    }

    @Test
    public void logoShowsForACompletedGoalUntilClicked() {
        storeGoal(177, 1);
        // A goal 177 in state 1 does not animate the logo, while state 2 below does.
        assertNull(startHome(0).findViewById(R.id.lapse_2_layout).getAnimation());

        storeGoal(177, 2);
        HomeActivity home = startHome(0);
        assertNotNull(home.findViewById(R.id.lapse_2_layout).getAnimation());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lapse_2_layout).getVisibility());
        home.findViewById(R.id.lapse_2_layout).performClick();
        assertFalse(prefs.getBoolean("LAPSE_2_NOT_CLICKED", true));
        // The click is expected to start an intent whose data points at another app's store page.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.quaradex.stefano.lapse2", store.getDataString());

        // Once the logo has been clicked, the saved flag keeps it still on later starts.
        assertNull(startHome(0).findViewById(R.id.lapse_2_layout).getAnimation());
    }

    @Test
    public void settingsIconOpensOptionsOnPageZero() {
        HomeActivity home = startHome(0);
        home.findViewById(R.id.settings_icon).performClick();
        Intent options = shadowOf(home).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), options.getComponent().getClassName());
        // The page is passed as the string "0", not as an int extra.
        assertEquals("0", options.getStringExtra("page"));
    }

    @Test
    public void interstitialOnlyWhenNotPremiumWarnedAndAdsActive() {
        prefs.edit().putBoolean("ADS_WARNING", true).commit();
        startHome(0);
        // Requests are counted through log lines tagged "InterstitialAd". The log keeps the lines
        // from earlier starts, so a count still at 1 after the premium start means no new request
        // was made.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        startHome(1);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        prefs.edit().putBoolean("PREMIUM_VERSION", true).commit();
        startHome(1);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
