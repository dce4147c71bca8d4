/*
 * Checks the account rules through the real screens against the shared StubServer: which phones
 * may be sent an SMS code, that a wrong code signs no one in, that the login, register and
 * nickname forms refuse bad input before any request, that WeChat binding needs the phone's
 * password and takes a phone only once, and that a sub-account sees only its main account. Each
 * test drives the UI with the AccountTests helpers and waits with await for a toast or a finishing
 * screen. It then reads the server's collections or AppContext's account to prove what was or was
 * not stored.
 */
package com.ixvoro.weiyang.account;

import static com.ixvoro.weiyang.TestSupport.await;
import static com.ixvoro.weiyang.account.AccountTests.page;
import static com.ixvoro.weiyang.account.AccountTests.started;
import static com.ixvoro.weiyang.account.AccountTests.text;
import static com.ixvoro.weiyang.account.AccountTests.type;
import static com.ixvoro.weiyang.account.AccountTests.user;
import static com.ixvoro.weiyang.account.AccountTests.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.stub.AccountActions;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Account;
import com.ixvoro.weiyang.ui.Bind;
import com.ixvoro.weiyang.ui.Logo;
import com.ixvoro.weiyang.ui.MerchantRegister;
import com.ixvoro.weiyang.ui.Register;
import com.ixvoro.weiyang.ui.Setting;
import com.ixvoro.weiyang.ui.bean.WXLoginBean;
import com.ixvoro.weiyang.ui.fragment.BindFragment1;
import com.ixvoro.weiyang.ui.fragment.LogoFragment;
import com.ixvoro.weiyang.ui.fragment.LogoFragment1;
import com.ixvoro.weiyang.ui.fragment.RegisterFragment;
import com.ixvoro.weiyang.view.SettingDialog;
import com.ixvoro.weiyang.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the account jobs rest on: SMS codes, form checks, WeChat binding, linked accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Tests change the server's codes, users, merchants and openids, so it is reset first and
     * every test starts from the same data.
     */
    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    /**
     * Ticks register_agree under the given form root; the login, SMS, register and merchant forms
     * all carry it under that id, and each is ticked before its submit tap.
     */
    private static void agree(View form) {
        ((CheckBox) form.findViewById(R.id.register_agree)).setChecked(true);
    }

    @Test
    public void smsCodesGoOnlyToTheRightKindOfPhoneAndAWrongCodeDoesNotLogIn() throws Exception {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        // tb_duanxin switches Logo to its LogoFragment1 page; page waits until that fragment's
        // view exists.
        logo.findViewById(R.id.tb_duanxin).performClick();
        View sms = page(logo, LogoFragment1.class);
        type(sms, R.id.phoneEditText, "13900000099");
        sms.findViewById(R.id.yanzhenButton).performClick();
        // The toast comes only after the backend answers, so the test polls for it instead of
        // reading it right after the click.
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves yanzhenButton enabled, so the user can correct the number and
        // ask again.
        assertTrue(sms.findViewById(R.id.yanzhenButton).isEnabled());

        type(sms, R.id.phoneEditText, "13800000001");
        sms.findViewById(R.id.yanzhenButton).performClick();
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // lastCode returns what the server sent to this phone, so the typed code can be made to
        // differ from it.
        String sent = StubServer.shared().lastCode("13800000001");
        // Picks a code that is sure to be wrong: if the server sent 111111 the test types 222222,
        // otherwise it types 111111.
        type(sms, R.id.duanxinEditText, sent.equals("111111") ? "222222" : "111111");
        agree(sms);
        sms.findViewById(R.id.zhuceButton).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must neither close Logo nor store an account, so getUid stays null.
        assertFalse(logo.isFinishing());
        assertNull(AppContext.getInstance().getAccount().getUid());

        // a new account's code is refused for a registered phone
        page(logo, LogoFragment.class).findViewById(R.id.zhuceTextView).performClick();
        // The intent that zhuceTextView started is taken from Logo's queue and used to build
        // Register, so the screen gets the extras the app gives it.
        Register register = Robolectric.buildActivity(Register.class, org.robolectric.Shadows.shadowOf(logo).getNextStartedActivity()).setup().get();
        View form = page(register, RegisterFragment.class);
        type(form, R.id.phoneEditText, "13800000001");
        form.findViewById(R.id.yanzhenButton).performClick();
        // The register form asks through a dialog before requesting a code; yes confirms it so the
        // request goes out.
        yes();
        await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.findViewById(R.id.yanzhenButton).isEnabled());
    }

    @Test
    public void formsStopAtTheFirstMissingOrMismatchedFieldBeforeAskingTheBackend() throws Exception {
        // User count before any form is tapped; the same count at the end shows no refused form
        // created a user.
        int users = StubServer.shared().collection("users").size();
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        View login = page(logo, LogoFragment.class);
        agree(login);
        login.findViewById(R.id.logoButton).performClick();
        // Asserted right after the click with no await, so the empty-account check has to run on
        // the click itself, before any backend call.
        assertEquals("请输入注册账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phoneEditText, "13800000001");
        login.findViewById(R.id.logoButton).performClick();
        assertEquals("请输入账号密码", ShadowToast.getTextOfLatestToast());

        Register register = Robolectric.buildActivity(Register.class).setup().get();
        View form = page(register, RegisterFragment.class);
        agree(form);
        type(form, R.id.phoneEditText, "13900000044");
        type(form, R.id.mimaEditText, "abc123");
        type(form, R.id.mimaEditText1, "abc124");
        form.findViewById(R.id.zhuceButton).performClick();
        // All fields but the SMS code are filled and the passwords differ (abc123 against abc124);
        // the mismatch is reported ahead of the empty code field.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(form, R.id.mimaEditText1, "abc123");
        form.findViewById(R.id.zhuceButton).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        // settle lets queued work run, so a request sent by a refused form would show up in the
        // users count.
        TestSupport.settle();
        assertEquals(users, StubServer.shared().collection("users").size());

        // a nickname with an emoji is refused and the dialog stays open
        TestSupport.login();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.nichengTextView).performClick();
        SettingDialog nick = (SettingDialog) ShadowDialog.getLatestDialog();
        // The escape is a UTF-16 surrogate pair, so the emoji reaches the field as two chars after
        // the two Chinese ones.
        nick.getMsgView().setText("小样\uD83D\uDE00");
        nick.findViewById(R.id.setting_ok).performClick();
        assertEquals("你好，昵称不支持表情", ShadowToast.getTextOfLatestToast());
        assertTrue(nick.isShowing());
        // Server user 1 still holds the nickname 小样, without the emoji.
        assertEquals("小样", StubServer.str(user("uid", "1"), "nickname", null));
    }

    @Test
    public void merchantApplicationWithAWrongCodeIsRefusedAndNotKept() throws Exception {
        MerchantRegister apply = Robolectric.buildActivity(MerchantRegister.class).setup().get();
        // MerchantRegister keeps its fields in the activity itself, so the decor view serves as
        // the form root.
        View form = apply.getWindow().getDecorView();
        type(form, R.id.mingchengEditText, "新开小馆");
        type(form, R.id.zhanghaoEditText, "xinkai");
        type(form, R.id.phoneEditText, "13900000055");
        apply.findViewById(R.id.yanzhenButton).performClick();
        // Like the register form, this screen confirms through a dialog before sending a code.
        yes();
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sent = StubServer.shared().lastCode("13900000055");
        type(form, R.id.duanxinEditText, sent.equals("111111") ? "222222" : "111111");
        type(form, R.id.mimaEditText, "shop55");
        type(form, R.id.mimaEditText1, "shop55");
        agree(form);
        apply.findViewById(R.id.zhuceButton).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        // The merchants collection must still hold one record after the refusal; the test counts
        // on reset leaving one, so a kept application would make two.
        assertEquals(1, StubServer.shared().collection("merchants").size());
    }

    @Test
    public void weChatSignInTakesOnlyWeChatsCodesBindsAPhoneOnceAndAHandOffMustHaveBeenGiven() throws Exception {
        // A code the server never issued makes wxAnswer return the refusal message instead of a
        // WXLoginBean.
        assertEquals("微信授权失败", AccountTests.wxAnswer("not-from-wechat"));

        StubServer server = StubServer.shared();
        // wechatCode registers a code for openid o-wx-88 on the server; wxLogin trades it for the
        // WXLoginBean that Bind reads from its data extra.
        WXLoginBean wx = AccountTests.wxLogin(AccountActions.wechatCode(server, "o-wx-88", "u-wx-88", "老朋友", ""));
        Bind bind = Robolectric.buildActivity(Bind.class, new Intent().putExtra("data", wx)).setup().get();
        bind.findViewById(R.id.tb_bind).performClick();
        View form = page(bind, BindFragment1.class);
        assertEquals("老朋友", text(form, R.id.nickname));
        type(form, R.id.phoneEditText, "13800000001");
        type(form, R.id.mimaEditText, "000000");
        form.findViewById(R.id.zhuceButton).performClick();
        // A wrong password is refused and Bind stays open for another try.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        type(form, R.id.mimaEditText, "123456");
        form.findViewById(R.id.zhuceButton).performClick();
        // Bind finishes only after a successful bind; user 1 then carries openid o-wx-88.
        await(bind::isFinishing);
        assertEquals("o-wx-88", StubServer.str(user("uid", "1"), "openid", null));

        // another WeChat user can't take the same phone
        WXLoginBean other = AccountTests.wxLogin(AccountActions.wechatCode(server, "o-wx-89", "u-wx-89", "新朋友", ""));
        Bind second = Robolectric.buildActivity(Bind.class, new Intent().putExtra("data", other)).setup().get();
        second.findViewById(R.id.tb_bind).performClick();
        View form2 = page(second, BindFragment1.class);
        type(form2, R.id.phoneEditText, "13800000001");
        type(form2, R.id.mimaEditText, "123456");
        form2.findViewById(R.id.zhuceButton).performClick();
        // The phone already holds o-wx-88, so a different openid is refused even with the right
        // password.
        await(() -> "该手机号已绑定其他微信".equals(ShadowToast.getTextOfLatestToast()));

        // an open-app message whose hand-off was never given signs nobody in
        TestSupport.login();
        // Wipes the locally stored users and clears AppContext's account, so no one is signed in
        // when the open-app request arrives.
        com.ixvoro.weiyang.greendao.DBManager.getInstance(bind).getWriteDaoSession().getUserBeanDao().deleteAll();
        AppContext.getInstance().setAccount(null);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // started consumes one queued intent per call; looping until null empties the queue, so
        // the check after onReq sees only what that request starts.
        while (started(entry) != null) {
            // what the screens above started
        }
        entry.onReq(AccountJobsTest.openApp("1&1700000000"));
        TestSupport.settle();
        assertNull(started(entry));
        // Neither a screen nor a signed-in uid results from the unknown hand-off.
        assertNull(AppContext.getInstance().getAccount().getUid());
    }

    @Test
    public void aSubAccountSeesItsMainAccountAndCannotAddMore() throws Exception {
        // the account as AccountDialog stores it after switching to the sub-account
        UserBean sub = new UserBean();
        sub.setUid("1102");
        sub.setWy_user_id("1102");
        // parent_user_id 1101 points at the main account the list is expected to show.
        sub.setParent_user_id("1101");
        AppContext.getInstance().setAccount(sub);
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        ListView list = account.findViewById(R.id.listview);
        // The list fills only after the backend answers, so the test waits for exactly one row.
        await(() -> list.getCount() == 1);
        assertEquals("主账号", text(list.getAdapter().getView(0, null, list), R.id.titleTextView));
        // xinzeng is hidden, so a sub-account gets no control for adding accounts.
        assertEquals(View.GONE, account.findViewById(R.id.xinzeng).getVisibility());
    }
}
