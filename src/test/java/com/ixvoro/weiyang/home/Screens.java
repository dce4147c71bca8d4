/*
 * Finds views by id in a view tree, depth first in child order, and reads their text; the Activity
 * overloads first measure and lay out the decor view at a fixed 1080 by 1920 so list rows exist
 * before the search.
 */
package com.ixvoro.weiyang.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows: its views with an id, after a layout pass (as the device would draw it). */
final class Screens {

    private Screens() {
    }

    static List<View> views(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY fixes the size whatever the window reports; measure has to come before layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return views(root, id);
    }

    /**
     * Does no layout, so the root's rows must already be laid out.
     */
    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    static List<String> texts(Activity activity, int id) {
        return texts(views(activity, id));
    }

    static List<String> texts(View root, int id) {
        return texts(views(root, id));
    }

    private static List<String> texts(List<View> views) {
        List<String> out = new ArrayList<>();
        for (View v : views) {
            // Every match must be a TextView, or this throws ClassCastException.
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // Returning here skips the whole subtree, so children of an INVISIBLE or GONE parent are
        // never reported.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
