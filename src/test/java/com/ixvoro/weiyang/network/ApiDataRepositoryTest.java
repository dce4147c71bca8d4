/*
 * Drives ApiDataRepository calls against the shared StubServer and checks what reaches the
 * callback. An Answer records either the onSuccess data or the onError throwable in an
 * AtomicReference, and call() polls it through TestSupport.await until something arrives. Each
 * test starts from server.reset(), so a number registered or a code sent in one test does not
 * carry into the next. The register test depends on call order: sendCode must finish before
 * lastCode can return the code that setRegister sends, and registration must finish before either
 * login attempt.
 */
package com.ixvoro.weiyang.network;

import static com.ixvoro.weiyang.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.ArrayMap;

import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.bean.GroupBean;
import com.ixvoro.weiyang.ui.bean.RegisterBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The network layer against the stand-in backend: answers, failures, paging. */
@RunWith(RobolectricTestRunner.class)
public class ApiDataRepositoryTest {

    /**
     * Taken from StubServer.shared() in setUp and used to read back sent codes through lastCode.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.shared();
        // Runs before every test so each one starts from the same server data; without it a number
        // registered earlier would already exist.
        server.reset();
    }

    /** Collects what one call delivers: data on success, the error otherwise. */
    static class Answer<T> extends ApiNetResponse<T> {
        /**
         * Written by whichever callback fires. Null means no answer yet, so onSuccess stores the
         * string "null" for a null payload; call() then still sees an answer and stops waiting.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        Answer() {
            // Passes null as the context, unlike the last test, which hands in the application and
            // then checks for a toast.
            super(null);
        }

        @Override
        public void onSuccess(T data) {
            got.set(data == null ? "null" : data);
        }

        @Override
        public void onError(Throwable e) {
            got.set(e);
        }
    }

    /**
     * Builds a request map from alternating keys and values, e.g. params("mobile", m, "type", "1")
     * gives {mobile=m, type=1}. An odd number of arguments throws ArrayIndexOutOfBoundsException
     * at the last key.
     */
    private static Map<String, Object> params(String... kv) {
        Map<String, Object> m = new ArrayMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Waits through TestSupport.await until the Answer holds something, then returns the data (or
     * "null") or the Throwable; callers tell them apart with instanceof or a cast.
     */
    private static <T> Object call(Answer<T> a) throws Exception {
        await(() -> a.got.get() != null);
        return a.got.get();
    }

    @Test
    public void registerThenLogInWithThatPasswordOnly() throws Exception {
        ApiDataRepository api = ApiDataRepository.getInstance();
        String mobile = "13900000002";
        Answer<List<String>> sent = new Answer<List<String>>() {};
        api.sendCode(params("mobile", mobile, "type", "1"), sent);
        assertTrue(call(sent) instanceof List);
        // The code is read from the server, since the sendCode answer is only checked to be a
        // List; it must be the code for this exact number.
        String code = server.lastCode(mobile);
        assertNotNull(code);

        Answer<RegisterBean> registered = new Answer<RegisterBean>() {};
        api.setRegister(params("mobile", mobile, "password", "abc123", "again_password", "abc123",
                "send_code", code, "login_type", "1", "groom_id", ""), registered);
        assertTrue(call(registered) instanceof RegisterBean);

        Answer<UserBean> right = new Answer<UserBean>() {};
        api.getLogo(params("mobile", mobile, "password", "abc123", "login_type", "1"), right);
        UserBean user = (UserBean) call(right);
        assertEquals(mobile, user.getPhone());
        assertTrue(user.getInfo().contains("token"));

        // Same number with one character of the password changed must fail, so login checks the
        // password set at registration.
        Answer<UserBean> wrong = new Answer<UserBean>() {};
        api.getLogo(params("mobile", mobile, "password", "abc124", "login_type", "1"), wrong);
        Throwable e = (Throwable) call(wrong);
        assertEquals("账号或密码错误", e.getMessage());
    }

    @Test
    public void registerRefusesAWrongSmsCode() throws Exception {
        Answer<RegisterBean> registered = new Answer<RegisterBean>() {};
        // No sendCode precedes this for the number, so the given send_code cannot match and
        // registration fails with the code-error message.
        ApiDataRepository.getInstance().setRegister(params("mobile", "13900000003", "password", "abc123",
                "again_password", "abc123", "send_code", "000000"), registered);
        assertEquals("验证码错误", ((Throwable) call(registered)).getMessage());
    }

    @Test
    public void listPagesBySizeFromTheJsonPageParam() throws Exception {
        Answer<List<GroupBean>> first = new Answer<List<GroupBean>>() {};
        // Paging goes as one JSON string under the key page, not as separate params; page 1 of
        // size 10 starts at group id 101.
        ApiDataRepository.getInstance().getGroupList(params("page", "{\"pagenumber\":\"1\",\"pagesize\":\"10\"}"), first);
        List<?> page1 = (List<?>) call(first);
        assertEquals(10, page1.size());
        assertEquals("101", ((GroupBean) page1.get(0)).getGroup_id());

        Answer<List<GroupBean>> second = new Answer<List<GroupBean>>() {};
        ApiDataRepository.getInstance().getGroupList(params("page", "{\"pagenumber\":\"2\",\"pagesize\":\"10\"}"), second);
        // Page 2 of size 10 holds only 2 items, so the server's group list holds 12 entries in
        // all.
        assertEquals(2, ((List<?>) call(second)).size());
    }

    @Test
    public void aFailureAnswerReachesOnErrorAndIsToastedWhenAContextIsGiven() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        ApiDataRepository.getInstance().getLogo(params("mobile", "13800000001", "password", "nope"),
                new ApiNetResponse<UserBean>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(UserBean data) {
                        got.set(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs with the application context passed to the
                        // constructor; the toast assertion below checks that it shows the error
                        // message.
                        super.onError(e);
                        got.set(e);
                    }
                });
        await(() -> got.get() != null);
        // A refused login arrives as ApiNetResponse.ApiException carrying the server's message
        // text.
        assertTrue(got.get() instanceof ApiNetResponse.ApiException);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
