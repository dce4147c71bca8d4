/*
 * Launches the app as a device would and prints what each screen shows. main runs the class's one
 * test through JUnitCore so that the RunWith runner builds the Robolectric environment. launch
 * starts from the manifest's launcher intent and builds that activity. It then lets backend
 * answers land with settle, prints the visible view tree and any dialog still showing with dump,
 * and moves on to whatever activity was started next. The loop stops when a screen starts nothing
 * or after 5 screens.
 */
package com.ixvoro.weiyang.dev;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.weiyang.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the stand-in backend, launches the manifest's MAIN/LAUNCHER activity under
 * Robolectric (the stand-in of the Android host), follows each activity it starts, and prints each
 * screen's view tree with its texts. Not part of the test suite (no Test in its name).
 * <pre>mvn -q test-compile exec:java</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // Going through JUnitCore instead of calling launch directly is what sets up Robolectric.
        // Failures are printed as traces, and the exit status is 0 on success and 1 otherwise.
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "launcher run OK" : "launcher run FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.shared();
        System.out.println("stand-in backend at " + server.url());
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity declares MAIN/LAUNCHER, and the
        // assertion turns that into a readable failure.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        // follow the chain of started activities: Splash -> (Welcom ->) MainActivity
        for (int i = 0; intent != null && i < 5; i++) {
            String name = intent.getComponent().getClassName();
            System.out.println("==== " + name);
            // The class named by the intent is loaded reflectively and checked to be an Activity.
            // It is then built with the same intent, so its extras carry over.
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            // On the Welcom screen the tiyanButton tap moves the app on. The id is resolved by its
            // name at runtime, since the screen is known here only by its class name.
            if (name.endsWith(".Welcom")) {
                activity.findViewById(activity.getResources().getIdentifier("tiyanButton", "id", app.getPackageName())).performClick();
                settle();
            }
            dump(activity.getWindow().getDecorView(), "");
            // A dialog is printed only while it is showing, because the latest dialog may be one
            // that was already dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog showing:");
                dump(dialog.getWindow().getDecorView(), "  ");
            }
            // Takes the activity the current one asked to start; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the backend's answers reach the main thread. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling the main looper with 50 ms sleeps give background replies about
        // 1.5 s to post back. The final idle runs anything posted during the last sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dump(View v, String indent) {
        // An invisible view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that have no resource name, and the view is then
            // printed without one.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        // Children are printed two spaces deeper than their parent.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
