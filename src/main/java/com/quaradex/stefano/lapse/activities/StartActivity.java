/*
 * Runs the splash screen: three chained one-second Handler posts fade in the title, start the sun
 * rotation and show a blinking loading prompt. After that, a tap starts HomeActivity two seconds
 * later and finishes this screen. Alongside, a Games API client connects in onStart and
 * disconnects in onStop, and its callbacks drive a one-time sign-in resolution whose outcome
 * returns through onActivityResult. Auto sign-in is read from and written to SharedPreferences, so
 * once it is switched off later launches do not retry. The introDone flag links the animation
 * chain to the tap handler, while an ambience track plays from onCreate until it ends or the
 * screen is destroyed.
 */
package com.quaradex.stefano.lapse.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import basegameutils.BaseGameUtils;

import com.quaradex.stefano.lapse.R;
import com.quaradex.stefano.lapse.utilities.GeometricProgressView;
import com.quaradex.stefano.lapse.utilities.LocaleHelper;

import api.GoogleApiClient;
import common.ConnectionResult;
import games.Games;
import app.quest.TypefaceLoader;

public class StartActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private TextView titleText;
    private MediaPlayer introPlayer;
    private MediaPlayer ambiencePlayer;
    private Animation sunAnimation;
    private ImageView sunImage;
    /**
     * False until the third intro post runs about 3 s after onCreate. The tap handler checks and
     * clears it, so taps before then and repeat taps do nothing.
     */
    private boolean introDone;
    Activity activity;
    private Typeface typeface;
    // AUTO SIGN-IN
    private GoogleApiClient authClient;
    /**
     * signInInProgress blocks re-entry while a resolution is showing. autoSignIn mirrors the
     * AUTO_SIGN_IN preference, and signInPending also lets onConnectionFailed attempt a
     * resolution.
     */
    private boolean signInInProgress = false;
    private boolean autoSignIn = true;
    private boolean signInPending = false;
    /**
     * Request code passed to the resolution and matched in onActivityResult.
     */
    private static int SIGN_IN_REQUEST = 9001;


    /**
     * Same test as in HomeActivity: the size class must be at least large and height divided by
     * width below 1.6. Any exception gives false and hence portrait.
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


    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // If the client was never built, authClient is null and the resulting exception is
        // swallowed, here as in onStart and onStop.
        try {// Attempt to reconnect
            authClient.connect();
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Returning while a resolution is already under way keeps a second failure from starting
        // another one.
        if (signInInProgress) {
            return;
        }
        try {
            // Only a failure with auto sign-in on or a pending request attempts resolution. Auto
            // sign-in is switched off and saved before the attempt, so later failures on this or
            // future launches are ignored.
            if (signInPending || autoSignIn) {
                // autoSignIn is disabled..
                autoSignIn = false;
                signInPending = false;
                signInInProgress = true;
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("AUTO_SIGN_IN", autoSignIn);
                prefsEditor.apply();
                // When resolution cannot start, the in-progress flag is cleared at once. When it
                // does start, onActivityResult clears it.
                if (!BaseGameUtils.resolveConnectionFailure(this, authClient, connectionResult, SIGN_IN_REQUEST, R.string.signin_other_error)) {
                    signInInProgress = false;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase, newBase.getString(R.string.prefix)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results for other request codes are ignored. On success the client connects again,
            // which ends in onConnected or another failure.
            if (requestCode == SIGN_IN_REQUEST) {
                signInPending = false;
                signInInProgress = false;
                if (resultCode == RESULT_OK) {
                    authClient.connect();
                } else {
                    // Bring up an error dialog to alert the user that sign-in
                    BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.signin_failure);
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Set screen orientation
        if (isLargeScreen(getApplicationContext()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {// Init authClient
            // Built before setContentView, with the activity's content view as the popup anchor. A
            // build failure leaves authClient null.
            authClient = new GoogleApiClient.Builder(getApplicationContext()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).setViewForPopups(findViewById(android.R.id.content)).build();
        } catch (Exception e) {
        }

        // Hide Navigation and Status bar
        final int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);
        // Inflate layout
        setContentView(R.layout.activity_start);
        // The nested runnables use this reference to load the blink animation.
        activity = this;// loading animations
        introDone = false;
        titleText = findViewById(R.id.title_text);
        // The title font comes from the assets folder, while the loading text uses TypefaceLoader
        // below.
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "aquifer.regular.ttf"));
        sunImage = findViewById(R.id.circle_sun);
        sunAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_and_fade);
        // Font loading settings
        prefs = getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        // A missing preference means true, so the first launch attempts a resolution on its first
        // connection failure.
        autoSignIn = prefs.getBoolean("AUTO_SIGN_IN", true);
        final TextView loadingText = findViewById(R.id.loading_text);
        typeface = TypefaceLoader.loadTypeface(this);
        loadingText.setTypeface(typeface);

        // Three nested one-second posts run in sequence: the title fades in at 1 s, the sun
        // rotation starts at 2 s, and the loading blink and introDone follow at 3 s after
        // onCreate.
        new Handler().postDelayed(new Runnable() {// Animation 1
            public void run() {
                titleText.setVisibility(View.VISIBLE);
                AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
                fade.setDuration(1000);
                titleText.startAnimation(fade);

                new Handler().postDelayed(new Runnable() {// Animation 2
                    public void run() {
                        //circle_sun rotation start
                        sunImage.startAnimation(sunAnimation);

                        new Handler().postDelayed(new Runnable() {// Loading message
                            public void run() {
                                //loading text appearance
                                loadingText.setVisibility(View.VISIBLE);
                                Animation startAnimation = AnimationUtils.loadAnimation(activity, R.anim.blink);
                                loadingText.startAnimation(startAnimation);
                                //intro done
                                introDone = true;
                            }

                        }, 1000);

                    }

                }, 1000);

            }

        }, 1000);

        // Touch listener on the screen
        findViewById(R.id.screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!introDone)
                    return;
                // Clearing introDone before anything else makes the tap one-shot, so the
                // indicator, click sound and delayed launch happen once.
                introDone = false;
                // prepare to open new activity
                loadingText.clearAnimation();
                loadingText.setText(getResources().getString(R.string.starting_message));
                loadingText.setVisibility(View.VISIBLE);
                GeometricProgressView loadingImage = findViewById(R.id.loading_image);
                // Configures the progress view as a three-angle kite in the subtitle colour with a
                // one-second cycle, then makes it visible.
                loadingImage.setType(GeometricProgressView.FigureType.KITE);
                loadingImage.setNumberOfAngles(3);
                loadingImage.setColor(getResources().getColor(R.color.subtitle_text));
                loadingImage.setDuration(1000);
                loadingImage.setFigurePadding(10);
                loadingImage.setVisibility(View.VISIBLE);
                // sound
                if (prefs.getBoolean("EFFECTS", true)) {
                    // The click has its own player, so the ambience plays on. Each player
                    // releases itself when it finishes.
                    introPlayer = MediaPlayer.create(activity, R.raw.click_electronic);
                    introPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.stop();
                            mp.reset();
                            mp.release();
                        }
                    });
                    introPlayer.start();
                }
                // go to home activity

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // This runs two seconds after the tap and starts HomeActivity without an
                        // adsActive extra. This activity is finished, so back does not return to it.
                        Intent intent = new Intent(StartActivity.this, HomeActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                }, 2000);


            }
        });

        // Intro music
        if (prefs.getBoolean("EFFECTS", true)){
            // Plays once per creation of the screen and releases itself on completion; onDestroy
            // covers a screen that ends first.
            ambiencePlayer = MediaPlayer.create(this, R.raw.intro_ambience);
            ambiencePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                }
            });
            ambiencePlayer.start();
        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ambience ends with the screen, so a recreated screen does not play a second one.
        if (ambiencePlayer != null)
            ambiencePlayer.release();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Start the auto sign-in process
        try {
            // Connects each time the screen becomes visible, which starts auto sign-in. The result
            // arrives in onConnected or onConnectionFailed.
            authClient.connect();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Disconnect auto sign-in process
        try {
            // Pairs with the connect in onStart, so each visible period holds one connection.
            authClient.disconnect();
        } catch (Exception e) {
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplies the immersive flags set in onCreate whenever the window regains focus, for
            // example after a sign-in dialog closes.
            final int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

}
