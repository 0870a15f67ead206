/*
 * Animates four bar images toward fill levels given as percentages. setLevels scales each
 * percentage to a ClipDrawable level (0–10000), records it as that bar's request and posts the
 * bar's up or down runnable. Each run of the matching step method moves the drawn level by 100,
 * tints the bar green when rising or red when falling, and reposts itself after 40 ms. When a run
 * finds the drawn level equal to the request, it stops and fades the tint to the full color over
 * one second. The per-bar arrays are shared by setLevels and the runnables, which run on the
 * thread the Handlers were bound to at construction.
 */
package com.quaradex.stefano.lapse.utilities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.quaradex.stefano.lapse.R;

public class StatsBarController {

    /**
     * One per bar, indexed 0–3 like every array here; ClipDrawable shows nothing at level 0 and
     * the whole image at 10000.
     */
    private ClipDrawable[] clipDrawables = new ClipDrawable[4];
    private int fullColor;
    private Activity activity;

    /**
     * Drawn level of each bar, changed only by the step methods in steps of 100, so it stays a
     * multiple of 100.
     */
    private int[] currentLevels = {0, 0, 0, 0};
    /**
     * Set to the request when a walk starts or passes its request; handed to the step methods as
     * their first argument.
     */
    private int[] targetLevels = {0, 0, 0, 0};
    /**
     * Latest level asked for by setLevels; the runnables read it each time they run, so a new
     * request moves where a running walk stops.
     */
    private int[] requestedLevels = {0, 0, 0, 0};
    /**
     * Handlers built with no Looper argument bind to the constructing thread's Looper, so the
     * controller must be built on a thread that has one, normally the main thread where the views
     * live.
     */
    private Handler[] upHandlers = {new Handler(), new Handler(), new Handler(), new Handler()};
    /**
     * Each runnable reads its bar's target and request at run time rather than when it was queued.
     */
    private Runnable[] upSteps = {
            new Runnable() {
                @Override
                public void run() {
                    stepUpFirst(targetLevels[0], requestedLevels[0]);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    stepUpSecond(targetLevels[1], requestedLevels[1]);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    stepUpThird(targetLevels[2], requestedLevels[2]);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    stepUpFourth(targetLevels[3], requestedLevels[3]);
                }
            }
    };
    /**
     * Each bar has its own up and down Handler, and removeCallbacks on one drops only that bar's
     * runnable of that direction.
     */
    private Handler[] downHandlers = {new Handler(), new Handler(), new Handler(), new Handler()};
    private Runnable[] downSteps = {
            new Runnable() {
                @Override
                public void run() {
                    stepDownFirst(targetLevels[0], requestedLevels[0]);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    stepDownSecond(targetLevels[1], requestedLevels[1]);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    stepDownThird(targetLevels[2], requestedLevels[2]);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    stepDownFourth(targetLevels[3], requestedLevels[3]);
                }
            }
    };

    /**
     * The layout holding imageFull1–4 and imageEmpty1–4 must already be set, since views are found
     * by id, and the full images must hold ClipDrawables or the casts fail. All bars start empty.
     */
    public StatsBarController(Activity activity) {

        this.activity = activity;
        // Holds the resource id, not a color value; it is resolved with getColor at each fade.
        this.fullColor = R.color.stats_full;


        // Set clip drawables
        clipDrawables[0] = (ClipDrawable) ((ImageView) activity.findViewById(R.id.imageFull1)).getDrawable();
        clipDrawables[0].setLevel(0);
        clipDrawables[1] = (ClipDrawable) ((ImageView) activity.findViewById(R.id.imageFull2)).getDrawable();
        clipDrawables[1].setLevel(0);
        clipDrawables[2] = (ClipDrawable) ((ImageView) activity.findViewById(R.id.imageFull3)).getDrawable();
        clipDrawables[2].setLevel(0);
        clipDrawables[3] = (ClipDrawable) ((ImageView) activity.findViewById(R.id.imageFull4)).getDrawable();
        clipDrawables[3].setLevel(0);


        // Set empty bars color
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            int color = activity.getResources().getColor(R.color.stats_empty);
            ((ImageView) activity.findViewById(R.id.imageEmpty1)).setColorFilter(color);
            ((ImageView) activity.findViewById(R.id.imageEmpty2)).setColorFilter(color);
            ((ImageView) activity.findViewById(R.id.imageEmpty3)).setColorFilter(color);
            ((ImageView) activity.findViewById(R.id.imageEmpty4)).setColorFilter(color);
        }
    }

    /**
     * Fades the bar from the green walk tint to the full color by interpolating hue, saturation
     * and value each in a straight line over one second. Hue is not wrapped around the circle, so
     * going from 120° to 300° passes through 210° on the way. It runs only after a walk has taken
     * at least one step, and that step already called mutate on the drawable.
     */
    private void animateToGreen(final ClipDrawable drawable) {
        final float[] startHsv = new float[3];
        final float[] endHsv = new float[3];

        Color.colorToHSV(activity.getResources().getColor(R.color.green), startHsv);
        Color.colorToHSV(activity.getResources().getColor(fullColor), endHsv);

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(1000);

        final float[] currentHsv = new float[3];

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                currentHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * animator.getAnimatedFraction();
                currentHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * animator.getAnimatedFraction();
                currentHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * animator.getAnimatedFraction();
                drawable.setColorFilter(Color.HSVToColor(currentHsv), PorterDuff.Mode.SRC_IN);
            }
        });
        anim.start();
    }

    /**
     * Same fade as animateToGreen, starting from the red tint used while a bar falls.
     */
    private void animateToRed(final ClipDrawable drawable) {
        final float[] startHsv = new float[3];
        final float[] endHsv = new float[3];

        Color.colorToHSV(activity.getResources().getColor(R.color.red), startHsv);
        Color.colorToHSV(activity.getResources().getColor(fullColor), endHsv);

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(1000);

        final float[] currentHsv = new float[3];

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                currentHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * animator.getAnimatedFraction();
                currentHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * animator.getAnimatedFraction();
                currentHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * animator.getAnimatedFraction();
                drawable.setColorFilter(Color.HSVToColor(currentHsv), PorterDuff.Mode.SRC_IN);

            }
        });
        anim.start();
    }

    /**
     * One 40 ms tick of bar 0 falling. Since both the level and the request are multiples of 100,
     * the level lands exactly on the request, and the next tick finds them equal and starts the
     * fade instead of moving. For example, from 3000 to 1000 it takes twenty ticks to reach 1000,
     * and a twenty-first starts the fade, about 0.84 s in all.
     */
    private void stepDownFirst(int val, int req) {

        if (currentLevels[0] == req) {
            animateToRed(clipDrawables[0]);
            return;
        }

        currentLevels[0] -= 100;
        clipDrawables[0].setLevel(currentLevels[0]);
        clipDrawables[0].mutate().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);

        if (currentLevels[0] >= req) {
            downHandlers[0].postDelayed(downSteps[0], 40);
        } else {
            // Reached only when the level has gone below the request; drops any queued copy and
            // pins the target to the request.
            downHandlers[0].removeCallbacks(downSteps[0]);
            targetLevels[0] = req;
        }
    }

    /**
     * Same as stepDownFirst, for bar 1.
     */
    private void stepDownSecond(int val, int req) {

        if (currentLevels[1] == req) {
            animateToRed(clipDrawables[1]);
            return;
        }

        currentLevels[1] -= 100;
        clipDrawables[1].setLevel(currentLevels[1]);
        clipDrawables[1].mutate().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);

        if (currentLevels[1] >= req) {
            downHandlers[1].postDelayed(downSteps[1], 40);
        } else {
            downHandlers[1].removeCallbacks(downSteps[1]);
            targetLevels[1] = req;
        }
    }

    /**
     * Same as stepDownFirst, for bar 2.
     */
    private void stepDownThird(int val, int req) {

        if (currentLevels[2] == req) {
            animateToRed(clipDrawables[2]);
            return;
        }

        currentLevels[2] -= 100;
        clipDrawables[2].setLevel(currentLevels[2]);
        clipDrawables[2].mutate().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);

        if (currentLevels[2] >= req) {
            downHandlers[2].postDelayed(downSteps[2], 40);
        } else {
            downHandlers[2].removeCallbacks(downSteps[2]);
            targetLevels[2] = req;
        }
    }

    /**
     * Same as stepDownFirst, for bar 3.
     */
    private void stepDownFourth(int val, int req) {

        if (currentLevels[3] == req) {
            animateToRed(clipDrawables[3]);
            return;
        }

        currentLevels[3] -= 100;
        clipDrawables[3].setLevel(currentLevels[3]);
        clipDrawables[3].mutate().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);

        if (currentLevels[3] >= req) {
            downHandlers[3].postDelayed(downSteps[3], 40);
        } else {
            downHandlers[3].removeCallbacks(downSteps[3]);
            targetLevels[3] = req;
        }
    }

    /**
     * Mirror of stepDownFirst for a rising bar: it adds 100 per tick with a green tint and ends
     * with the green-to-full fade. For example, from 0 to 2500 it takes twenty-five ticks, and the
     * fade starts on the twenty-sixth.
     */
    private void stepUpFirst(int val, int req) {

        if (currentLevels[0] == req) {
            animateToGreen(clipDrawables[0]);
            return;
        }

        currentLevels[0] += 100;
        clipDrawables[0].setLevel(currentLevels[0]);
        clipDrawables[0].mutate().setColorFilter(activity.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);

        if (currentLevels[0] <= req) {
            upHandlers[0].postDelayed(upSteps[0], 40);
        } else {
            upHandlers[0].removeCallbacks(upSteps[0]);
            targetLevels[0] = req;
        }
    }

    /**
     * Same as stepUpFirst, for bar 1.
     */
    private void stepUpSecond(int val, int req) {

        if (currentLevels[1] == req) {
            animateToGreen(clipDrawables[1]);
            return;
        }

        currentLevels[1] += 100;
        clipDrawables[1].setLevel(currentLevels[1]);
        clipDrawables[1].mutate().setColorFilter(activity.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);

        if (currentLevels[1] <= req) {
            upHandlers[1].postDelayed(upSteps[1], 40);
        } else {
            upHandlers[1].removeCallbacks(upSteps[1]);
            targetLevels[1] = req;
        }
    }

    /**
     * Same as stepUpFirst, for bar 2.
     */
    private void stepUpThird(int val, int req) {

        if (currentLevels[2] == req) {
            animateToGreen(clipDrawables[2]);
            return;
        }

        currentLevels[2] += 100;
        clipDrawables[2].setLevel(currentLevels[2]);
        clipDrawables[2].mutate().setColorFilter(activity.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);

        if (currentLevels[2] <= req) {
            upHandlers[2].postDelayed(upSteps[2], 40);
        } else {
            upHandlers[2].removeCallbacks(upSteps[2]);
            targetLevels[2] = req;
        }
    }

    /**
     * Same as stepUpFirst, for bar 3.
     */
    private void stepUpFourth(int val, int req) {

        if (currentLevels[3] == req) {
            animateToGreen(clipDrawables[3]);
            return;
        }

        currentLevels[3] += 100;
        clipDrawables[3].setLevel(currentLevels[3]);
        clipDrawables[3].mutate().setColorFilter(activity.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);

        if (currentLevels[3] <= req) {
            upHandlers[3].postDelayed(upSteps[3], 40);
        } else {
            upHandlers[3].removeCallbacks(upSteps[3]);
            targetLevels[3] = req;
        }
    }


    /**
     * Takes one percentage per bar in bar order; more than four entries run past the arrays and
     * throw ArrayIndexOutOfBoundsException. A bar already requested at 10000 that is asked for
     * 10000 again is skipped. When the drawn and requested levels are equal, no walk starts.
     */
    public void setLevels(int[] levels) {
        for (int i = 0; i < levels.length; i++) {

            // Scales a percentage to ClipDrawable units, for example 25 → 2500 and 100 → 10000;
            // the result is always a multiple of 100.
            int val = (levels[i] * 10000) / 100;

            if (requestedLevels[i] != val || val < 10000) {

                // Values above the full level keep the previously requested level
                if (val > 10000) {
                    val = requestedLevels[i];
                }

                requestedLevels[i] = val;

                // Cancels the opposite-direction walk before starting a new one, so a bar never
                // has both step runnables queued. The direction comes from the drawn level.
                if (requestedLevels[i] > currentLevels[i]) {
                    downHandlers[i].removeCallbacks(downSteps[i]);
                    targetLevels[i] = requestedLevels[i];
                    upHandlers[i].post(upSteps[i]);
                } else if (requestedLevels[i] < currentLevels[i]) {
                    upHandlers[i].removeCallbacks(upSteps[i]);
                    targetLevels[i] = requestedLevels[i];
                    downHandlers[i].post(downSteps[i]);
                }
            }
        }
    }

}
