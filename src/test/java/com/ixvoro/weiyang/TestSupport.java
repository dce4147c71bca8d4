/*
 * Test helpers that run the main looper by hand, so that backend answers posted to it get
 * delivered. await polls a condition until it holds, and settle waits a fixed time. login drives
 * the repository login through await, then saves the user to greenDAO and AppContext.
 */
package com.ixvoro.weiyang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.util.ArrayMap;

import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.greendao.bean.UserBeanDao;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Waits for the stand-in backend's answers to reach the main thread. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Each round runs everything queued on the main looper, checks done, then sleeps 25 ms. The
     * 600 rounds give about 15 s of sleep before the test fails.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for the backend");
    }

    /** Logs in as LogoFragment does: the backend's login, then the account stored and set. */
    public static UserBean login(String mobile, String password) throws Exception {
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("login_type", "1");
        AtomicReference<UserBean> user = new AtomicReference<>();
        ApiDataRepository.getInstance().getLogo(params, new ApiNetResponse<UserBean>(null) {
            @Override
            public void onSuccess(UserBean data) {
                user.set(data);
            }
        });
        await(() -> user.get() != null);
        // Every stored user is deleted before this one is inserted, so the table holds exactly the
        // logged-in account. The account is stored before setAccount, the same state a restart
        // would read back.
        UserBeanDao dao = DBManager.getInstance(RuntimeEnvironment.getApplication()).getWriteDaoSession().getUserBeanDao();
        dao.deleteAll();
        dao.insert(user.get());
        AppContext.getInstance().setAccount(user.get());
        return user.get();
    }

    /** The seed user (uid 1). */
    public static UserBean login() throws Exception {
        return login("13800000001", "123456");
    }

    /** Lets every pending answer arrive (for screens that fire several requests). */
    public static void settle() throws Exception {
        // Unlike await, there is no condition: 20 rounds of idle plus a 25 ms sleep, about half a
        // second in total. One last idle then delivers answers posted during the final sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
