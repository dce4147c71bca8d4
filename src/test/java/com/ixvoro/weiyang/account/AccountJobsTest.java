/*
 * Robolectric tests that walk through the account screens the way a user would, while StubServer
 * answers the requests. They tap real views and read the resulting toasts, dialogs and started
 * intents. Most tests follow one pattern: start an activity with buildActivity().setup(), fill
 * fields through the AccountTests helpers and tap a button. They then wait with TestSupport.await
 * until the asynchronous answer shows up in the UI, in AppContext or in the server's stored
 * records. Tests that need a signed-in user call TestSupport.login first; the last test runs
 * without any login of its own.
 */
package com.ixvoro.weiyang.account;

import static com.ixvoro.weiyang.TestSupport.await;
import static com.ixvoro.weiyang.account.AccountTests.later;
import static com.ixvoro.weiyang.account.AccountTests.page;
import static com.ixvoro.weiyang.account.AccountTests.started;
import static com.ixvoro.weiyang.account.AccountTests.text;
import static com.ixvoro.weiyang.account.AccountTests.type;
import static com.ixvoro.weiyang.account.AccountTests.user;
import static com.ixvoro.weiyang.account.AccountTests.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.stub.AccountActions;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.About;
import com.ixvoro.weiyang.ui.Account;
import com.ixvoro.weiyang.ui.AnQuanSet;
import com.ixvoro.weiyang.ui.Bind;
import com.ixvoro.weiyang.ui.Logo;
import com.ixvoro.weiyang.ui.MerchantRegister;
import com.ixvoro.weiyang.ui.MyQR;
import com.ixvoro.weiyang.ui.Register;
import com.ixvoro.weiyang.ui.SetPass;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.Setting;
import com.ixvoro.weiyang.ui.bean.MenuBean;
import com.ixvoro.weiyang.ui.bean.WXLoginBean;
import com.ixvoro.weiyang.ui.fragment.BindFragment;
import com.ixvoro.weiyang.ui.fragment.LogoFragment;
import com.ixvoro.weiyang.ui.fragment.LogoFragment1;
import com.ixvoro.weiyang.ui.fragment.RegisterFragment;
import com.ixvoro.weiyang.ui.weiyang.Authentication;
import com.ixvoro.weiyang.ui.weiyang.BankCard;
import com.ixvoro.weiyang.ui.weiyang.PayPW;
import com.ixvoro.weiyang.utils.CustomUrlSpan;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.SettingDialog;
import com.ixvoro.weiyang.wxapi.WXEntryActivity;
import com.pelbelia.common.CommonAppConfig;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The account jobs (登录, 注册, 资料, 子账号...), each started as the app starts it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * StubServer is shared across tests, and several tests add users, merchants and sub-accounts
     * to it, so it is reset before each one.
     */
    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    /**
     * setup() takes the Logo activity through create, start and resume, so its fragments are
     * attached before a test looks for them.
     */
    private static Logo logo() {
        return Robolectric.buildActivity(Logo.class).setup().get();
    }

    /** Taps a 我的 tab menu row by its label; the screen it starts. */
    private static Intent menu(MainActivity main, String label) {
        // Every row whose MenuBean name equals the label is clicked, not only the first. If
        // nothing matches, nothing is clicked and the result is whatever started activity has not
        // been taken yet, possibly null.
        AdapterView<?> list = main.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((MenuBean) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void passwordLoginNeedsTheAgreementShowsTheRefusalAndTheAccountIsBackAfterARestart() throws Exception {
        Logo logo = logo();
        View page = page(logo, LogoFragment.class);
        type(page, R.id.phoneEditText, "13800000001");
        type(page, R.id.mimaEditText, "000000");
        page.findViewById(R.id.logoButton).performClick();
        // No await is needed here: the agreement check refuses at once, before any answer arrives.
        assertEquals("请勾选并阅读协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) page.findViewById(R.id.register_agree)).setChecked(true);
        page.findViewById(R.id.logoButton).performClick();
        // The backend refuses the wrong password "000000", and Logo stays open so the user can
        // retry.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(logo.isFinishing());

        type(page, R.id.mimaEditText, "123456");
        page.findViewById(R.id.logoButton).performClick();
        // Logo finishes and starts MainActivity only after a successful login.
        await(logo::isFinishing);
        assertEquals(MainActivity.class.getName(), started(logo));
        // A successful login also fills CommonAppConfig, which MainHttpUtil reads its uid and
        // token from.
        assertEquals("1", CommonAppConfig.getInstance().getUid());

        // the next start reads the account back from the database
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Clearing the greenDAO session drops its cached entities, so the reload in onCreate must
        // come from the stored row. setAccount(null) makes sure the account is not simply left
        // over from before.
        DBManager.getInstance(app).getWriteDaoSession().clear();
        app.setAccount(null);
        app.onCreate();
        assertEquals("1", app.getAccount().getUid());
        assertEquals("小样", app.getAccount().getNickname());
    }

    @Test
    public void smsLoginUsesTheCodeTheBackendSentAndTheButtonWaitsSixtySeconds() throws Exception {
        Logo logo = logo();
        logo.findViewById(R.id.tb_duanxin).performClick();
        View page = page(logo, LogoFragment1.class);
        type(page, R.id.phoneEditText, "13800000001");
        Button send = page.findViewById(R.id.yanzhenButton);
        send.performClick();
        // The send counts as done once the backend's answer shows this toast; the button is
        // disabled from then on.
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isEnabled());
        // At 58 s the countdown still runs and shows one digit before 秒. At 60 s it ends, and the
        // button is enabled again with its label "获取验证码".
        later(58_000);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d秒"));
        later(2_000);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        // lastCode gives the code the server generated for this phone, so the test types exactly
        // what was sent.
        type(page, R.id.duanxinEditText, StubServer.shared().lastCode("13800000001"));
        ((CheckBox) page.findViewById(R.id.register_agree)).setChecked(true);
        page.findViewById(R.id.zhuceButton).performClick();
        await(logo::isFinishing);
        assertEquals(MainActivity.class.getName(), started(logo));
        // The SMS login ends like the password login: Logo closes, MainActivity opens and the uid
        // is 1.
        assertEquals("1", AppContext.getInstance().getAccount().getUid());
    }

    @Test
    public void weChatLoginFindsNoWeChatAndTheBindScreenMakesANewAccountForTheWeChatUser() throws Exception {
        View page = page(logo(), LogoFragment.class);
        ((CheckBox) page.findViewById(R.id.register_agree)).setChecked(true);
        page.findViewById(R.id.weichat_login_oauth).performClick();
        // There is no WeChat client on the Robolectric device, so the tap ends in this toast.
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());

        // with WeChat on the device, WeChat hands the app a code and the backend answers for it
        StubServer server = StubServer.shared();
        // This is the login answer for WeChat user o-wx-77, built through
        // AccountActions.wechatCode and AccountTests.wxLogin. Before binding it comes with type
        // "2"; after binding it comes with "1" and the bound uid.
        WXLoginBean wx = AccountTests.wxLogin(AccountActions.wechatCode(server, "o-wx-77", "u-wx-77", "阿微", ""));
        assertEquals("2", wx.getType());

        // Bind reads the WXLoginBean from the "data" extra and prefills the nickname from it.
        Bind bind = Robolectric.buildActivity(Bind.class, new Intent().putExtra("data", wx)).setup().get();
        View form = page(bind, BindFragment.class);
        assertEquals("阿微", text(form, R.id.nickname));
        type(form, R.id.phoneEditText, "13900000077");
        form.findViewById(R.id.yanzhenButton).performClick();
        // The code goes out only after the yes() step, so the await comes after it.
        yes();
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.duanxinEditText, server.lastCode("13900000077"));
        type(form, R.id.mimaEditText, "abc123");
        type(form, R.id.mimaEditText1, "abc123");
        ((CheckBox) form.findViewById(R.id.register_agree)).setChecked(true);
        form.findViewById(R.id.zhuceButton).performClick();
        await(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), started(bind));
        assertEquals("13900000077", AppContext.getInstance().getAccount().getPhone());
        // The new user row stores the WeChat openid, which is what links the next WeChat login to
        // this account.
        assertEquals("o-wx-77", StubServer.str(user("phone", "13900000077"), "openid", null));

        // the next WeChat login of this WeChat user signs in to that account
        WXLoginBean again = AccountTests.wxLogin(AccountActions.wechatCode(server, "o-wx-77", "u-wx-77", "阿微", ""));
        assertEquals("1", again.getType());
        // The second login comes back with type "1" and the uid of the account created above.
        assertEquals(AppContext.getInstance().getAccount().getUid(), again.getUid());
    }

    @Test
    public void theMiniProgramHandsTheAccountBackIntoTheAppThroughWeChat() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup().get();
        AdapterView<?> wallet = main.findViewById(R.id.viewGroup1);
        wallet.performItemClick(null, 4, 4); // 拼购区
        Intent[] web = new Intent[1];
        // The page starts only after a backend answer, so the test polls for the started intent.
        // The assignment inside the lambda keeps that intent for the next lines.
        await(() -> (web[0] = shadowOf(main).getNextStartedActivity()) != null);
        Uri page = Uri.parse(web[0].getStringExtra("url"));
        // The page URL carries the user's uid 1 and a timestamp, the two values the mini-program
        // later sends back.
        assertEquals("1", page.getQueryParameter("uid"));

        // logged out here; WeChat opens the app with what the mini-program sends back
        DBManager.getInstance(main).getWriteDaoSession().getUserBeanDao().deleteAll();
        AppContext.getInstance().setAccount(null);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The extInfo sent back is the uid and timestamp joined by "&", for example
        // "1&<timestamp>". That is all WXEntryActivity gets to sign uid 1 back in.
        entry.onReq(openApp(page.getQueryParameter("uid") + "&" + page.getQueryParameter("timestamp")));
        Intent[] home = new Intent[1];
        await(() -> (home[0] = shadowOf(entry).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK makes the home screen replace the task that
        // WXEntryActivity ran in.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home[0].getFlags());
        assertEquals("1", AppContext.getInstance().getAccount().getUid());
    }

    /** The open-app message WeChat delivers from the mini-program. */
    static ShowMessageFromWX.Req openApp(String extInfo) {
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = extInfo;
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(ext);
        return req;
    }

    @Test
    public void registerHidesTheReferrerWhenConfiguredThenLogsIn() throws Exception {
        // This is written into the "peizhi" ACache entry before Register starts. The form
        // therefore reads recommend_status "0" and hides the referrer field.
        ACache.get(RuntimeEnvironment.getApplication()).put("peizhi", "{\"recommend_status\":\"0\"}");
        Logo logo = logo();
        page(logo, LogoFragment.class).findViewById(R.id.zhuceTextView).performClick();
        Intent intent = shadowOf(logo).getNextStartedActivity();
        assertEquals(Register.class.getName(), intent.getComponent().getClassName());

        Register register = Robolectric.buildActivity(Register.class, intent).setup().get();
        View form = page(register, RegisterFragment.class);
        // Waiting for the agreement title shows that the screen's first answer has arrived before
        // the form is used.
        await(() -> "《用户注册协议》".equals(text(form, R.id.xieyiTextView)));
        assertEquals(View.GONE, form.findViewById(R.id.groomidEditText).getVisibility());
        type(form, R.id.phoneEditText, "13900000088");
        form.findViewById(R.id.yanzhenButton).performClick();
        yes();
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.duanxinEditText, StubServer.shared().lastCode("13900000088"));
        type(form, R.id.mimaEditText, "pass88");
        type(form, R.id.mimaEditText1, "pass88");
        ((CheckBox) form.findViewById(R.id.register_agree)).setChecked(true);
        form.findViewById(R.id.zhuceButton).performClick();
        await(register::isFinishing);
        assertEquals(MainActivity.class.getName(), started(register));
        // Registration both creates the server user and signs the app in with it.
        assertNotNull(user("phone", "13900000088"));
        assertEquals("13900000088", AppContext.getInstance().getAccount().getPhone());
    }

    @Test
    public void resetPasswordWithAnSmsCodeThenOnlyTheNewPasswordWorks() throws Exception {
        Logo logo = logo();
        page(logo, LogoFragment.class).findViewById(R.id.xiugaiTextView).performClick();
        Intent intent = shadowOf(logo).getNextStartedActivity();
        assertEquals(SetPass.class.getName(), intent.getComponent().getClassName());

        SetPass reset = Robolectric.buildActivity(SetPass.class, intent).setup().get();
        // SetPass has no fragment, so its fields are found through the window's decor view.
        type(reset.getWindow().getDecorView(), R.id.phoneEditText, "13800000001");
        reset.findViewById(R.id.yanzhenButton).performClick();
        yes();
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        View form = reset.getWindow().getDecorView();
        type(form, R.id.mimaEditText, "654321");
        type(form, R.id.mimaEditText1, "654321");
        type(form, R.id.duanxinEditText, StubServer.shared().lastCode("13800000001"));
        reset.findViewById(R.id.okButton).performClick();
        await(reset::isFinishing);
        // SetPass finishes and shows 修改完成 only after the server accepts the code and the new
        // password.
        assertEquals("修改完成", ShadowToast.getTextOfLatestToast());

        // The old password now gets "账号或密码错误", and the new one gets no refusal (null).
        assertEquals("账号或密码错误", AccountTests.loginRefusal("13800000001", "123456"));
        assertNull(AccountTests.loginRefusal("13800000001", "654321"));
    }

    @Test
    public void merchantApplicationChecksTheNameThenIsKeptForReview() throws Exception {
        Logo logo = logo();
        page(logo, LogoFragment.class).findViewById(R.id.zhuceTextView1).performClick();
        Intent intent = shadowOf(logo).getNextStartedActivity();
        assertEquals(MerchantRegister.class.getName(), intent.getComponent().getClassName());

        MerchantRegister apply = Robolectric.buildActivity(MerchantRegister.class, intent).setup().get();
        View form = apply.getWindow().getDecorView();
        type(form, R.id.mingchengEditText, "川味火锅店");
        // The name "川味火锅店" is already taken on the server, and its dialog shows only after 800 ms
        // on the test clock.
        later(800);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该商户名称已被注册，请换一个名称", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_msg));
        yes();

        type(form, R.id.mingchengEditText, "老王烧烤");
        type(form, R.id.zhanghaoEditText, "laowang");
        type(form, R.id.phoneEditText, "13900000066");
        apply.findViewById(R.id.yanzhenButton).performClick();
        yes();
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.duanxinEditText, StubServer.shared().lastCode("13900000066"));
        type(form, R.id.mimaEditText, "shop66");
        type(form, R.id.mimaEditText1, "shop66");
        ((CheckBox) form.findViewById(R.id.register_agree)).setChecked(true);
        apply.findViewById(R.id.zhuceButton).performClick();
        // Submission answers through an alert dialog rather than a toast, and the screen is
        // finishing once yes() answers it.
        await(() -> "提交成功，请等待平台审核".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_msg)));
        yes();
        assertTrue(apply.isFinishing());
        // The application is read at index 1 of the merchants collection, where "status" "0" marks
        // it as kept for review.
        JsonElement kept = StubServer.shared().collection("merchants").get(1);
        assertEquals("老王烧烤", StubServer.str(kept.getAsJsonObject(), "name", null));
        assertEquals("0", StubServer.str(kept.getAsJsonObject(), "status", null));
    }

    @Test
    public void profileChangesSexAvatarAndNicknameClearsCacheAndLogsOut() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup().get();
        // The account's user_account changes after this screen starts, so waiting for "小样" lets
        // that update finish before Setting opens.
        await(() -> "小样".equals(AppContext.getInstance().getAccount().getUser_account()));
        main.findViewById(R.id.gerenLinearLayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Setting.class.getName(), intent.getComponent().getClassName());

        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        assertEquals("小样", text(setting, R.id.nichengTextView));
        // The seed user starts as female, so tapping male must store sex "1" on the server.
        assertTrue(((RadioButton) setting.findViewById(R.id.famale_rb)).isChecked());
        setting.findViewById(R.id.male_rb).performClick();
        // Each change is checked on the server's user row, not only on the screen.
        await(() -> "1".equals(StubServer.str(user("uid", "1"), "sex", null)));

        // avatar: pick a photo, crop it, upload it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        setting.findViewById(R.id.touxiangAvatarView).performClick();
        // btn2 of the photo popup leads to the picker. Its result is a content URI, after which
        // Setting asks for a crop.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn2).performClick();
        ShadowActivity shadow = shadowOf(setting);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns a 60 by 60 ARGB bitmap in the "data" extra, which then ends up as the
        // server's user_pic.
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The server first records a non-empty user_pic, and then the app's account takes the same
        // value.
        await(() -> !TextUtils.isEmpty(StubServer.str(user("uid", "1"), "user_pic", "")));
        await(() -> StubServer.str(user("uid", "1"), "user_pic", "").equals(AppContext.getInstance().getAccount().getUser_pic()));

        setting.findViewById(R.id.nichengTextView).performClick();
        // The nickname dialog opens prefilled with the current nickname. The new name must then
        // reach both the screen and the server row.
        SettingDialog nick = (SettingDialog) ShadowDialog.getLatestDialog();
        assertEquals("小样", nick.getMsg());
        nick.getMsgView().setText("小样样");
        nick.findViewById(R.id.setting_ok).performClick();
        await(() -> "小样样".equals(text(setting, R.id.nichengTextView)));
        assertEquals("小样样", StubServer.str(user("uid", "1"), "nickname", null));

        // A file created in the cache directory must be gone once the cache is cleared and 清除完成！
        // is shown.
        File cached = new File(setting.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.huancunLinearLayout).performClick();
        yes();
        await(() -> "清除完成！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        AccountTests.drain(setting);
        setting.findViewById(R.id.logoButton).performClick();
        yes();
        Intent[] home = new Intent[1];
        await(() -> (home[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home[0].getFlags());
        // Logout leaves an account object with a null uid rather than no object. It also empties
        // the user table and clears CommonAppConfig's uid.
        assertNull(AppContext.getInstance().getAccount().getUid());
        assertTrue(DBManager.getInstance(setting).getWriteDaoSession().getUserBeanDao().loadAll().isEmpty());
        assertTrue(TextUtils.isEmpty(CommonAppConfig.getInstance().getUid()));
    }

    @Test
    public void subAccountsAreListedAddedUnderAReferrerAndSwitchedTo() throws Exception {
        // 13800001101 is a user whose Setting row is labelled 子账号 and whose list starts with one
        // entry.
        TestSupport.login("13800001101", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup().get();
        main.findViewById(R.id.gerenLinearLayout).performClick();
        Setting setting = Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("子账号", text(setting, R.id.zhanghao));
        setting.findViewById(R.id.zizhanghaoLinearLayout).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(Account.class.getName(), intent.getComponent().getClassName());

        Account account = Robolectric.buildActivity(Account.class, intent).setup().get();
        ListView list = account.findViewById(R.id.listview);
        // The list fills asynchronously, so its count is awaited.
        await(() -> list.getCount() == 1);
        assertEquals(View.VISIBLE, account.findViewById(R.id.xinzeng).getVisibility());

        account.findViewById(R.id.xinzeng).performClick();
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The add dialog fills in the main account's fuid 1101 and the label 主账号 after its own
        // request.
        await(() -> "1101".equals(text(add, R.id.fuid)));
        assertEquals("主账号", text(add, R.id.zhanghao));
        // Typing a referrer phone looks that user up: 13800000001 resolves to the nickname 小样.
        type(add, R.id.tuijanren, "13800000001");
        await(() -> "小样".equals(text(add, R.id.tuijianrendesc)));
        add.findViewById(R.id.qiehuan).performClick();
        await(() -> list.getCount() == 2);
        assertEquals("添加子账号成功", ShadowToast.getTextOfLatestToast());
        // The new sub-account is the second entry of sub_accounts. Its user gets the name
        // 主账号-子账号2, numbered after the one already listed.
        String added = StubServer.str(StubServer.shared().collection("sub_accounts").get(1).getAsJsonObject(), "uid", null);
        assertEquals("主账号-子账号2", StubServer.str(user("uid", added), "nickname", null));

        // A real row view from the adapter is passed, so the list's item listener gets the same
        // view a tap would give.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        View choose = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("主账号-子账号2", text(choose, R.id.name));
        choose.findViewById(R.id.qiehuan).performClick();
        await(account::isFinishing);
        Intent home = shadowOf(account).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Switching finishes Account and reopens MainActivity at index 4, signed in as the
        // sub-account.
        assertEquals(4, home.getIntExtra("index", 0));
        assertEquals(added, AppContext.getInstance().getAccount().getUid());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // saving into the gallery decodes the picture again
    public void securityHubLeadsToItsScreensAndMyQrCodeCarriesTheInviteLinkAndIsSaved() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup().get();
        // Each security row starts its screen without waiting for an answer, so started() can read
        // the intent right away.
        Intent hub = menu(main, "安全设置");
        assertEquals(AnQuanSet.class.getName(), hub.getComponent().getClassName());
        AnQuanSet security = Robolectric.buildActivity(AnQuanSet.class, hub).setup().get();
        security.findViewById(R.id.shimingLinearLayout).performClick();
        assertEquals(Authentication.class.getName(), started(security));
        security.findViewById(R.id.yinhangLinearLayout).performClick();
        assertEquals(BankCard.class.getName(), started(security));
        security.findViewById(R.id.zhifuLinearLayout).performClick();
        assertEquals(PayPW.class.getName(), started(security));

        MyQR qr = Robolectric.buildActivity(MyQR.class, menu(main, "我的二维码")).setup().get();
        // The QR image is read back from the ImageView's bitmap and decoded with ZXing. The pixels
        // go into an RGBLuminanceSource, are binarized by HybridBinarizer, and are read by
        // QRCodeReader.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded invite link must end with the wy_uid parameter expected for this user. The
        // link itself serves as the assertion message.
        assertTrue(link, link.endsWith("&wy_uid=MQ%3D%3D"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qr.findViewById(R.id.saveBtn).performClick();
        // Saving writes DCIM/1.jpg in public storage and reports its absolute path in the toast.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1.jpg");
        // A non-empty file shows the bitmap was actually written, not just that a path was
        // reported.
        assertTrue(saved.length() > 0);
        assertEquals("已保存" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensTheAgreementsShowsANewerVersionAndAsksBeforeUsingMobileData() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup().get();
        About about = Robolectric.buildActivity(About.class, menu(main, "关于我们")).setup().get();
        // The update row becomes visible only once the version check finds a newer version.
        await(() -> about.findViewById(R.id.gengxinTextView).getVisibility() == View.VISIBLE);
        TextView links = about.findViewById(R.id.tv_xieyi);
        Spanned text = (Spanned) links.getText();
        // The second CustomUrlSpan in the agreements text opens Web with article_id=41.
        text.getSpans(0, text.length(), CustomUrlSpan.class)[1].onClick(links);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("article_id=41"));

        about.findViewById(R.id.ll_check_ver).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        View update = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("1. 新增子账号切换\n2. 修复已知问题", text(update, R.id.updata_title));
        // The close control is visible, so this update can be dismissed.
        assertEquals(View.VISIBLE, update.findViewById(R.id.close_dialog).getVisibility());
        update.findViewById(R.id.start_upload).performClick();
        assertEquals("您在目前的网络环境下继续下载将可能会消耗手机流量，请确认是否继续下载？",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_msg));
        // the package downloads from the stand-in to its end; not signed as this app, it is deleted
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        ProgressBar progress = update.findViewById(R.id.status_progressBar);
        File apk = new File(Environment.getExternalStorageDirectory(), "app_com.ixvoro.weiyang.apk");
        // Both conditions must hold in the same check: progress beyond 50 and no apk file left.
        await(() -> progress.getProgress() > 50 && !apk.exists());
    }

    @Test
    public void screensThatNeedLoginSendALoggedOutUserToLogin() throws Exception {
        // No login happens in this test, so the menu screens meet a logged-out user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup().get();
        MyQR qr = Robolectric.buildActivity(MyQR.class, menu(main, "我的二维码")).setup().get();
        // MyQR starts Logo and finishes itself instead of showing the code.
        assertEquals(Logo.class.getName(), started(qr));
        assertTrue(qr.isFinishing());

        // a tab's own login gate closes the host
        assertEquals(Logo.class.getName(), menu(main, "分享APP").getComponent().getClassName());
        // This gate belongs to MainActivity's tab, so MainActivity itself finishes.
        assertTrue(main.isFinishing());
    }
}
