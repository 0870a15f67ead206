/*
 * Robolectric tests of the story screen and the helpers it uses: StoryProgress picks the next card
 * from the option chosen and the stored deaths, DayCounter advances the days and wraps them into
 * years, and StatsBarController walks the four bar images to requested levels. Some tests go
 * through HomeActivity and StoryActivity taps, others call the helpers directly on an activity and
 * read SharedPref, where TOTAL_DEATH, TIME and the intro and ending flags are kept.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.quest.DayCounter;
import app.quest.Effect;
import app.quest.PreferenceListStore;
import app.quest.StoryProgress;

import com.quaradex.stefano.lapse.R;
import com.quaradex.stefano.lapse.utilities.StatsBarController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
    }

    private HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Six idle seconds let the home screen finish what it posts before a test taps or reads
        // it.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int level(Activity activity, int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable().getLevel();
    }

    @Test
    public void homeTapPlaysTheIntroAndLeavingMovesTheYear() {
        // TIME starts one day short of 365, so any day counted in the story rolls the year over.
        prefs.edit().putInt("TIME", 364).commit();
        HomeActivity home = startHome();
        home.findViewById(R.id.screen).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<StoryActivity> controller = Robolectric.buildActivity(StoryActivity.class, intent).setup();
        StoryActivity story = controller.get();
        assertEquals("Intro 1", text(story, R.id.card_body));
        assertEquals("Unknown", text(story, R.id.card_title));

        // From card 1, option 1 leads to card 3, and below option 0 leads on to card 4.
        story.findViewById(R.id.answer_right).performClick();
        assertEquals("Intro 3", text(story, R.id.card_body));
        // Leaving and coming back saves once more; the days are still counted once.
        controller.pause().resume();
        story.findViewById(R.id.answer_left).performClick();
        assertEquals("Intro 4", text(story, R.id.card_body));
        int days = Integer.parseInt(text(story, R.id.days_count));
        assertTrue(days >= 1);
        // The unit text is singular only for exactly one day.
        assertEquals(" " + story.getString(days == 1 ? R.string.day : R.string.days), text(story, R.id.days_text));

        story.finish();
        controller.pause().stop().destroy();
        // Destroying the story adds the counted days to TIME once, e.g. 364 + 1 = 365, and home
        // then shows year 2076.
        assertEquals(364 + days, prefs.getInt("TIME", 0));
        assertEquals("2076", text(startHome(), R.id.year_count));
    }

    @Test
    public void textCardShowsItsHintAndGoesOnWithATap() {
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class).setup().get();
        // Cards 1, 2, 4, 6 and 8, then the text card 14.
        for (int option : new int[] {0, 0, 0, 1, 0}) {
            // Option 0 taps the left answer and 1 the right.
            story.findViewById(option == 0 ? R.id.answer_left : R.id.answer_right).performClick();
        }
        assertEquals("Intro card 1", text(story, R.id.card_hint));
        assertEquals(View.GONE, story.findViewById(R.id.answer_left).getVisibility());
        // A text card hides the answer buttons and is passed with a tap on the card itself, which
        // empties the body and marks the second intro finished.
        story.findViewById(R.id.story_card).performClick();
        assertEquals("", text(story, R.id.card_body));
        assertTrue(prefs.getBoolean("SECOND_INTRO_FINISHED", false));
    }

    @Test
    public void storyStartsByDeathsAndBranchesByOption() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no deaths stored the first card is 1 whatever the option; a new StoryProgress
        // follows each TOTAL_DEATH write, and 3 deaths give 1, 1 gives 16, 4 give 31.
        assertEquals(1, new StoryProgress(activity).nextCard(1).getNumber());
        prefs.edit().putInt("TOTAL_DEATH", 3).commit();
        assertEquals(1, new StoryProgress(activity).nextCard(0).getNumber());
        prefs.edit().putInt("TOTAL_DEATH", 1).commit();
        assertEquals(16, new StoryProgress(activity).nextCard(0).getNumber());
        prefs.edit().putInt("TOTAL_DEATH", 4).commit();
        assertEquals(31, new StoryProgress(activity).nextCard(0).getNumber());

        prefs.edit().clear().commit();
        StoryProgress progress = new StoryProgress(activity);
        // From a cleared store, option 0 gives the start card 1, then 1 gives 3, 1 gives 5, 0
        // gives 6, 1 gives 8 and 0 gives 14, where the first intro ends.
        int[] options = {0, 1, 1, 0, 1, 0};
        int[] cards = {1, 3, 5, 6, 8, 14};
        for (int i = 0; i < options.length; i++) {
            assertEquals(cards[i], progress.nextCard(options[i]).getNumber());
        }
        assertTrue(progress.isIntroFinished());
        assertTrue(prefs.getBoolean("FIRST_INTRO_FINISHED", false));
    }

    @Test
    public void endingCardClearsTheStoredStoryThenTheDefaultCardFollows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceListStore store = new PreferenceListStore(activity);
        ArrayList<Object> effects = new ArrayList<>();
        effects.add(new Effect(3, 1));
        store.putList("MyEffects", effects);
        ArrayList<Object> years = new ArrayList<>();
        years.add(2080);
        store.putList("MySpecialYears", years);
        // Four deaths start the story at 31; the stored effects, special years, TIME and
        // PHONE_LOST are what the ending must clear.
        prefs.edit().putInt("TOTAL_DEATH", 4).putInt("TIME", 500).putBoolean("PHONE_LOST", true).commit();

        StoryProgress progress = new StoryProgress(activity);
        for (int card = 31; card <= 34; card++) {
            assertEquals(card, progress.nextCard(0).getNumber());
        }
        assertFalse(progress.isEndingSeen());
        // Card 35 is the ending: reaching it marks the ending seen and resets the stored story.
        assertEquals(35, progress.nextCard(0).getNumber());
        assertTrue(progress.isEndingSeen());
        assertEquals(0, prefs.getInt("TIME", -1));
        assertFalse(prefs.getBoolean("PHONE_LOST", true));
        assertTrue(prefs.getBoolean("MESSAGES_ERASED", false));
        assertTrue(store.getList("MyEffects", Effect.class).isEmpty());
        assertTrue(store.getList("MySpecialYears", Integer.class).isEmpty());

        // After the ending the next card has an empty body and marks the second intro finished.
        assertEquals(R.string.empty_string, progress.nextCard(1).getBodyRes());
        assertTrue(prefs.getBoolean("SECOND_INTRO_FINISHED", false));
    }

    @Test
    public void daysWrapIntoTheNextYear() {
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class).setup().get();
        DayCounter counter = new DayCounter(story);
        int before;
        do {
            before = Integer.parseInt(text(story, R.id.days_count));
            // before keeps the count from just ahead of the refresh that made the years show.
            counter.refresh();
        } while (story.findViewById(R.id.years_count).getVisibility() != View.VISIBLE);
        int after = Integer.parseInt(text(story, R.id.days_count));
        // The check allows a step of up to 37 days with 365 taken off at the wrap, e.g. 350 plus
        // 20 is 370, shown as 5, which is at most 350 + 37 - 365 = 22.
        assertTrue(after <= before + 37 - 365);
        assertEquals("1", text(story, R.id.years_count));
        assertEquals(" " + story.getString(R.string.year) + " ", text(story, R.id.yeasr_text));
        counter.refresh();
        // The next refresh shows the new year.
        assertEquals("2076", text(story, R.id.year_text));
    }

    @Test
    public void barsWalkUpAndDownToTheRequestedLevel() {
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Once the first walk settles, the bars rest at level 5000.
        assertEquals(5000, level(story, R.id.imageFull1));
        assertEquals(5000, level(story, R.id.imageFull4));

        StatsBarController bars = new StatsBarController(story);
        // A request of 20 ends at level 2000, so each point is 100 drawable levels; the next
        // request checks that the walk goes down as well as up.
        bars.setLevels(new int[] {20, 0, 0, 0});
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2000, level(story, R.id.imageFull1));
        bars.setLevels(new int[] {10, 0, 0, 0});
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1000, level(story, R.id.imageFull1));

        // A new request between the drawn level and a running walk's target.
        bars.setLevels(new int[] {80, 0, 0, 0});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bars.setLevels(new int[] {60, 0, 0, 0});
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The bar ends at the latest request, 6000, not at the 80 of the walk it replaced.
        assertEquals(6000, level(story, R.id.imageFull1));
    }
}
