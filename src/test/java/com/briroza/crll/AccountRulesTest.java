/*
 * Drives the account screens under Robolectric through AppDriver and the static helpers shared
 * with LoginJobsTest, and checks how they refuse input. After each step a test asserts the latest
 * toast and the state left in LoginManager, UserManager, the recorded EventBus event types and the
 * BackendServer's stored accounts. setUp starts a new server, runs the splash screen and only then
 * registers the event recorder. Most tests end by showing that refused input left the server's
 * account unchanged. The last test feeds checkResult hand-built responses and checks the reset to
 * guest and the restart.
 */
package com.briroza.crll;

import static com.briroza.crll.LoginJobsTest.clickPositive;
import static com.briroza.crll.LoginJobsTest.dialog;
import static com.briroza.crll.LoginJobsTest.fill;
import static com.briroza.crll.LoginJobsTest.pushTag;
import static com.briroza.crll.LoginJobsTest.submitPicker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.login.ForgotPasswordActivity;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.login.RegActivity;
import com.briroza.crll.moudle.mine.ChangePasswordActivity;
import com.briroza.crll.moudle.org.OrgChangPasswordActivity;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.NetHandler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

/**
 * The rules the account jobs rest on: the checks of the login, registration and password forms,
 * wrong codes and passwords, the declined role changes, and the status codes of checkResult.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Replaced in every setUp and read to look up stored accounts and the last code the server
     * sent to a number.
     */
    private BackendServer server;
    /**
     * Collects the type of each event posted on the default EventBus. JUnit makes a new test
     * instance per test, so events.types only ever holds events from the current test.
     */
    private final LoginJobsTest.Events events = new LoginJobsTest.Events();

    @Before
    public void setUp() {
        // Has to come before the register call below, because startServer nulls EventBus's default
        // instance; registering earlier would attach the recorder to a bus the app no longer posts
        // to.
        server = AppDriver.startServer();
        AppDriver.launch(SplashActivity.class);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Also resets RxJavaHooks, so the immediate io scheduler installed by startServer does not
        // carry into the next test.
        AppDriver.stopServer();
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswords() {
        AppDriver.login("", "abc123", false);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // A password of one space is expected to be refused as missing, the same as an empty
        // field.
        AppDriver.login("13800000001", " ", false);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A known broker account with a wrong password gets the wrong-password toast, and the
        // login screen is expected to stay open.
        LoginActivity login = AppDriver.login("13800000001", "abc999", false);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Passing true checks the organisation radio button, and the same wrong password is
        // refused in that mode as well.
        AppDriver.login("13900000001", "abc999", true);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // None of the four attempts signs in: identity stays at 0 and nothing was posted to the
        // bus.
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(0, UserManager.getInstance().getIdentity());
        assertEquals(Collections.emptyList(), events.types);
    }

    @Test
    public void declinedRoleChangeLogsInWithTheOldRole() {
        AppDriver.login("13800000006", "abc123", false);
        // For this account the login asks whether to change role; clicking NEGATIVE declines the
        // change.
        MaterialDialog ask = dialog("角色发生改变，是否更改角色");
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        // The decline goes on to finish the login through queued main-thread work, which settle
        // runs before the assertions.
        AppDriver.settle();
        assertEquals("2", UserManager.getInstance().getUserInfo().getBrokerType());
        assertEquals(1, UserManager.getInstance().getIdentity());
        assertEquals(Arrays.asList(10001), events.types);
        // The role is left unchanged in both places, in the local user info and on the server, and
        // exactly one event of type 10001 is recorded.
        assertEquals("2", server.account("13800000006").get("brokerType").getAsString());
    }

    @Test
    public void joinInvitationKeepsTheCodeDialogUntilTheCodeIsRight() {
        AppDriver.login("13800000005", "abc123", false);
        clickPositive(dialog("「安家房产西湖店」邀请您加入团队，是否同意？"));
        MaterialDialog input = dialog("验证码发送成功");
        // With the input still empty the dialog's positive button only shows a toast asking for
        // the code.
        clickPositive(input);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // wrong() keeps the code's length but changes its first digit, so the server rejects it;
        // the dialog must stay open so the user can retry, and the account's orgId stays empty.
        input.getInputEditText().setText(wrong(server.lastCode("13800000005")));
        clickPositive(input);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        assertEquals("", server.account("13800000005").get("orgId").getAsString());
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void registrationChecksTheFormBeforeAsking() {
        RegActivity reg = AppDriver.launch(RegActivity.class);
        click(reg, R.id.get_auto_code_button);
        // With no phone number entered the code button stays clickable, so no countdown is
        // started.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.findViewById(R.id.get_auto_code_button).isClickable());
        fill(reg, R.id.phone, "1381111");
        click(reg, R.id.get_auto_code_button);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.findViewById(R.id.get_auto_code_button).isClickable());
        // A seven-digit number fails the format check, and the button keeps its original label
        // instead of showing a countdown.
        assertEquals("获取验证码", text(reg, R.id.get_auto_code_button));

        fill(reg, R.id.phone, "13811112222");
        fill(reg, R.id.code, "123456");
        fill(reg, R.id.password, "pass123");
        fill(reg, R.id.compassword, "pass123");
        fill(reg, R.id.nickname, "新人");
        // On this screen rb_login_password_forget is the register submit button. Every text field
        // is filled but no city has been chosen yet, so the form counts as incomplete.
        click(reg, R.id.rb_login_password_forget);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.choose_city_layout);
        submitPicker();
        fill(reg, R.id.compassword, "pass124");
        click(reg, R.id.rb_login_password_forget);
        // Once a city is chosen, the checks that follow run in this order: matching passwords,
        // then a nickname without symbols, then the terms checkbox. Each is triggered by fixing
        // the one before it.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(reg, R.id.compassword, "pass123");
        fill(reg, R.id.nickname, "新人!");
        click(reg, R.id.rb_login_password_forget);
        assertEquals("昵称不支持特殊符号", ShadowToast.getTextOfLatestToast());
        fill(reg, R.id.nickname, "新人");
        click(reg, R.id.rb_login_password_forget);
        assertEquals("请同意《服务条款》", ShadowToast.getTextOfLatestToast());
        // None of these submissions reached the server, so no account exists for the number.
        assertNull(server.account("13811112222"));
    }

    @Test
    public void registrationRefusesAWrongVoiceCodeAndTakesTheRightOne() {
        RegActivity reg = AppDriver.launch(RegActivity.class);
        fill(reg, R.id.phone, "13811112222");
        click(reg, R.id.get_voice_code_button);
        // Asking for a voice code disables both code buttons while the voice button shows a
        // countdown ending in "s".
        assertFalse(reg.findViewById(R.id.get_auto_code_button).isClickable());
        assertFalse(reg.findViewById(R.id.get_voice_code_button).isClickable());
        assertTrue(text(reg, R.id.get_voice_code_button).endsWith("s"));
        String voiceCode = server.lastCode("13811112222");
        assertEquals(4, voiceCode.length());
        fill(reg, R.id.code, wrong(voiceCode));
        fill(reg, R.id.nickname, "新人");
        fill(reg, R.id.password, "pass123");
        fill(reg, R.id.compassword, "pass123");
        click(reg, R.id.choose_city_layout);
        submitPicker();
        ((CheckBox) reg.findViewById(R.id.cb_check)).setChecked(true);
        click(reg, R.id.rb_login_password_forget);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.account("13811112222"));
        assertFalse(reg.isFinishing());

        // With the correct four-digit code the same form registers the account and signs in with
        // identity 1, and the screen finishes.
        fill(reg, R.id.code, voiceCode);
        click(reg, R.id.rb_login_password_forget);
        assertEquals("pass123", server.account("13811112222").get("password").getAsString());
        assertEquals(1, UserManager.getInstance().getIdentity());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void forgotPasswordTakesAVoiceCodeAndRefusesWrongCodesAndBadPasswords() {
        ForgotPasswordActivity forgot = AppDriver.launch(ForgotPasswordActivity.class);
        fill(forgot, R.id.phone, "13811119999");
        click(forgot, R.id.next_step);
        // next_step with only a phone number is refused as incomplete, before any number check is
        // made.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        click(forgot, R.id.get_auto_code_button);
        // The server's not-registered answer leaves the code button clickable.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.findViewById(R.id.get_auto_code_button).isClickable());

        fill(forgot, R.id.phone, "13800000001");
        click(forgot, R.id.get_voice_code_button);
        String code = server.lastCode("13800000001");
        assertEquals(4, code.length());
        fill(forgot, R.id.code, wrong(code));
        click(forgot, R.id.next_step);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the first step showing; phone_layout is still visible.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.phone_layout).getVisibility());

        fill(forgot, R.id.code, code);
        // The right code moves the screen to its password step.
        click(forgot, R.id.next_step);
        fill(forgot, R.id.password, "new456");
        fill(forgot, R.id.com_password, "new457");
        click(forgot, R.id.next_step);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(forgot, R.id.password, "ab");
        fill(forgot, R.id.com_password, "ab");
        click(forgot, R.id.next_step);
        // Two matching but short passwords fail the 6-16 letters-or-digits rule, and the stored
        // password stays the same.
        assertEquals("密码格式不正确：6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());
        assertEquals("abc123", server.account("13800000001").get("password").getAsString());
    }

    @Test
    public void brokerPasswordChangeChecksEachField() {
        AppDriver.login("13800000001", "abc123", false);
        ChangePasswordActivity change = AppDriver.launch(ChangePasswordActivity.class);
        // The broker form checks its fields in order: old, new and repeated password, then whether
        // they match. Only after that does the server reject the wrong old password.
        click(change, R.id.next_step);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        fill(change, R.id.old_password, "abc999");
        click(change, R.id.next_step);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        fill(change, R.id.password, "abc456");
        click(change, R.id.next_step);
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        fill(change, R.id.com_password, "abc457");
        click(change, R.id.next_step);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(change, R.id.com_password, "abc456");
        click(change, R.id.next_step);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("abc123", server.account("13800000001").get("password").getAsString());
    }

    @Test
    public void organisationPasswordChangeChecksNewPasswordsAndSendsTheOldOne() {
        AppDriver.login("13900000001", "abc123", true);
        OrgChangPasswordActivity change = AppDriver.launch(OrgChangPasswordActivity.class);
        fill(change, R.id.password, "org456");
        click(change, R.id.ok);
        // The organisation form checks its fields in a different order from the broker form: the
        // new fields first, then whether they match, and the old password last. It is still the
        // server that reports the wrong old password.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        fill(change, R.id.com_password, "org457");
        click(change, R.id.ok);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(change, R.id.com_password, "org456");
        click(change, R.id.ok);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        fill(change, R.id.old_password, "abc999");
        click(change, R.id.ok);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("abc123", server.account("13900000001").get("password").getAsString());
    }

    @Test
    public void checkResultResetsToGuestOn1000AndRestartsOn1002() {
        AppDriver.login("13800000001", "abc123", false);
        String brokerToken = UserManager.getInstance().getToken();
        LoginActivity login = AppDriver.launch(LoginActivity.class);

        // Status 1000 makes checkResult return false. Once queued work is settled, the user is
        // signed out to identity 0 with the push tag guest and a token different from the
        // broker's, events 10001 then 10002 have been posted, and the login screen has been
        // started.
        assertFalse(login.checkResult(login, response("1000", "登录已失效")));
        AppDriver.settle();
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(0, UserManager.getInstance().getIdentity());
        assertEquals("guest", pushTag());
        assertNotEquals(brokerToken, UserManager.getInstance().getToken());
        assertEquals(Arrays.asList(10001, 10002), events.types);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Status 1002 shows the server's message followed by the restart text straight away. The
        // test settles before reading the next started intent, so the splash restart with
        // FLAG_ACTIVITY_CLEAR_TASK is only checked after up to three seconds of queued work has
        // run.
        assertFalse(NetHandler.getInstace().checkResult(login, response("1002", "版本已更新")));
        assertEquals("版本已更新, 重新启动中", ShadowToast.getTextOfLatestToast());
        AppDriver.settle();
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(login.isFinishing());
    }

    private static BaseResponse response(String status, String message) {
        // Only status and message are set; every other field keeps its default.
        BaseResponse response = new BaseResponse();
        response.setStatus(status);
        response.setMessage(message);
        return response;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settles after each click, so requests and posted work started by the click finish before
        // the next assertion.
        AppDriver.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A code of the same length that is not the one sent. */
    private static String wrong(String code) {
        // Changes the first character: "1234" becomes "2234" and "5678" becomes "1678". The length
        // stays the same, and an empty code makes substring(1) throw.
        return code.startsWith("1") ? code.replaceFirst("1", "2") : "1" + code.substring(1);
    }
}
