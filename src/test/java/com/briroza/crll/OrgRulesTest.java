/*
 * Checks the rules around organisations and team members: the form checks that reject input with a
 * toast, that a rejected form neither finishes nor changes the server's records, enabling and
 * disabling members including the rollback when a request fails, what a main org and a sub-org
 * each see, and paging of the team list. Like OrgJobsTest it gets a server before every test, and
 * it reuses that class's row, tab, text and type helpers.
 */
package com.briroza.crll;

import static com.briroza.crll.OrgJobsTest.row;
import static com.briroza.crll.OrgJobsTest.tab;
import static com.briroza.crll.OrgJobsTest.text;
import static com.briroza.crll.OrgJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.moudle.main.StoreFragment;
import com.briroza.crll.moudle.mine.MineOrgSeetingsActivity;
import com.briroza.crll.moudle.org.AddOrgNewActivity;
import com.briroza.crll.moudle.org.AddTeamMembersActivity;
import com.briroza.crll.moudle.org.TeamFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrgRulesTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void subOrgNeedsItsRequiredFieldsAndACommissionBelowOne() {
        AppDriver.login("13900000001", "abc123", true);
        AddOrgNewActivity add = AppDriver.launch(AddOrgNewActivity.class);
        // An empty form fails on the first check, the org name; once that is filled the city check
        // fails next, so checks run in order and only the first failure toasts.
        submit(add, R.id.right_layout, "请填写机构全称");
        type(add, R.id.et_org_name, "安家房产萧山店");
        submit(add, R.id.right_layout, "请选择城市");

        // Opening the form with a subOrgRankId fills in the existing org's fields, so the later
        // checks are reached one at a time.
        AddOrgNewActivity edit = AppDriver.launch(AddOrgNewActivity.class,
                new Intent().putExtra("subOrgRankId", "203"));
        // "1" is rejected; the commission must be below one, and the accepted "0.5" shows fewer
        // than three decimals passes.
        type(edit, R.id.et_comission, "1");
        submit(edit, R.id.right_layout, "请填写提拥比列小于1的三位小数");
        type(edit, R.id.et_comission, "0.5");
        // A ten-digit number is rejected for both the legal and the agent phone, while the
        // eleven-digit one passes.
        type(edit, R.id.et_legal_phone, "1390000000");
        submit(edit, R.id.right_layout, "请填写正确的法人电话");
        type(edit, R.id.et_legal_phone, "13900000003");
        type(edit, R.id.et_agent_phone, "1390000001");
        submit(edit, R.id.right_layout, "请填写正确的代理人电话");
        // Clearing the agent phone passes its check, so that phone may be empty.
        type(edit, R.id.et_agent_phone, "");
        type(edit, R.id.et_user_name, "store001");
        submit(edit, R.id.right_layout, "用户名已存在");
        // Neither form finished after any rejection, and the edited org still has isAudit "0".
        assertFalse(add.isFinishing());
        assertFalse(edit.isFinishing());
        assertEquals("0", server.account("store002").get("isAudit").getAsString());
    }

    @Test
    public void memberNeedsPhoneNameAndMatchingPasswordsOfSix() {
        AppDriver.login("13900000002", "abc123", true);
        AddTeamMembersActivity add = AppDriver.launch(AddTeamMembersActivity.class);
        // Checks run phone first, then name, then password length, then the password match.
        submit(add, R.id.ok, add.getString(R.string.hint_input_phone_number));
        type(add, R.id.phone, "13800000022");
        submit(add, R.id.ok, add.getString(R.string.hint_my_setting_real_name));
        type(add, R.id.realname, "吴磊");
        // Five characters fail the length check; six is the minimum, as the accepted "abc123"
        // shows.
        type(add, R.id.password, "abc12");
        type(add, R.id.com_password, "abc12");
        submit(add, R.id.ok, add.getString(R.string.txt_my_password_check));
        type(add, R.id.password, "abc123");
        type(add, R.id.com_password, "abc124");
        submit(add, R.id.ok, add.getString(R.string.hint_my_setting_check_password));
        // No rejected attempt created an account on the server.
        assertNull(server.account("13800000022"));

        // Passwords are cleared so the duplicate-phone rejection below is the only failure left.
        type(add, R.id.password, "");
        type(add, R.id.com_password, "");
        type(add, R.id.phone, "13800000004");
        submit(add, R.id.ok, "该手机号已是团队成员");
        assertFalse(add.isFinishing());

        type(add, R.id.phone, "13800000022");
        add.findViewById(R.id.ok).performClick();
        AppDriver.settle();
        assertTrue(add.isFinishing());
        // no password given: the stand-in gives the member its default one
        assertEquals("123456", server.account("13800000022").get("password").getAsString());
    }

    @Test
    public void switchSetsMemberStateRollsBackOnFailureAndDecidesLogin() {
        AppDriver.login("13900000002", "abc123", true);
        MainActivity main = AppDriver.launch(MainActivity.class);
        ListView list = tab(main, TeamFragment.class);
        // The third member goes from disabled to enabled and the second from enabled to disabled;
        // the server checks below confirm both.
        row(list, 2).findViewById(R.id.sw).performClick();
        AppDriver.settle();
        row(list, 1).findViewById(R.id.sw).performClick();
        AppDriver.settle();
        assertEquals("0", server.account("13800000007").get("isDisabled").getAsString());
        assertEquals("1", server.account("13800000004").get("isDisabled").getAsString());

        // After this message is posted and settled, the rows show the same states the server
        // recorded.
        EventBus.getDefault().post(new EventbusMessage(10012));
        AppDriver.settle();
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.able).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.disable).getVisibility());

        // With sessions expired the toggle's request fails, and the switch and marker roll back to
        // enabled while the server keeps isDisabled "0".
        server.expireSessions();
        row(list, 0).findViewById(R.id.sw).performClick();
        AppDriver.settle();
        assertTrue(((Switch) row(list, 0).findViewById(R.id.sw)).isChecked());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.able).getVisibility());
        assertEquals("0", server.account("13800000003").get("isDisabled").getAsString());

        // A disabled member cannot log in and an enabled one can.
        AppDriver.login("13800000004", "abc123", false);
        assertFalse(LoginManager.getInstance().isLogin());
        AppDriver.login("13800000007", "abc123", false);
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void mainOrgSeesItsStoresAndSubOrgItsTeamOnly() {
        AppDriver.login("13900000001", "abc123", true);
        MainActivity main = AppDriver.launch(MainActivity.class);
        ListView stores = tab(main, StoreFragment.class);
        // A main org gets the store title, no add-member button and its two stores.
        assertEquals(main.getString(R.string.txt_store_activity_main), text(main, R.id.main_title));
        assertEquals(View.GONE, main.findViewById(R.id.add_team_members_layout).getVisibility());
        assertEquals(2, rows(stores));
        // Asking for the info of an org id outside its stores closes the screen at once.
        MineOrgSeetingsActivity other = AppDriver.launch(MineOrgSeetingsActivity.class,
                new Intent().putExtra("ORGID", "205"));
        assertTrue(other.isFinishing());

        AppDriver.login("13900000002", "abc123", true);
        main = AppDriver.launch(MainActivity.class);
        ListView team = tab(main, TeamFragment.class);
        assertEquals(main.getString(R.string.txt_team_activity_main), text(main, R.id.main_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_team_members_layout).getVisibility());
        // The sub-org sees only its three members, and the name checked below appears on none of
        // them.
        assertEquals(3, rows(team));
        for (int i = 0; i < 3; i++) {
            assertFalse("杨磊".equals(text(row(team, i), R.id.name)));
        }
    }

    @Test
    public void teamListLoadsMorePagesUntilTheLast() throws Exception {
        AppDriver.login("13900000002", "abc123", true);
        for (int i = 0; i < 8; i++) {
            AddTeamMembersActivity add = AppDriver.launch(AddTeamMembersActivity.class);
            // Adds eight members with phones ending 0 to 7 and no password, taking the team from 3
            // to 11.
            type(add, R.id.phone, "1380000003" + i);
            type(add, R.id.realname, "成员" + i);
            add.findViewById(R.id.ok).performClick();
            AppDriver.settle();
        }
        MainActivity main = AppDriver.launch(MainActivity.class);
        ListView list = tab(main, TeamFragment.class);
        assertEquals("共11人", text(main, R.id.custom_num));
        // The first page holds 10 members, and the footer offers more.
        assertEquals(10, rows(list));
        assertEquals("查看更多", footerHint(list).getText().toString());

        // One tap on the footer loads the last member and the footer shows the end text; a further
        // tap adds no rows.
        footer(list).performClick();
        AppDriver.settle();
        assertEquals(11, rows(list));
        assertEquals("没有更多了", footerHint(list).getText().toString());
        footer(list).performClick();
        AppDriver.settle();
        assertEquals(11, rows(list));
    }

    private static void submit(android.app.Activity screen, int button, String toast) {
        screen.findViewById(button).performClick();
        AppDriver.settle();
        // Reads the latest toast, so the click must raise a new one or the previous message is
        // compared.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static int rows(ListView list) {
        // Header and footer views make the list wrap its adapter, so the inner adapter's count is
        // the data rows alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View footer(ListView list) throws Exception {
        // getDeclaredField on the list's runtime class finds footerContent only when that class
        // declares it itself, not when a superclass does.
        java.lang.reflect.Field field = list.getClass().getDeclaredField("footerContent");
        field.setAccessible(true);
        return (View) field.get(list);
    }

    private static TextView footerHint(ListView list) throws Exception {
        // Same reflection as footer, for the footer's hint text, whose wording tells whether more
        // pages remain.
        java.lang.reflect.Field field = list.getClass().getDeclaredField("footerHint");
        field.setAccessible(true);
        return (TextView) field.get(list);
    }
}
