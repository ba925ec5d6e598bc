/*
 * Robolectric tests drive the account screens against a backend server: broker, organisation and
 * sub-organisation login, role change, joining an organisation, session expiry, registration,
 * forgotten password and password change. Each test starts a server, runs SplashActivity and then
 * registers an Events recorder on the default EventBus, so the recorder only collects messages
 * posted by the test's own steps. Assertions check LoginManager and UserManager state, the
 * server's stored account records and SMS codes, the posted message types in order, and the
 * "push_tag" preference. Static helpers fill fields, find a showing MaterialDialog by its title,
 * press its positive button and tap "确定" on a picker popup.
 */
package com.briroza.crll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.login.ForgotPasswordActivity;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.login.RegActivity;
import com.briroza.crll.moudle.mine.ChangePasswordActivity;
import com.briroza.crll.moudle.org.OrgChangPasswordActivity;
import com.briroza.crll.moudle.units.WebViewActivity;
import com.google.gson.JsonObject;
import com.movitech.library.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * The account jobs: broker, organisation and sub-organisation login with the role-change paths,
 * session expiry, registration, forgot password and the two password changes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The running backend, used to read stored accounts and the last SMS code sent to a phone.
     */
    private BackendServer server;
    /**
     * Each test gets a new instance and so an empty recorder.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        server = AppDriver.startServer();
        // The start chain fetches the config, a guest token and the cities, as every run of the app does.
        AppDriver.launch(SplashActivity.class);
        // The recorder is registered after the splash, so messages posted by the start chain are
        // not counted.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void brokerLogsIn() {
        LoginActivity login = AppDriver.login("13800000001", "abc123", false);
        assertTrue(LoginManager.getInstance().isLogin());
        // Identity 1 marks a broker; the tests below show 3 for an organisation, 2 for a
        // sub-organisation and 0 for a guest.
        assertEquals(1, UserManager.getInstance().getIdentity());
        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals("101", user.getId());
        assertEquals("0", user.getBrokerType());
        assertFalse(UserManager.getInstance().getToken().isEmpty());
        // A broker login posts exactly one message, of type 10001.
        assertEquals(Arrays.asList(10001), events.types);
        assertEquals("broker", pushTag());
        assertTrue(login.isFinishing());
    }

    @Test
    public void brokerAgreesToRoleChangeOnLogin() {
        LoginActivity login = AppDriver.login("13800000006", "abc123", false);
        // This account makes the login ask about a role change. Agreeing sets brokerType "3" both
        // in the local user and on the server, and the login still completes.
        clickPositive(dialog("角色发生改变，是否更改角色"));
        assertEquals("3", UserManager.getInstance().getUserInfo().getBrokerType());
        assertEquals("3", server.account("13800000006").get("brokerType").getAsString());
        assertEquals(1, UserManager.getInstance().getIdentity());
        assertEquals(Arrays.asList(10001), events.types);
        assertTrue(login.isFinishing());
    }

    @Test
    public void brokerJoinsOrganisationAfterSmsConfirm() {
        LoginActivity login = AppDriver.login("13800000005", "abc123", false);
        clickPositive(dialog("「安家房产西湖店」邀请您加入团队，是否同意？"));
        // Accepting the invitation sends an SMS code, and a second dialog titled "验证码发送成功" asks
        // for it.
        MaterialDialog input = dialog("验证码发送成功");
        // The code is taken from the server's record of the last code sent to this phone.
        input.getInputEditText().setText(server.lastCode("13800000005"));
        clickPositive(input);
        assertFalse(input.isShowing());
        JsonObject broker = server.account("13800000005");
        assertEquals("202", broker.get("orgId").getAsString());
        assertEquals("2", broker.get("brokerType").getAsString());
        // Joining moves the broker to org 202 with brokerType "2" on the server, but leaves the
        // app logged out and the login screen open.
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(login.isFinishing());

        // Logging in again picks up the new orgId.
        AppDriver.login("13800000005", "abc123", false);
        assertEquals("202", UserManager.getInstance().getUserInfo().getOrgId());
        assertEquals(1, UserManager.getInstance().getIdentity());
    }

    @Test
    public void organisationAndSubOrganisationLogIn() {
        LoginActivity login = AppDriver.login("13900000001", "abc123", true);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals("201", UserManager.getInstance().getUserInfo().getId());
        // The first login is an organisation (identity 3), and the second is a sub-organisation
        // (identity 2).
        assertEquals(3, UserManager.getInstance().getIdentity());
        assertEquals("org", pushTag());
        assertTrue(login.isFinishing());

        AppDriver.login("13900000002", "abc123", true);
        assertEquals("202", UserManager.getInstance().getUserInfo().getId());
        assertEquals(2, UserManager.getInstance().getIdentity());
        // The two logins post 10004 and then 10005, in that order.
        assertEquals(Arrays.asList(10004, 10005), events.types);
    }

    @Test
    public void expiredSessionTurnsTheAppBackIntoAGuest() {
        AppDriver.login("13800000001", "abc123", false);
        String brokerToken = UserManager.getInstance().getToken();
        // The broker's token is now dead, so the next authenticated request is rejected.
        server.expireSessions();

        ChangePasswordActivity change = AppDriver.launch(ChangePasswordActivity.class);
        fill(change, R.id.old_password, "abc123");
        fill(change, R.id.password, "abc456");
        fill(change, R.id.com_password, "abc456");
        change.findViewById(R.id.next_step).performClick();
        AppDriver.settle();

        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The rejection clears the user, sets identity 0 and fetches a fresh guest token and guest
        // id in place of the broker token.
        assertFalse(LoginManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(0, UserManager.getInstance().getIdentity());
        assertNotEquals(brokerToken, UserManager.getInstance().getToken());
        assertFalse(UserManager.getInstance().getToken().isEmpty());
        assertFalse(UserManager.getInstance().getGuestid().isEmpty());
        // Login posted 10001, and the logout posts 10002.
        assertEquals(Arrays.asList(10001, 10002), events.types);
        assertEquals("guest", pushTag());
        AppDriver.follow(change, LoginActivity.class);
        // The password change never reached the server, so the old password is still stored.
        assertEquals("abc123", server.account("13800000001").get("password").getAsString());
    }

    @Test
    public void brokerRegisters() {
        String guestId = UserManager.getInstance().getGuestid();
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        // rb_login_register opens RegActivity.
        login.findViewById(R.id.rb_login_register).performClick();
        RegActivity reg = AppDriver.follow(login, RegActivity.class);

        fill(reg, R.id.phone, "13811112222");
        reg.findViewById(R.id.get_auto_code_button).performClick();
        AppDriver.settle();
        fill(reg, R.id.code, server.lastCode("13811112222"));
        fill(reg, R.id.nickname, "新人");
        fill(reg, R.id.password, "pass123");
        fill(reg, R.id.compassword, "pass123");
        reg.findViewById(R.id.choose_city_layout).performClick();
        // Submitting the picker unchanged selects 北京, which the server stores as cityId "110100".
        submitPicker();
        assertEquals("北京", ((TextView) reg.findViewById(R.id.choose_city)).getText().toString());
        reg.findViewById(R.id.choose_broker_tag_layout).performClick();
        AppDriver.settle();
        submitPicker();
        assertEquals("新房经纪人", ((TextView) reg.findViewById(R.id.broker_tag)).getText().toString());

        reg.findViewById(R.id.service_provision).performClick();
        WebViewActivity terms = AppDriver.follow(reg, WebViewActivity.class);
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.title)).getText().toString());
        assertEquals(server.baseUrl().replace("/broker/api/", "/h5/xieyi.html"),
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        ((CheckBox) reg.findViewById(R.id.cb_check)).setChecked(true);
        // This click submits the registration, as the asserts after it show.
        reg.findViewById(R.id.rb_login_password_forget).performClick();
        AppDriver.settle();

        JsonObject broker = server.account("13811112222");
        assertEquals("pass123", broker.get("password").getAsString());
        assertEquals("新人", broker.get("screenName").getAsString());
        assertEquals("110100", broker.get("cityId").getAsString());
        // The registration carries the guest id obtained during the splash.
        assertEquals(guestId, broker.get("guestId").getAsString());
        assertEquals("1", broker.get("brokerTagId").getAsString());
        assertEquals("新房经纪人", UserManager.getInstance().getUserInfo().getTag());
        assertEquals(broker.get("id").getAsString(), UserManager.getInstance().getUserInfo().getId());
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(1, UserManager.getInstance().getIdentity());
        assertEquals(Arrays.asList(10001), events.types);
        assertEquals("broker", pushTag());
        assertTrue(reg.isFinishing());
        // A successful registration logs the broker in and closes both the registration and the
        // login screens.
        assertTrue(login.isFinishing());
    }

    @Test
    public void brokerResetsAForgottenPassword() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        login.findViewById(R.id.password_forget).performClick();
        ForgotPasswordActivity forgot = AppDriver.follow(login, ForgotPasswordActivity.class);
        fill(forgot, R.id.phone, "13800000001");
        forgot.findViewById(R.id.get_auto_code_button).performClick();
        AppDriver.settle();
        fill(forgot, R.id.code, server.lastCode("13800000001"));
        // The first next_step checks the code. The page then switches to the new-password fields,
        // and the button reads "完成".
        forgot.findViewById(R.id.next_step).performClick();
        AppDriver.settle();

        assertEquals(View.GONE, forgot.findViewById(R.id.phone_layout).getVisibility());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.new_password_layout).getVisibility());
        assertEquals("完成", ((TextView) forgot.findViewById(R.id.next_step)).getText().toString());
        fill(forgot, R.id.password, "new456");
        fill(forgot, R.id.com_password, "new456");
        forgot.findViewById(R.id.next_step).performClick();
        AppDriver.settle();
        assertTrue(forgot.isFinishing());

        // Logging in with the new password proves that the server stored it.
        AppDriver.login("13800000001", "new456", false);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals("101", UserManager.getInstance().getUserInfo().getId());
    }

    @Test
    public void brokerChangesPassword() {
        AppDriver.login("13800000001", "abc123", false);
        ChangePasswordActivity change = AppDriver.launch(ChangePasswordActivity.class);
        fill(change, R.id.old_password, "abc123");
        fill(change, R.id.password, "abc456");
        fill(change, R.id.com_password, "abc456");
        change.findViewById(R.id.next_step).performClick();
        AppDriver.settle();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("abc456", server.account("13800000001").get("password").getAsString());
    }

    @Test
    public void organisationChangesPassword() {
        AppDriver.login("13900000002", "abc123", true);
        OrgChangPasswordActivity change = AppDriver.launch(OrgChangPasswordActivity.class);
        fill(change, R.id.old_password, "abc123");
        fill(change, R.id.password, "org456");
        fill(change, R.id.com_password, "org456");
        change.findViewById(R.id.ok).performClick();
        AppDriver.settle();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("org456", server.account("13900000002").get("password").getAsString());
        // Only the sub-organisation's password changes; the parent organisation keeps "abc123".
        assertEquals("abc123", server.account("13900000001").get("password").getAsString());
    }

    /** Records the types of the EventbusMessages posted. */
    public static class Events {
        /**
         * Message types in posting order.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(EventbusMessage message) {
            types.add(message.getType());
        }
    }

    static String pushTag() {
        // Reads the "push_tag" preference, and returns "" when it is unset.
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "push_tag", "");
    }

    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The material dialog with this title that is showing. */
    static MaterialDialog dialog(String title) {
        // Only showing MaterialDialogs whose title equals the text exactly are matched, and the
        // first match is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()
                    && title.equals(((MaterialDialog) d).getTitleView().getText().toString())) {
                return (MaterialDialog) d;
            }
        }
        throw new AssertionError("no dialog showing: " + title);
    }

    static void clickPositive(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.settle();
    }

    /** Taps "确定" on the picker popup that is showing. */
    static void submitPicker() {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The "确定" button is searched for through the popup's whole view tree.
        find(picker.getWindow().getDecorView(), "确定").performClick();
        AppDriver.settle();
    }

    private static View find(View view, String text) {
        // This is a depth-first search: it returns the first TextView whose text equals the given
        // text, or null if there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
