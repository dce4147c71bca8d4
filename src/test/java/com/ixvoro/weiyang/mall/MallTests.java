/*
 * Shared helpers for the mall tests that read screens and backend data without repeating
 * Robolectric boilerplate. Row helpers build rows through the adapter and click or read them,
 * while other helpers read toasts, popups, dialogs, started intents and fragments. The record
 * helpers scan the shared StubServer collections that the tests edit and then check.
 */
package com.ixvoro.weiyang.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.JsonObject;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.stub.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Small helpers the mall tests share: rows of lists, popups, dialogs, the backend's records. */
final class MallTests {

    private MallTests() {
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A row as its adapter builds it (the click handlers a row sets work on it). */
    static View row(AdapterView<?> list, int i) {
        // Passing null as convertView makes the adapter build a fresh row on every call, so two
        // calls never share a view.
        return list.getAdapter().getView(i, null, list);
    }

    static String rowText(AdapterView<?> list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    static void clickItem(AdapterView<?> list, int i) {
        // The row's position is used as both position and id.
        list.performItemClick(row(list, i), i, i);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        // Reads the most recent popup from the application shadow, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps 确定 on the latest MyAlertDialog. */
    static void yes() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.alert_yes).performClick();
    }

    static String started(Activity a) {
        // Takes the next started intent off the activity's queue, so a second call reads the
        // following start, or null once none remain.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void later(long millis) {
        // Moves the main looper's clock forward and runs whatever falls due in that time, such as
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, int n) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // n is zero-based and only drops on matches, so n = 1 returns the second fragment of
            // that type in the manager's list.
            if (type.isInstance(f) && n-- == 0) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first record of a backend collection whose key holds the value, or null. */
    static JsonObject record(String coll, String key, String value) {
        for (JsonElement e : StubServer.shared().collection(coll)) {
            // A record without the key reads as null and is skipped; value itself must not be
            // null, since equals is called on it.
            if (value.equals(StubServer.str(e.getAsJsonObject(), key, null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String field(String coll, String key, String value, String field) {
        return StubServer.str(record(coll, key, value), field, null);
    }

    /** The user's cart line of an item, or null. */
    static JsonObject cartLine(String itemId, String pifa) {
        for (JsonElement e : StubServer.shared().collection("mall_cart")) {
            JsonObject l = e.getAsJsonObject();
            // Both item_id and if_pifa must match; missing keys read as empty strings, so a line
            // lacking if_pifa matches only when pifa is "".
            if (itemId.equals(StubServer.str(l, "item_id", "")) && pifa.equals(StubServer.str(l, "if_pifa", ""))) {
                return l;
            }
        }
        return null;
    }

    /** A picture file in the app's storage: a QR code of the text. */
    static File png(String name, String text) throws Exception {
        // Encodes the text into a 240 by 240 matrix, then paints set modules black and the rest
        // white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Saves to the app's external files directory under the given name, where the app under
        // test can open the picture.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    static ListView list(View root) {
        return root.findViewById(R.id.listview);
    }
}
