/*
 * Robolectric tests of StartActivity's intro: the sign-in attempt on first launch, a tap ignored
 * before the intro ends and taken after it, and the move to HomeActivity.
 */
package com.quaradex.stefano.lapse.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaradex.stefano.lapse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void knowTheSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void tapAfterIntroOpensHomeAndSignInFailureStopsAutoSignIn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Creating the screen tries Play Games sign-in, which the stub fails, and the failure
        // turns AUTO_SIGN_IN off.
        assertEquals(start.getString(R.string.signin_other_error), ShadowToast.getTextOfLatestToast());
        assertFalse(start.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).getBoolean("AUTO_SIGN_IN", true));

        // After three seconds the loading text is up and a tap is taken.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView loading = start.findViewById(R.id.loading_text);
        assertEquals(View.VISIBLE, loading.getVisibility());
        start.findViewById(R.id.screen).performClick();
        assertEquals(start.getString(R.string.starting_message), loading.getText().toString());
        assertEquals(View.VISIBLE, start.findViewById(R.id.loading_image).getVisibility());

        // Two more seconds let the start message run before HomeActivity is launched and this
        // screen finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void nextLaunchDoesNotTrySignInAgain() {
        Robolectric.buildActivity(StartActivity.class).setup();
        // The first launch's error toast is cleared so only the second launch could leave one;
        // none appears because AUTO_SIGN_IN was stored false.
        ShadowToast.reset();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void tapBeforeIntroEndsDoesNothing() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.screen).performClick();
        // Five idle seconds cover the intro and the move to home in the first test, so nothing
        // started proves the early tap was dropped, not queued.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
