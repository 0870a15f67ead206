/*
 * Draws a ring of kite shapes around the view's centre and spins it by clock time. Each onDraw
 * works out the turn from uptime, rebuilds one shared Path holding all the kites, draws it, and
 * asks for the next frame, so the figure keeps moving as long as the view is drawn. The setters
 * change the shape fields and redraw.
 */
package com.quaradex.stefano.lapse.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading figure: numberOfAngles shapes of the chosen type set around the centre, turning once per
 * duration while the view is drawn.
 */
public class GeometricProgressView extends View {

    public enum FigureType {
        KITE
    }

    private FigureType type = FigureType.KITE;
    private int numberOfAngles = 3;
    /**
     * Sets one full turn in milliseconds. It must not be 0, because onDraw takes the uptime modulo
     * it.
     */
    private int duration = 1000;
    private int figurePadding = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(FigureType type) {
        this.type = type;
        invalidate();
    }

    public void setNumberOfAngles(int numberOfAngles) {
        this.numberOfAngles = numberOfAngles;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * No invalidate is needed here, because onDraw already schedules the next frame, which picks
     * up the new duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFigurePadding(int figurePadding) {
        this.figurePadding = figurePadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - figurePadding;
        // With duration 1000 and an uptime of 12250 ms, 12250 % 1000 = 250, so turn = 90 degrees.
        float turn = 360f * (SystemClock.uptimeMillis() % duration) / duration;
        // Half the gap between kites, in radians. With 3 angles it is 60 degrees, so the tips
        // stand 120 degrees apart and each side point sits 30 degrees off its tip.
        double half = Math.PI / numberOfAngles;
        // rewind empties the reused path, so kites from the previous frame are not drawn again.
        path.rewind();
        for (int i = 0; i < numberOfAngles; i++) {
            double angle = Math.toRadians(turn) + 2 * half * i;
            // KITE: the centre, two side points at half the radius, and the tip at the radius.
            path.moveTo(cx, cy);
            path.lineTo(cx + (float) (radius / 2 * Math.cos(angle - half / 2)), cy + (float) (radius / 2 * Math.sin(angle - half / 2)));
            path.lineTo(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)));
            path.lineTo(cx + (float) (radius / 2 * Math.cos(angle + half / 2)), cy + (float) (radius / 2 * Math.sin(angle + half / 2)));
            path.close();
        }
        canvas.drawPath(path, paint);
        postInvalidateOnAnimation();
    }
}
