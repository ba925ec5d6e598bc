/*
 * Checks the customer-side rules of a broker app through its screens and its network layer, with a
 * server that AppDriver starts before each test and stops after it. Each test signs in and
 * sometimes seeds or changes server state through NetHandler calls, draining them with
 * AppDriver.settle() and TestSubscriber. It then launches a screen, clicks its views and asserts
 * on rows, toasts, dialogs, started intents or the server's stored records. The screen and list
 * helpers come from CustomerJobsTest, and the local footer() helper finds a list's load-more
 * footer by the text it shows.
 */
package com.briroza.crll;

import static com.briroza.crll.CustomerJobsTest.backgroundRes;
import static com.briroza.crll.CustomerJobsTest.detail;
import static com.briroza.crll.CustomerJobsTest.launch;
import static com.briroza.crll.CustomerJobsTest.page;
import static com.briroza.crll.CustomerJobsTest.pageView;
import static com.briroza.crll.CustomerJobsTest.pick;
import static com.briroza.crll.CustomerJobsTest.rows;
import static com.briroza.crll.CustomerJobsTest.signIn;
import static com.briroza.crll.CustomerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.moudle.commission.CommissionActivity;
import com.briroza.crll.moudle.custom.CustomDetailActivity;
import com.briroza.crll.moudle.custom.CustomListActivity;
import com.briroza.crll.moudle.custom.FollowUpActivity;
import com.briroza.crll.moudle.custom.MineCustomActivity;
import com.briroza.crll.moudle.custom.SearchCustomNewActivity;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.NetHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class CustomerRulesTest {

    @Before
    public void setUp() {
        // Each test starts its own server run so that seeded or changed customers do not carry
        // over between tests.
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Stopping here also covers the test that stops the server itself part way through.
        AppDriver.stopServer();
    }

    /** Customer lists come ten a page: "more" loads the next page onto the list, and the last page ends it. */
    @Test
    public void customerListPagesByTen() {
        // The list counts only the customers tied to this signed-in broker, so the sign-in must
        // come before the seeding calls.
        signIn("13800000001", false);
        // Eleven recommendations, for i from 10 to 20; the two-digit i gives phone numbers from
        // 13710000010 to 13710000020.
        for (int i = 10; i < 21; i++) {
            TestSubscriber<BaseResponse> done = new TestSubscriber<>();
            NetHandler.getInstace().brokerRecommendClient(done, "101", "310", "客户" + i, "137100000" + i,
                    "330100", "", "", "", "0");
            // The subscriber gets its event only once the queued request has been drained.
            AppDriver.settle();
            // A status of "0" means the server accepted the recommendation; a rejected one would
            // throw off the count below.
            assertEquals("0", done.getOnNextEvents().get(0).getStatus());
        }
        MineCustomActivity screen = launch(MineCustomActivity.class, 0);
        View page = pageView(screen, 0);
        ListView list = page.findViewById(R.id.list);
        // The header shows the server's total of 13, while only the first ten rows are loaded: 13
        // = 10 + 3 across two pages.
        assertEquals("共13个客户", ((TextView) page.findViewById(R.id.custom_num)).getText().toString());
        assertEquals(10, rows(list).size());

        // footer() returns null when the text isn't shown, so this also asserts that the "more"
        // footer is visible before the click.
        footer(list, "查看更多").performClick();
        AppDriver.settle();
        List<View> rows = rows(list);
        // The second page is appended rather than replacing the first: 10 + 3 = 13 rows.
        assertEquals(13, rows.size());
        // Index 12 is the thirteenth and last row, so this pins the order in which the second page
        // is added.
        assertEquals("孙悦", ((TextView) rows.get(12).findViewById(R.id.name)).getText().toString());
        // After the last page the footer switches to its end text, so no further page is
        // requested.
        assertNotNull(footer(list, "没有更多了"));
    }

    /**
     * Status filters: a lapsed customer leaves the broker's status tabs for the lapsed tab, and searching
     * from that tab turns its label into the lapsed code.
     */
    @Test
    public void lapsedCustomersHaveTheirOwnTab() {
        signIn("13800000001", false);
        MineCustomActivity screen = launch(MineCustomActivity.class, 4);
        // Only two rows remain on the first tab, and the loop checks that the lapsed customer is
        // not among them.
        assertEquals(2, rows(page(screen, 0)).size());
        for (View row : rows(page(screen, 0))) {
            assertNotEquals("冯琳", ((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        // Tab 4 is the lapsed tab, and it holds just that one customer.
        List<View> lapsed = rows(page(screen, 4));
        assertEquals(1, lapsed.size());
        assertEquals("冯琳", ((TextView) lapsed.get(0).findViewById(R.id.name)).getText().toString());

        // The right-hand title button opens the search screen for the tab that is currently shown.
        screen.findViewById(R.id.right_layout).performClick();
        SearchCustomNewActivity search = AppDriver.follow(screen, SearchCustomNewActivity.class);
        search.findViewById(R.id.btn_commit).performClick();
        Intent asked = shadowOf(search).getNextStartedActivity();
        // The search passes the lapsed code, not the tab's label text, as the status; the start
        // time is left empty when no date was picked.
        assertEquals("isDisabled", asked.getStringExtra("status"));
        assertEquals("", asked.getStringExtra("starttime"));
        // The search intent is replayed by hand, because a started activity is only recorded and
        // not launched.
        CustomListActivity results = AppDriver.launch(CustomListActivity.class, asked);
        assertEquals("已失效", text(results, R.id.title));
        assertEquals("冯琳", ((TextView) rows((ListView) results.findViewById(R.id.list)).get(0)
                .findViewById(R.id.name)).getText().toString());
    }

    /** A list that can't reach the server shows the no-network page in place of rows and stops asking for more. */
    @Test
    public void customerListWithoutServerShowsNoNetwork() {
        signIn("13800000001", false);
        // Stopping the server before the launch makes the very first page load fail.
        AppDriver.server.stop();
        MineCustomActivity screen = launch(MineCustomActivity.class, 0);
        ListView list = page(screen, 0);
        // When the load fails, the only row is a TextView carrying the no-network message instead
        // of customer rows.
        assertEquals("网络连接失败，请检查网络后重试", ((TextView) rows(list).get(0)).getText().toString());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // footer() returns null because the footer is hidden or absent, so no further load can be
        // triggered.
        assertNull(footer(list, "查看更多"));
    }

    /** A follow-up needs a style and at least 20 characters (blanks at the ends not counted); the rest shows as left. */
    @Test
    public void followUpNeedsStyleAndTwentyCharacters() {
        signIn("13800000001", false);
        FollowUpActivity screen = AppDriver.launch(FollowUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowUpActivity.class)
                        .putExtra("id", "401").putExtra("name", "孙悦").putExtra("phone", "13700000001")
                        .putExtra("buildingId", "301"));
        View submit = screen.findViewById(R.id.bu_submit);
        EditText content = screen.findViewById(R.id.et_content);
        // With no text and no style, submitting is disabled from the start.
        assertFalse(submit.isEnabled());

        // This is 22 characters, enough text, yet submitting stays disabled because no style has
        // been picked yet.
        content.setText("一二三四五六七八九十一二三四五六七八九十一二");
        assertFalse(submit.isEnabled());
        screen.findViewById(R.id.txt_style).performClick();
        AppDriver.settle();
        // pick(0) chooses the first entry in the style list that the click opened.
        pick(0);
        assertTrue(submit.isEnabled());

        // Nineteen characters with three blanks on each side: the trimmed length of 19 is one
        // short, so submitting turns off again.
        content.setText("   一二三四五六七八九十一二三四五六七八九   ");
        // The counter uses the untrimmed length, 3 + 19 + 3 = 25, and 115 + 25 = 140.
        assertEquals("115", text(screen, R.id.txt_count));
        assertFalse(submit.isEnabled());
        // Exactly 20 characters is the lowest length that enables submitting.
        content.setText("一二三四五六七八九十一二三四五六七八九十");
        assertTrue(submit.isEnabled());
    }

    /** A follow-up the server refuses (not the broker's customer) keeps the form open with the reason. */
    @Test
    public void refusedFollowUpKeepsTheForm() {
        signIn("13800000001", false);
        // Customer 409 is not one of this broker's customers, so the server refuses the follow-up.
        FollowUpActivity screen = AppDriver.launch(FollowUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowUpActivity.class)
                        .putExtra("id", "409").putExtra("name", "林峰").putExtra("phone", "13700000009")
                        .putExtra("buildingId", "301"));
        screen.findViewById(R.id.txt_style).performClick();
        AppDriver.settle();
        // A style and 20 characters make the form valid, so the refusal can only come from the
        // server.
        pick(1);
        ((EditText) screen.findViewById(R.id.et_content)).setText("一二三四五六七八九十一二三四五六七八九十");
        screen.findViewById(R.id.bu_submit).performClick();
        AppDriver.settle();
        assertEquals("客户不存在", ShadowToast.getTextOfLatestToast());
        // After the refusal the activity does not finish, so what was typed stays available for
        // another try.
        assertFalse(screen.isFinishing());
    }

    /**
     * The detail's status steps: a lapsed customer's step shows the failed style without the dot; a
     * customer with no building in the list's status closes the detail.
     */
    @Test
    public void detailShowsLapsedStepAndClosesWhenNothingMatches() {
        signIn("13800000001", false);
        // detail() builds the detail intent from a customer id and the status of the list it was
        // opened from.
        CustomDetailActivity lapsed = AppDriver.launch(CustomDetailActivity.class, detail("405", "isDisabled"));
        View page = pageView(lapsed, 0);
        assertEquals("已失效", ((TextView) page.findViewById(R.id.status)).getText().toString());
        // The step title takes the failed background.
        assertEquals(R.drawable.bg_status_fail, backgroundRes(page.findViewById(R.id.line_title_1)));
        // The step's dot must not use the normal round drawable.
        assertNotEquals(R.drawable.org_round, backgroundRes(page.findViewById(R.id.round_1)));

        // Status "60" matches no building for customer 401, so the detail closes itself with a
        // toast.
        CustomDetailActivity none = AppDriver.launch(CustomDetailActivity.class, detail("401", "60"));
        assertEquals("未找到客户详情信息", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    /** Assigning from the search results: confirming with no broker chosen asks for one and keeps the dialog. */
    @Test
    public void assignNeedsABroker() {
        // The second argument of signIn is true here, unlike the broker tests; the assign dialog
        // is only reached with this account.
        signIn("13900000001", true);
        CustomListActivity results = AppDriver.launch(CustomListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomListActivity.class).putExtra("status", "60")
                        .putExtra("starttime", "").putExtra("endtime", "").putExtra("projectId", "")
                        .putExtra("nameortel", "林"));
        // The row's detail button opens the assign dialog, which lists the brokers who can be
        // chosen.
        rows((ListView) results.findViewById(R.id.list)).get(0).findViewById(R.id.see_detail).performClick();
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_confirm).performClick();
        AppDriver.settle();
        assertEquals("请选择经纪人", ShadowToast.getTextOfLatestToast());
        // A missing choice is checked on the client and the dialog stays open, so no request is
        // sent.
        assertTrue(dialog.isShowing());

        // Clicking the first broker row records the choice that the next confirm sends.
        rows((ListView) dialog.findViewById(R.id.listview)).get(0).performClick();
        dialog.findViewById(R.id.txt_confirm).performClick();
        AppDriver.settle();
        assertFalse(dialog.isShowing());
        // The server now stores broker 102 on the customer's first relation, which shows the
        // assignment was saved and not just closed.
        assertEquals("102", AppDriver.server.customer("13700000009").getAsJsonArray("relations").get(0)
                .getAsJsonObject().get("brokerId").getAsString());
    }

    /** The customer search with no projects to choose from says so and opens no picker. */
    @Test
    public void searchWithoutProjectsSaysSo() {
        // This account has no projects to choose from.
        signIn("13900000004", true);
        SearchCustomNewActivity search = AppDriver.launch(SearchCustomNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchCustomNewActivity.class).putExtra("status", "推荐成功"));
        search.findViewById(R.id.lin_project).performClick();
        AppDriver.settle();
        assertEquals("没有项目", ShadowToast.getTextOfLatestToast());
        // The last dialog created is the progress dialog of the project request, so no picker
        // dialog was created after it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The progress dialog has been dismissed, so nothing is left on screen but the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Confirming a commission that is no longer paid out (confirmed elsewhere) shows the refusal and keeps the list. */
    @Test
    public void confirmingAReceivedCommissionIsRefused() {
        signIn("13800000001", false);
        CommissionActivity screen = launch(CommissionActivity.class, 0);
        TestSubscriber<BaseResponse> elsewhere = new TestSubscriber<>();
        // Commission 602 is confirmed directly through the API after the list has loaded, so the
        // screen still shows it as payable.
        NetHandler.getInstace().sureBrokerage(elsewhere, "602");
        AppDriver.settle();
        assertEquals("0", elsewhere.getOnNextEvents().get(0).getStatus());

        rows(page(screen, 0)).get(0).findViewById(R.id.affirm_gathering).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.settle();
        assertEquals("该佣金不可确认收款", ShadowToast.getTextOfLatestToast());
        // On refusal the list is neither reloaded nor trimmed: it keeps two rows and the same
        // confirmed total.
        assertEquals(2, rows(page(screen, 0)).size());
        assertEquals("4500.00", text(screen, R.id.ok_commission));
    }

    // ---- helpers ----

    /** The list's load-more footer while it shows the given text, null when it doesn't show. */
    private static ViewGroup footer(View view, String hint) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (view instanceof TextView && hint.contentEquals(((TextView) view).getText())) {
            ViewGroup footer = (ViewGroup) view.getParent();
            return footer.isShown() ? footer : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = footer(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
