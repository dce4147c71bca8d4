package com.ixvoro.weiyang.account;

import static com.ixvoro.weiyang.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.bean.WXLoginBean;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Small helpers the account tests share: form input, pages, dialogs, the backend's users. */
final class AccountTests {

    private AccountTests() {
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of a page (fragment) of a screen. */
    static View page(FragmentActivity a, Class<? extends Fragment> type) throws Exception {
        await(() -> find(a, type) != null && find(a, type).getView() != null);
        return find(a, type).getView();
    }

    private static Fragment find(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Taps 确定 on the latest MyAlertDialog. */
    static void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
    }

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Forgets the screens started so far (so the next one is what comes after). */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            // dropped
        }
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The backend's user record whose key holds the value, or null. */
    static JsonObject user(String key, String value) {
        for (JsonElement e : StubServer.shared().collection("users")) {
            if (value.equals(StubServer.str(e.getAsJsonObject(), key, null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The backend's message when this phone and password don't log in, or null when they do. */
    static String loginRefusal(String mobile, String password) throws Exception {
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("login_type", "1");
        AtomicReference<String> answer = new AtomicReference<>();
        ApiDataRepository.getInstance().getLogo(params, new ApiNetResponse<com.ixvoro.weiyang.greendao.bean.UserBean>(null) {
            @Override
            public void onSuccess(com.ixvoro.weiyang.greendao.bean.UserBean data) {
                answer.set("");
            }

            @Override
            public void onError(Throwable e) {
                answer.set(e.getMessage());
            }
        });
        await(() -> answer.get() != null);
        return answer.get().isEmpty() ? null : answer.get();
    }

    /** The backend's answer to the code WeChat hands the app (what LogoFragment's WeChat path gets). */
    static WXLoginBean wxLogin(String code) throws Exception {
        return (WXLoginBean) wxAnswer(code);
    }

    /** The WXLoginBean, or the backend's refusal message. */
    static Object wxAnswer(String code) throws Exception {
        Map<String, Object> params = new ArrayMap<>();
        params.put("code", code);
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiDataRepository.getInstance().wxLogin(params, new ApiNetResponse<WXLoginBean>(null) {
            @Override
            public void onSuccess(WXLoginBean data) {
                answer.set(data);
            }

            @Override
            public void onError(Throwable e) {
                answer.set(e.getMessage());
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }
}
