/*
 * Robolectric tests check the recommend form's validation and the server's refusals, reusing
 * RecommendJobsTest's helpers through static imports. Most tests build a filled form with
 * filledForm: a login, the recommend tab, a building of the default city, a name and a valid
 * domestic phone. They then change one field at a time with type. After each edit they read
 * recomment_button's enabled state and the latest toast straight away. Submits go through submit,
 * and what the server stored is read with onlyRelation or customer. The logins 13800000001 and
 * 13800000002 differ in whether a masked phone is accepted; the server gives them broker ids 101
 * and 102.
 */
package com.briroza.crll;

import static com.briroza.crll.RecommendJobsTest.form;
import static com.briroza.crll.RecommendJobsTest.onlyRelation;
import static com.briroza.crll.RecommendJobsTest.openMain;
import static com.briroza.crll.RecommendJobsTest.pick;
import static com.briroza.crll.RecommendJobsTest.recommendTab;
import static com.briroza.crll.RecommendJobsTest.rowOf;
import static com.briroza.crll.RecommendJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.moudle.main.RecommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the recommendation rests on: the phone formats (domestic, international, masked for
 * brokerType "1"), a building and a name being required, the server refusing a repeat, and a lost
 * session.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendRulesTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void phoneRulesOfAnIndependentBroker() {
        // Each type call is checked at once without settle, so validation runs on the edit itself.
        View form = filledForm("13800000001", "西溪云庐");
        type(form, R.id.custom_phone, "23812345678");
        assertFalse(button(form).isEnabled());
        assertEquals("号码格式不正确", ShadowToast.getTextOfLatestToast());
        // A masked phone is refused for this broker, while the same string is accepted for
        // 13800000002 in the next test.
        type(form, R.id.custom_phone, "138**1*5678");
        assertFalse(button(form).isEnabled());
        type(form, R.id.custom_phone, "13812345678");
        assertTrue(button(form).isEnabled());

        // Switching the phone location to international empties the phone field, so the number has
        // to be typed again.
        form.findViewById(R.id.tel_location_layout).performClick();
        AppDriver.settle();
        pick("国际手机号码");
        assertEquals("国际手机号码", text(form, R.id.custom_phone_location));
        assertEquals("", text(form, R.id.custom_phone));
        // An asterisk is refused in the international format, and the toast differs from the
        // domestic one.
        type(form, R.id.custom_phone, "8529123*567");
        assertFalse(button(form).isEnabled());
        assertEquals("您输入的号码不符合规则", ShadowToast.getTextOfLatestToast());
        type(form, R.id.custom_phone, "85291234567");
        assertTrue(button(form).isEnabled());
        submit(form);
        // The server records phoneType "1" for a recommendation with an international number.
        assertEquals("1", onlyRelation("85291234567").get("phoneType").getAsString());
    }

    @Test
    public void mainAccountMayRecommendAMaskedPhone() {
        View form = filledForm("13800000002", "西溪云庐");
        type(form, R.id.custom_phone, "138**1*567*");
        // A masked number is checked against the masking rule first, which gives its own toast.
        assertFalse(button(form).isEnabled());
        assertEquals("号码不符合隐号规则", ShadowToast.getTextOfLatestToast());
        // With ten digits the number is refused by the plain format check instead.
        type(form, R.id.custom_phone, "1381234567");
        assertFalse(button(form).isEnabled());
        assertEquals("号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(form, R.id.custom_phone, "138**1*5678");
        assertTrue(button(form).isEnabled());
        submit(form);
        // 102 is the fake server's broker id for this login.
        assertEquals("102", onlyRelation("138**1*5678").get("brokerId").getAsString());
    }

    @Test
    public void buildingAndNameAreRequired() {
        MainActivity main = openMain("13800000001");
        View form = recommendTab(main);
        type(form, R.id.custom_name, "钱多多");
        type(form, R.id.custom_phone, "13712345678");
        // A name and a valid phone are not enough without a building.
        assertFalse(button(form).isEnabled());
        chooseBuilding(form, "西溪云庐");
        assertTrue(button(form).isEnabled());
        // Emptying the name disables the button again, and retyping it enables the button again.
        type(form, R.id.custom_name, "");
        assertFalse(button(form).isEnabled());
        type(form, R.id.custom_name, "钱多多");
        assertTrue(button(form).isEnabled());

        // another city clears the building; this one has none to choose
        form.findViewById(R.id.city_name).performClick();
        AppDriver.settle();
        pick("成都");
        assertEquals("成都", text(form, R.id.city_name));
        assertEquals("", text(form, R.id.intention_name));
        assertFalse(button(form).isEnabled());
        form.findViewById(R.id.intention_name).performClick();
        AppDriver.settle();
        // This city has no buildings, so tapping the building field shows a toast instead of a
        // picker.
        assertEquals("该城市没有楼盘～～", ShadowToast.getTextOfLatestToast());
        // Nothing was submitted in this test, so the server holds no customer for the typed phone.
        assertNull(AppDriver.server.customer("13712345678"));
    }

    @Test
    public void repeatedRecommendationIsRefusedAndTheFormKept() {
        View form = filledForm("13800000001", "西溪云庐");
        // 13700000001 is a customer the server already holds, with a relation to this building, so
        // the server refuses the recommendation.
        type(form, R.id.custom_phone, "13700000001");
        submit(form);
        assertEquals("该客户已被推荐到该楼盘", ShadowToast.getTextOfLatestToast());
        assertEquals("钱多多", text(form, R.id.custom_name));
        assertEquals("西溪云庐", text(form, R.id.intention_name));
        // The refusal leaves the stored customer's name and its single relation unchanged.
        assertEquals("孙悦", AppDriver.server.customer("13700000001").get("name").getAsString());
        assertEquals(1, AppDriver.server.customer("13700000001").getAsJsonArray("relations").size());
    }

    @Test
    public void lostSessionSendsToLogin() {
        MainActivity main = openMain("13800000001");
        rowOf(main.findViewById(R.id.content), "西溪云庐").findViewById(R.id.recomment_now).performClick();
        AppDriver.settle();
        RecommentActivity screen = AppDriver.follow(main, RecommentActivity.class);
        View form = form(screen);
        type(form, R.id.custom_name, "钱多多");
        type(form, R.id.custom_phone, "13712345678");
        // Once the sessions are expired, the server rejects the logged-in token on the next
        // submit.
        AppDriver.server.expireSessions();
        submit(form);
        // After the rejection the app is logged out locally, nothing is stored and LoginActivity
        // is started.
        assertFalse(LoginManager.getInstance().isLogin());
        assertNull(AppDriver.server.customer("13712345678"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // While logged out, a second submit shows the login-needed toast and starts login again.
        submit(form);
        assertEquals("请先登录再推荐", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Recommend tab of a broker with a name, a valid phone and the given building of 杭州. */
    private static View filledForm(String broker, String building) {
        // The phone 13712345678 typed below is valid for the default domestic format, so the
        // returned form has an enabled button.
        View form = recommendTab(openMain(broker));
        chooseBuilding(form, building);
        type(form, R.id.custom_name, "钱多多");
        type(form, R.id.custom_phone, "13712345678");
        return form;
    }

    /**
     * Opens the building picker for the current city and picks the given building in it.
     */
    private static void chooseBuilding(View form, String building) {
        form.findViewById(R.id.intention_name).performClick();
        AppDriver.settle();
        pick(building);
    }

    /**
     * setText alone is enough to make the form revalidate; the tests read the button straight
     * after it.
     */
    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static View button(View form) {
        return form.findViewById(R.id.recomment_button);
    }

    /**
     * Clicks the button even if it is disabled and settles, so the result is whatever the app then
     * does.
     */
    private static void submit(View form) {
        button(form).performClick();
        AppDriver.settle();
    }
}
