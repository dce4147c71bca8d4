/*
 * Builds and shows a one-time guide overlay. Callers chain addView to register target views with a
 * shape, then call show, which marks the type as shown in SharedPreferences and adds a full-screen
 * GuideView to the activity's decor view. GuideView dims the window, outlines each target with a
 * dashed rounded rectangle or circle at its current window position, and draws the hint text
 * centred on the first target. Callers check isNeverShowed before show, since show does not check
 * it. Every touch is consumed, so nothing below gets taps until the overlay is removed on lift.
 */
package com.ixvoro.weiyang.ui.guanggao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：a dimmed layer over the whole activity that outlines the added views and writes the
 * guide's hint in the first one. A tap anywhere removes it. Each guide type is shown once: show()
 * records it, and isNeverShowed tells whether it has been shown.
 */
public class NewbieGuideManager {
    /** Outline shapes for addView. */
    public static final int SHAPE_RECT = 0;
    /**
     * Any shape other than SHAPE_CIRCLE is drawn as a rounded rectangle.
     */
    public static final int SHAPE_CIRCLE = 1;

    /** Guide 1: the full-screen ad video list. */
    public static final int TYPE_VIDEO_LIST = 1;

    /**
     * Preferences file with one boolean per guide type, keyed "type_" plus the number, e.g.
     * "type_1".
     */
    private static final String SP_NAME = "newbie_guide";

    private Activity activity;
    private int type;
    /**
     * Parallel lists: shapes index i belongs to views index i, so addView appends to both
     * together.
     */
    private final List<View> views = new ArrayList<>();
    private final List<Integer> shapes = new ArrayList<>();

    public NewbieGuideManager(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public static boolean isNeverShowed(Context context, int type) {
        // The default false makes a type never stored count as not yet shown, so this returns true
        // for it.
        return !context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean("type_" + type, false);
    }

    /**
     * Returns this for chaining; the first view added is where the hint is drawn.
     */
    public NewbieGuideManager addView(View view, int shape) {
        views.add(view);
        shapes.add(shape);
        return this;
    }

    public void show() {
        // The type is saved as shown before the overlay is added, so it counts as seen even if the
        // user leaves without tapping; apply writes in the background.
        SharedPreferences.Editor editor = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("type_" + type, true);
        editor.apply();
        // Added to the decor view so the overlay covers the whole window, not just the content
        // view.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final GuideView guideView = new GuideView(activity);
        decor.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Types other than TYPE_VIDEO_LIST get the generic tap-to-continue text.
     */
    private String hint() {
        switch (type) {
            case TYPE_VIDEO_LIST:
                return "上下滑动切换视频，看完视频即可打卡";
            default:
                return "点击任意位置继续";
        }
    }

    /**
     * Inner class reading the manager's views, shapes and type, so views added after show appear
     * on the next redraw.
     */
    private class GuideView extends View {
        private final Paint dimPaint = new Paint();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideView(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            dimPaint.setColor(0xB3000000);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(0xFFFFFFFF);
            linePaint.setStrokeWidth(2 * density);
            // Dashes of 8 dp with 6 dp gaps, scaled by screen density.
            linePaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 6 * density}, 0));
            textPaint.setColor(0xFFFFFFFF);
            // scaledDensity follows the user's font size setting, so the hint scales with it.
            textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The dim fill covers the targets too; outlines are drawn on top, so targets are not
            // cut out of it.
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            float inset = 8 * getResources().getDisplayMetrics().density;
            int[] self = new int[2];
            // The overlay's own window position is subtracted below, so target coordinates become
            // relative to this view.
            getLocationInWindow(self);
            for (int i = 0; i < views.size(); i++) {
                // The target's place on screen is read at draw time, after it has been laid out.
                View target = views.get(i);
                int[] loc = new int[2];
                target.getLocationInWindow(loc);
                // E.g. a 200x80 target at window (100, 300) under an overlay at (0, 0) gives a
                // rect from (100, 300) to (300, 380).
                Rect r = new Rect(loc[0] - self[0], loc[1] - self[1],
                        loc[0] - self[0] + target.getWidth(), loc[1] - self[1] + target.getHeight());
                // The outline sits 8 dp inside the target's edges, and the same 8 dp is the corner
                // radius.
                RectF f = new RectF(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset);
                if (shapes.get(i) == SHAPE_CIRCLE) {
                    // The radius is half the shorter side, e.g. a 120x80 inset rect gives a radius
                    // of 40.
                    canvas.drawCircle(f.centerX(), f.centerY(), Math.min(f.width(), f.height()) / 2, linePaint);
                } else {
                    canvas.drawRoundRect(f, inset, inset, linePaint);
                }
                // The hint goes only on the first target, centred on its uninset rect; with no
                // views added, only the dim fill is drawn.
                if (i == 0) {
                    // Align.CENTER centres the text horizontally, but y is the baseline, so the
                    // text sits slightly above the target's centre.
                    canvas.drawText(hint(), r.exactCenterX(), r.exactCenterY(), textPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Removal happens on finger lift, not on touch down.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((ViewGroup) getParent()).removeView(this);
            }
            // Returning true for every event takes the whole gesture, so touches never reach views
            // below the overlay.
            return true;
        }
    }
}
