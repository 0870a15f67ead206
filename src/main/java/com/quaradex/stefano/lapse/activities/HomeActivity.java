/*
 * Shows the home screen: a year derived from the stored day count counts up, an optional
 * promotional logo fades in, and a tap on the screen moves to StoryActivity. onCreate reads
 * SharedPreferences and the goal list once. It then schedules everything through delayed Handler
 * posts on the main thread: at 1 s the year and logo animate and a click sounds, and at 3.3 s the
 * continue prompt appears and an interstitial may show. A later post sets ready, and the screen
 * tap listener reads ready, so the story cannot start before that post has run.
 */
package com.quaradex.stefano.lapse.activities;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.quest.Goal;
import app.quest.PreferenceListStore;
import app.quest.TypefaceLoader;

import com.quaradex.stefano.lapse.R;
import com.quaradex.stefano.lapse.utilities.LocaleHelper;

import java.util.ArrayList;

import ads.AdListener;
import ads.AdRequest;
import ads.InterstitialAd;
import ads.MobileAds;

public class HomeActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private PreferenceListStore dataStore;
    /**
     * Filled in onCreate from the "MyGoals" list. hasGoal casts each element to Goal and iterates
     * it, so it must only be called after onCreate has loaded it.
     */
    private ArrayList<Object> goals;
    private TextView yearText, yearCount, continueText;
    View continueImage;
    LinearLayout lapseLayout;
    TextView lapseText;
    private MediaPlayer player;
    /**
     * Set true by the last delayed post in onCreate and back to false by the first accepted tap,
     * which keeps a second quick tap from launching StoryActivity again.
     */
    private boolean ready = false;
    /**
     * adsActive comes from the launching intent and stays 0 when the extra is absent, which
     * disables every interstitial branch below. StartActivity launches this screen without it.
     * year is derived from timeDays, the stored day count.
     */
    int adsActive = 0, year, timeDays;
    /**
     * Both are read from preferences in onCreate. adsWarning only goes from false to true there
     * and is saved, so once set it stays set on later launches.
     */
    boolean premiumVersion, adsWarning;
    private InterstitialAd interstitialAd;
    private int totalDeath;
    Typeface typeface;

    /**
     * Returns true only when the configuration's size class is at least large and height divided
     * by width is below 1.6. For example, 1536x2048 gives 1.33 and qualifies, while 1600x2560
     * gives exactly 1.6 and does not. Any exception yields false, so the caller falls back to
     * portrait.
     */
    public static boolean isLargeScreen(Context mContext) {
        boolean result = false;
        try {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            float aspectRatio = (float) dm.heightPixels / (float) dm.widthPixels;
            if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE && aspectRatio < 1.6) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    // Check if a goal state is COMPLETED
    public boolean hasGoal(int id) {
        // Scans every goal, so with duplicate ids any matching entry in state 2 is enough. An
        // empty list returns false.
        for (Object goal : goals) {
            if (((Goal) goal).getId() == id) {
                if (((Goal) goal).getState() == 2)
                    return true;
            }
        }
        return false;
    }

    public void openStore() {
        // try to open Google Play app
        Uri uri = Uri.parse("market://details?id=" + getPackageName() + "2");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a task of its own rather than on top of this activity.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Google Play app is not installed. Open URL on browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "2")));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Replacing the context here, before onCreate, lets the context returned by LocaleHelper
        // govern every later resource lookup of this activity, including R.string.prefix in the
        // logo check.
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase, newBase.getString(R.string.prefix)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set screen orientation
        if (isLargeScreen(getApplicationContext()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Hide Navigation and Status bar
        final int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        View decorView = getWindow().getDecorView();
        // Set before the layout is inflated. onWindowFocusChanged reapplies the same flags each
        // time the window regains focus.
        decorView.setSystemUiVisibility(uiOptions);
        // Inflate layout
        setContentView(R.layout.activity_home);

        // Ads settings
        adsActive = getIntent().getIntExtra("adsActive", 0);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        // Create the interstitial ad and set the ad unit ID.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener requests a fresh ad each time one is closed, so a later show can find one
        // loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // TextViews
        yearText = findViewById(R.id.year_text);
        yearCount = findViewById(R.id.year_count);
        continueText = findViewById(R.id.continue_text);
        lapseLayout = findViewById(R.id.lapse_2_layout);
        lapseText = findViewById(R.id.text_lapse2);
        // Typefaces
        typeface = TypefaceLoader.loadTypeface(this);
        yearText.setTypeface(typeface);
        yearCount.setTypeface(typeface);
        continueText.setTypeface(typeface);
        lapseText.setTypeface(typeface);
        // Init shared preferences
        prefs = getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        dataStore = new PreferenceListStore(this);
        timeDays = prefs.getInt("TIME", 0);
        // Integer division by 365 drops partial years: 364 days gives 2075, and 3300 days gives 9
        // + 2075 = 2084, the threshold checked just below.
        year = (timeDays / 365) + 2075;
        premiumVersion = prefs.getBoolean("PREMIUM_VERSION", false);
        adsWarning = prefs.getBoolean("ADS_WARNING", false);
        totalDeath = prefs.getInt("TOTAL_DEATH", 0);
        // Either a year of 2084 or later or three or more deaths turns the warning on. The second
        // check is skipped when the first already set it, and apply writes the value
        // asynchronously.
        if (year >= 2084 && !adsWarning) {
            adsWarning = true;
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("ADS_WARNING", adsWarning);
            prefsEditor.apply();
        }
        if (totalDeath >= 3 && !adsWarning) {
            adsWarning = true;
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("ADS_WARNING", adsWarning);
            prefsEditor.apply();
        }
        // Init goals
        goals = dataStore.getList("MyGoals", Goal.class);
        // Click on Lapse2 logo
        lapseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing LAPSE_2_NOT_CLICKED before opening the store makes the logo condition
                // in the first delayed post fail on every later launch, so the logo shows only
                // until its first tap.
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("LAPSE_2_NOT_CLICKED", false);
                prefsEditor.apply();
                openStore();
            }
        });

        // Runs one second after onCreate: it fades in the year, starts the 2.8 s count from 0 to
        // year and plays the click. The count therefore ends about 3.8 s in, just after the
        // continue prompt appears at 3.3 s.
        new Handler().postDelayed(new Runnable() {// Animation 1
            public void run() {
                //year
                yearCount.setVisibility(View.VISIBLE);
                AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
                fade.setDuration(1000);
                yearCount.startAnimation(fade);
                //Lapse2 logo
                try {
                    String lang = getString(R.string.prefix);
                    // The logo appears only when the resource language is one of the listed codes,
                    // the logo has never been tapped (the preference defaults to true), and at
                    // least one of goals 168, 177 or 183 is completed. Any exception here just
                    // leaves it hidden.
                    if ((lang.equals("it") || lang.equals("en") || lang.equals("ru") || lang.equals("pt")
                            || lang.equals("ja") || lang.equals("zh") || lang.equals("tr") || lang.equals("fr")
                            || lang.equals("es") || lang.equals("pl") || lang.equals("in") || lang.equals("hu")
                            || lang.equals("cs") || lang.equals("ar") || lang.equals("sk") || lang.equals("fi")
                            || lang.equals("vi") || lang.equals("de") || lang.equals("el")) && prefs.getBoolean("LAPSE_2_NOT_CLICKED", true) && (hasGoal(168) || hasGoal(177) || hasGoal(183))) {
                        lapseLayout.setVisibility(View.VISIBLE);
                        AlphaAnimation logoFade = new AlphaAnimation(0.0f, 1.0f);
                        // The one-second offset starts the two-second fade after the year fade has
                        // finished, and fillAfter keeps the layout fully opaque once it ends.
                        logoFade.setStartOffset(1000);
                        logoFade.setDuration(2000);
                        logoFade.setFillAfter(true);
                        lapseLayout.startAnimation(logoFade);
                    }
                } catch (Exception e) {
                }
                //counter year animation
                animateCounter(year);
                //sound
                playSound(R.raw.simple_click_01);
            }

        }, 1000);
        continueImage = findViewById(R.id.continue_image);
        // Posted 3.3 s after onCreate, independent of the first post. Ads are considered only for
        // non-premium users with the warning set and a nonzero adsActive.
        new Handler().postDelayed(new Runnable() {// Animation 2
            public void run() {
                //visibility
                continueText.setVisibility(View.VISIBLE);
                continueImage.setVisibility(View.VISIBLE);
                AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
                fade.setDuration(1000);
                continueText.startAnimation(fade);
                continueImage.startAnimation(fade);
                //ads time
                int adsTime = 1000;
                // A loaded ad is shown at once. If it is still loading, one retry is posted 2 s
                // later and shows the ad only if it has loaded by then; otherwise no ad appears
                // this time.
                if (!premiumVersion && adsWarning && adsActive != 0 && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else if (!premiumVersion && adsWarning && adsActive != 0 && interstitialAd.isLoading()) {
                    // Adds 1.1 s to the unlock delay, so ready turns true 2.1 s after this post
                    // (5.4 s overall) instead of 1 s (4.3 s), shortly after the 2 s retry.
                    adsTime += 1100;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd.isLoaded())
                                interstitialAd.show();
                        }
                    }, 2000);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                    }
                }, adsTime);
            }
        }, 3300);

        findViewById(R.id.screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored until ready. Setting it false first means one screen starts
                // StoryActivity and finishes only once.
                if (ready) {
                    ready = false;

                    Intent intent = new Intent(HomeActivity.this, StoryActivity.class);
                    // REORDER_TO_FRONT brings an existing StoryActivity instance forward instead
                    // of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // The sound player is built on the application context, so it is not tied to
                    // this activity, which finish removes right after.
                    playSound(R.raw.click_electronic);
                    finish();
                }
            }
        });

        findViewById(R.id.settings_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, OptionActivity.class);
                // The page is passed as the string "0", not as an int.
                intent.putExtra("page", "0");
                startActivity(intent);

            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            final int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    // play click sound
    public void playSound(int music) {
        // EFFECTS defaults to true, so sounds play until the user turns them off. Each call
        // creates a new player and overwrites the field, and the completion listener releases each
        // player itself.
        if (prefs.getBoolean("EFFECTS", true)) {
            player = MediaPlayer.create(getApplicationContext(), music);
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

    // do nothing on backpress
    @Override
    public void onBackPressed() {
    }

    //year counter animation
    public boolean animateCounter(int to) {
        // A negative target leaves the text unchanged and returns false. Otherwise the view shows
        // each intermediate integer from 0 up to the target over 2.8 s.
        if (to < 0) {
            return false;
        }

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, to);
        valueAnimator.setDuration(2800);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Appending an empty string turns the animated value into text. For a year of 2075
                // the view ends on "2075".
                yearCount.setText(animation.getAnimatedValue() + "");

            }
        });

        valueAnimator.start();

        return true;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
}
