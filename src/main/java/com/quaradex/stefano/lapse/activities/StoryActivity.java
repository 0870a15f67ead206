/*
 * Runs the story screen. onCreate binds the card views, gives all five texts one typeface, builds
 * the progress, day and bar helpers, and then shows the first card. Every later step goes through
 * answer, which must read the current card's choice before showCard replaces that card. The levels
 * array is changed in place and passed to StatsBarController again after each change. The day
 * count is saved on every pause.
 */
package com.quaradex.stefano.lapse.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.quest.DayCounter;
import app.quest.Quest;
import app.quest.StoryProgress;
import app.quest.TypefaceLoader;

import com.quaradex.stefano.lapse.R;
import com.quaradex.stefano.lapse.utilities.LocaleHelper;
import com.quaradex.stefano.lapse.utilities.StatsBarController;

/**
 * Story screen. It shows the cards that StoryProgress gives; an answer moves the four bars by the
 * card's choice, lets days pass on the banner and shows the next card. A text card has no answers:
 * a tap on it goes on with option 0.
 */
public class StoryActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private StoryProgress storyProgress;
    private DayCounter dayCounter;
    private StatsBarController statsBars;
    // Nothing stores the bars, so each visit starts them at 50.
    private int[] levels = {50, 50, 50, 50};
    private Quest card;
    private TextView titleText, bodyText, hintText, leftText, rightText;
    private ImageView cardImage;
    private MediaPlayer player;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is swapped before onCreate, so every resource the activity looks up
        // comes through the context that LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase, newBase.getString(R.string.prefix)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        prefs = getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        titleText = findViewById(R.id.card_title);
        bodyText = findViewById(R.id.card_body);
        hintText = findViewById(R.id.card_hint);
        leftText = findViewById(R.id.answer_left);
        rightText = findViewById(R.id.answer_right);
        cardImage = findViewById(R.id.card_image);
        Typeface typeface = TypefaceLoader.loadTypeface(this);
        titleText.setTypeface(typeface);
        bodyText.setTypeface(typeface);
        hintText.setTypeface(typeface);
        leftText.setTypeface(typeface);
        rightText.setTypeface(typeface);

        storyProgress = new StoryProgress(this);
        dayCounter = new DayCounter(this);
        statsBars = new StatsBarController(this);
        statsBars.setLevels(levels);

        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(0);
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(1);
            }
        });
        // Taps on the card itself count only on text cards. On a card with answers, the player has
        // to pick one of the two answer texts.
        findViewById(R.id.story_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTextCard())
                    answer(0);
            }
        });

        showCard(storyProgress.nextCard(0));
    }

    /**
     * A card with any hint resource other than R.string.empty_string counts as a text card. Only
     * resource ids are compared, not the text they hold.
     */
    private boolean isTextCard() {
        return card.getHintRes() != R.string.empty_string;
    }

    private void showCard(Quest next) {
        card = next;
        titleText.setText(card.getTitleRes());
        bodyText.setText(card.getBodyRes());
        cardImage.setImageResource(card.getImageRes());
        hintText.setText(card.getHintRes());
        leftText.setText(card.getLeftTextRes());
        rightText.setText(card.getRightTextRes());
        // Text cards hide both answers, so the card tap with option 0 is the only way forward from
        // them.
        int answers = isTextCard() ? View.GONE : View.VISIBLE;
        leftText.setVisibility(answers);
        rightText.setVisibility(answers);
    }

    private void answer(int option) {
        // getChoice must give at least four deltas, one per bar, in the order of levels. For
        // example, levels {50,50,50,50} and a choice of {10,-5,0,5} become {60,45,50,55}. Nothing
        // in this method keeps the values within a range.
        int[] choice = card.getChoice(option);
        for (int i = 0; i < levels.length; i++) {
            levels[i] += choice[i];
        }
        statsBars.setLevels(levels);
        dayCounter.refresh();
        playSound(R.raw.simple_click_01);
        // This step must come last, because showCard replaces card and the choice above has to
        // come from the card that was answered.
        showCard(storyProgress.nextCard(option));
    }

    public void playSound(int sound) {
        // Sound effects are on unless "EFFECTS" is stored as false. Each sound gets its own
        // MediaPlayer, which releases itself when playback completes, and the player field keeps
        // only the latest one.
        if (prefs.getBoolean("EFFECTS", true)) {
            player = MediaPlayer.create(this, sound);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.reset();
                    mp.release();
                }
            });
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps the days counted so far when the screen is left.
        dayCounter.save();
    }
}
