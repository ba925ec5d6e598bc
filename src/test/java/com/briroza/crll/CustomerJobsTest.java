/*
 * Walks the customer and commission screens under Robolectric as a signed-in broker or
 * organisation, with a new BackendServer started before each test and stopped after it. signIn
 * runs the splash and the login. A screen is then opened with an intent carrying its first page or
 * its customer, and the helpers at the bottom read what it shows. ViewPager pages are reached
 * through the adapter's fragments, list rows are laid out by rows() before they are read, and
 * pickers are turned and submitted by pick(). After an action some tests also read the server's
 * stored customers, to check that the change reached it and that the screen reloaded.
 */
package com.briroza.crll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.lib.WheelView;
import com.briroza.crll.common.widget.AssignCustomerDialog;
import com.briroza.crll.moudle.commission.CommissionActivity;
import com.briroza.crll.moudle.custom.CustomDetailActivity;
import com.briroza.crll.moudle.custom.CustomListActivity;
import com.briroza.crll.moudle.custom.FindFollowCustomActivity;
import com.briroza.crll.moudle.custom.FollowUpActivity;
import com.briroza.crll.moudle.custom.MineCustomActivity;
import com.briroza.crll.moudle.custom.SearchCustomNewActivity;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.units.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {

    @Before
    public void setUp() {
        // Unlike AccountRulesTest, nothing registers on the EventBus here. Every test starts with
        // no session and signs in first.
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** Commissions: a broker sees the summary and the paid-out list, confirms receipt, and the 10009 reload shows it. */
    @Test
    public void brokerConfirmsCommissionReceipt() {
        signIn("13800000001", false);
        // Position 0 makes the paid-out page the first one shown.
        CommissionActivity screen = launch(CommissionActivity.class, 0);
        // Before confirming, the summary shows 14500.00 in total, 5000.00 granted and 4500.00
        // received.
        assertEquals("14500.00", text(screen, R.id.total_commission));
        assertEquals("5000.00", text(screen, R.id.grant_commission));
        assertEquals("4500.00", text(screen, R.id.ok_commission));

        List<View> rows = rows(page(screen, 0));
        assertEquals(2, rows.size());
        View paid = rows.get(0);
        assertEquals("郑凯 - 西溪云庐", ((TextView) paid.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.affirm_gathering).getVisibility());
        // Only the first row offers the confirm button.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.affirm_gathering).getVisibility());

        paid.findViewById(R.id.affirm_gathering).performClick();
        // The confirm click opens a MaterialDialog, and its POSITIVE button sends the
        // confirmation. Settling runs both the request and the reload.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.settle();

        assertEquals("确认收款成功", ShadowToast.getTextOfLatestToast());
        // Received rises from 4500.00 to 9500.00, up by the 5000.00 shown as granted. The
        // confirmed row leaves page 0 and page 1 grows to two rows.
        assertEquals("9500.00", text(screen, R.id.ok_commission));
        assertEquals(1, rows(page(screen, 0)).size());
        assertEquals(2, rows(page(screen, 1)).size());
    }

    /** Commissions of a sub-organisation: the received page first, then confirming a paid-out one (orgApi/sureBrokerage). */
    @Test
    public void subOrgConfirmsCommissionReceipt() {
        signIn("13900000002", true);
        CommissionActivity screen = launch(CommissionActivity.class, 1);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Position 1 opens the received page first, as the pager's current item shows.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("8500.00", text(screen, R.id.total_commission));
        assertEquals("0.00", text(screen, R.id.ok_commission));

        screen.findViewById(R.id.grant_commission_layout).performClick();
        // The summary's granted block switches the pager during the click itself, with no settle
        // needed.
        assertEquals(0, pager.getCurrentItem());
        List<View> rows = rows(page(screen, 0));
        assertEquals(2, rows.size());
        // For this account the confirmable row is the second one, and the first row hides its
        // button.
        View paid = rows.get(1);
        assertEquals("谢婷 - 运河天地", ((TextView) paid.findViewById(R.id.custom_name)).getText().toString());
        assertEquals("王强", ((TextView) paid.findViewById(R.id.broker_name)).getText().toString());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.affirm_gathering).getVisibility());

        paid.findViewById(R.id.affirm_gathering).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.settle();

        // Received goes from 0.00 to 6000.00, and the confirmed row becomes the first row of the
        // received page.
        assertEquals("6000.00", text(screen, R.id.ok_commission));
        assertEquals(1, rows(page(screen, 0)).size());
        assertEquals("谢婷 - 运河天地", ((TextView) rows(page(screen, 1)).get(0).findViewById(R.id.custom_name)).getText().toString());
    }

    /** Commissions of a main organisation: the summary of all its branches' brokers and the list by branch. */
    @Test
    public void organisationSeesCommissions() {
        signIn("13900000001", true);
        CommissionActivity screen = launch(CommissionActivity.class, 0);
        assertEquals("8500.00", text(screen, R.id.total_commission));
        assertEquals("6000.00", text(screen, R.id.grant_commission));

        List<View> rows = rows(page(screen, 0));
        assertEquals(2, rows.size());
        // Rows on a main organisation's page are per branch, giving each branch's name, amount and
        // time.
        assertEquals("安家房产西湖店", ((TextView) rows.get(0).findViewById(R.id.name)).getText().toString());
        assertEquals("2500.00", ((TextView) rows.get(0).findViewById(R.id.money)).getText().toString());
        assertEquals("2025-01-13", ((TextView) rows.get(0).findViewById(R.id.staute_time)).getText().toString());
        // The empty received page shows one plain TextView row as a placeholder. rows() counts it
        // because it is neither a header nor a footer, which is why it is cast to TextView.
        assertEquals("暂无数据", ((TextView) rows(page(screen, 1)).get(0)).getText().toString());
    }

    /** My customers: a broker's tabs by status, the count, and a row opening the customer's detail. */
    @Test
    public void brokerSeesCustomersByStatus() {
        signIn("13800000001", false);
        MineCustomActivity screen = launch(MineCustomActivity.class, 1);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // A broker gets five status tabs, while the organisation test below expects four.
        assertEquals(5, tabs.getTabCount());
        assertEquals("已失效", tabs.getTabAt(4).getText().toString());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());

        View page = pageView(screen, 1);
        // pageView returns the fragment's root view, so the count label above the list can be read
        // too.
        assertEquals("共2个客户", ((TextView) page.findViewById(R.id.custom_num)).getText().toString());
        List<View> rows = rows((ListView) page.findViewById(R.id.list));
        assertEquals(2, rows.size());
        View row = rows.get(1);
        assertEquals("周杰", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("13700000002", ((TextView) row.findViewById(R.id.phone)).getText().toString());
        assertEquals("楼盘名称: 钱江悦府", ((TextView) row.findViewById(R.id.recomment_build)).getText().toString());

        // The click goes to the row view itself, not through ListView.performItemClick. The detail
        // intent carries the client id and state as string extras, the same ones detail() builds.
        row.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("402", detail.getStringExtra("ID"));
        assertEquals("60", detail.getStringExtra("STATE"));
    }

    /** My customers of an organisation: the customers of its brokers and its branches' brokers, lapsed ones marked. */
    @Test
    public void organisationSeesCustomersByStatus() {
        signIn("13900000001", true);
        MineCustomActivity screen = launch(MineCustomActivity.class, 1);
        assertEquals(4, ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabCount());

        View page = pageView(screen, 1);
        assertEquals("共1个客户", ((TextView) page.findViewById(R.id.custom_num)).getText().toString());
        View row = rows((ListView) page.findViewById(R.id.list)).get(0);
        assertEquals("林峰", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("王强", ((TextView) row.findViewById(R.id.broker_name)).getText().toString());
        assertEquals("13800000003", ((TextView) row.findViewById(R.id.phone)).getText().toString());
        assertEquals("看房时间: 2025-01-10 11:00:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        // A lapsed customer's row shows both the disabled mark and the see_detail action, which
        // the assignment test uses.
        assertEquals(View.VISIBLE, row.findViewById(R.id.disable).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.see_detail).getVisibility());
    }

    /** Customer search: the tab's status, a project from the broker's projects, a start date and a name give the filtered list. */
    @Test
    public void brokerSearchesCustomers() {
        signIn("13800000001", false);
        MineCustomActivity mine = launch(MineCustomActivity.class, 0);
        // right_layout starts the search screen, passing the current tab's status in "status".
        mine.findViewById(R.id.right_layout).performClick();
        SearchCustomNewActivity search = AppDriver.follow(mine, SearchCustomNewActivity.class);
        assertEquals("推荐成功", search.getIntent().getStringExtra("status"));

        search.findViewById(R.id.lin_project).performClick();
        // The project list comes from a request, so settle runs before the picker is read; pick(3)
        // chooses the fourth entry.
        AppDriver.settle();
        pick(3);
        assertEquals("良渚文苑", text(search, R.id.tv_name));
        search.findViewById(R.id.tv_start_time).performClick();
        // Three wheels for year, month and day, all zero-based: month 0 and day 4 give "-01-05" in
        // the shown date.
        pick(2025 - 1970, 0, 4);
        assertEquals("2025-01-05", text(search, R.id.tv_start_time));
        ((EditText) search.findViewById(R.id.et_nameortel)).setText("何");
        // AppDriver.follow takes the intent this click started, opens the list screen and settles
        // it.
        search.findViewById(R.id.btn_commit).performClick();

        CustomListActivity results = AppDriver.follow(search, CustomListActivity.class);
        // The status passed on from the tab becomes the title of the results screen.
        assertEquals("推荐成功", text(results, R.id.title));
        assertEquals("共1个客户", text(results, R.id.custom_num));
        View row = rows((ListView) results.findViewById(R.id.list)).get(0);
        assertEquals("何平", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("楼盘名称: 良渚文苑", ((TextView) row.findViewById(R.id.recomment_build)).getText().toString());
    }

    /** Customer detail: the building's page with the customer, protection date, commission ratio, status step and history. */
    @Test
    public void brokerSeesCustomerDetail() {
        signIn("13800000001", false);
        CustomDetailActivity screen = AppDriver.launch(CustomDetailActivity.class, detail("403", "70"));
        View page = pageView(screen, 0);
        assertEquals("吴芳", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals("13700000003", ((TextView) page.findViewById(R.id.phone)).getText().toString());
        assertEquals("运河天地", ((TextView) page.findViewById(R.id.recommend_buy)).getText().toString());
        assertEquals("2025-02-03", ((TextView) page.findViewById(R.id.close_date)).getText().toString());
        assertEquals("1.8%", ((TextView) page.findViewById(R.id.average_commission)).getText().toString());
        assertEquals("已认购", ((TextView) page.findViewById(R.id.status)).getText().toString());
        // Step 3 of the status line is marked by its background drawables, compared by resource id
        // through backgroundRes. This customer's detail hides the see-house action.
        assertEquals(R.drawable.bg_status, backgroundRes(page.findViewById(R.id.line_title_3)));
        assertEquals(R.drawable.org_round, backgroundRes(page.findViewById(R.id.round_3)));
        assertEquals(View.GONE, page.findViewById(R.id.txt_see_house).getVisibility());
        assertEquals(3, rows((ListView) page.findViewById(R.id.list)).size());
    }

    /** The see-house QR: a main-account broker's customer at a building that needs it opens the QR page. */
    @Test
    public void mainAccountBrokerOpensSeeHouseCode() {
        signIn("13800000002", false);
        CustomDetailActivity screen = AppDriver.launch(CustomDetailActivity.class, detail("413", "40"));
        View page = pageView(screen, 0);
        View seeHouse = page.findViewById(R.id.txt_see_house);
        assertEquals(View.VISIBLE, seeHouse.getVisibility());
        seeHouse.performClick();

        WebViewActivity web = AppDriver.follow(screen, WebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the start and end of the URL are pinned. The start is the base URL with
        // "broker/api/" removed plus the QR page path, and the token between them can vary.
        assertTrue(url, url.startsWith(AppDriver.server.baseUrl().replace("broker/api/", "") + "h5/qcode.html?token="));
        assertTrue(url, url.endsWith("&clientId=413&brokerId=102&buildingId=309&qrType=1&clientName=曹阳&clientPhone=13700000013"));
    }

    /** Follow-up: from the detail, a style and 20+ characters of content are submitted; the history then shows it. */
    @Test
    public void brokerAddsFollowUp() {
        signIn("13800000001", false);
        CustomDetailActivity detail = AppDriver.launch(CustomDetailActivity.class, detail("401", "40"));
        pageView(detail, 0).findViewById(R.id.layout_followup).performClick();
        // The follow-up form shows the customer's name and the broker's name carried over from the
        // detail.
        FollowUpActivity follow = AppDriver.follow(detail, FollowUpActivity.class);
        assertEquals("孙悦", text(follow, R.id.txt_name));
        assertEquals("张伟", text(follow, R.id.txt_person));

        follow.findViewById(R.id.txt_style).performClick();
        AppDriver.settle();
        pick(3);
        assertEquals("面谈", text(follow, R.id.txt_style));
        ((EditText) follow.findViewById(R.id.et_content)).setText("客户周末到售楼处面谈，重点关注三室户型与首付分期。");
        View submit = follow.findViewById(R.id.bu_submit);
        // The button is enabled once a style is picked and the content is long enough.
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppDriver.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the form with a toast.
        assertTrue(follow.isFinishing());

        pageView(detail, 0).findViewById(R.id.layout_customer_list).performClick();
        // Each follow() takes the started intent off the shadow's queue, so this call sees the
        // history screen's intent, not the earlier follow-up one. Row 0 is the follow-up just
        // added.
        FindFollowCustomActivity history = AppDriver.follow(detail, FindFollowCustomActivity.class);
        View row = rows((ListView) history.findViewById(R.id.list)).get(0);
        assertEquals("跟进方式：面谈", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txt_content)).getText().toString().contains("三室户型与首付分期"));
    }

    /** Follow-up history: the customer's follow-ups, newest first, and the last follow-up date. */
    @Test
    public void brokerSeesFollowUpHistory() {
        signIn("13800000001", false);
        // Opened directly with the string extras id, name and buildingId, the ones this screen
        // reads.
        FindFollowCustomActivity screen = AppDriver.launch(FindFollowCustomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindFollowCustomActivity.class)
                        .putExtra("id", "402").putExtra("name", "周杰").putExtra("buildingId", "302"));
        assertEquals("周杰", text(screen, R.id.name));
        assertEquals("2025-01-05 16:00:00", text(screen, R.id.txt_last_followdate));
        List<View> rows = rows((ListView) screen.findViewById(R.id.list));
        // The customer has one follow-up, and its style label reads the phone method.
        assertEquals(1, rows.size());
        assertEquals("跟进方式：电话", ((TextView) rows.get(0).findViewById(R.id.txt_status)).getText().toString());
    }

    /** Assigning a lapsed customer: the organisation picks one of its brokers, and the customer becomes theirs again. */
    @Test
    public void organisationAssignsLapsedCustomer() {
        signIn("13900000001", true);
        MineCustomActivity screen = launch(MineCustomActivity.class, 1);
        View row = rows((ListView) pageView(screen, 1).findViewById(R.id.list)).get(0);
        // see_detail on a lapsed row opens the assign dialog rather than a new screen.
        row.findViewById(R.id.see_detail).performClick();
        AppDriver.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AssignCustomerDialog);
        List<View> brokers = rows((ListView) dialog.findViewById(R.id.listview));
        assertEquals(4, brokers.size());
        View liu = brokers.get(2);
        assertEquals("刘洋", ((TextView) liu.findViewById(R.id.txt_name)).getText().toString());
        // Clicking the third broker selects them, and txt_confirm sends the assignment.
        liu.performClick();
        dialog.findViewById(R.id.txt_confirm).performClick();
        AppDriver.settle();

        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        // The customer is looked up on the server by phone, and only its first relation is
        // checked: broker 104 with isDisabled back at "0".
        JsonObject relation = AppDriver.server.customer("13700000009").getAsJsonArray("relations").get(0).getAsJsonObject();
        assertEquals("104", relation.get("brokerId").getAsString());
        assertEquals("0", relation.get("isDisabled").getAsString());
        // The list reloads after assigning, so the rows are read again; the earlier row view does
        // not show the change.
        row = rows((ListView) pageView(screen, 1).findViewById(R.id.list)).get(0);
        assertEquals("刘洋", ((TextView) row.findViewById(R.id.broker_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.see_detail).getVisibility());
    }

    // ---- helpers ----

    /** Starts the program (the splash stores the server's config) and signs in through the login screen. */
    static void signIn(String account, boolean org) {
        AppDriver.launch(SplashActivity.class);
        // The password is always "abc123", so only accounts created with that password can sign in
        // here.
        AppDriver.login(account, "abc123", org);
    }

    /** Opens a screen as its callers do, with the page to show first in "position". */
    static <T extends Activity> T launch(Class<T> type, int position) {
        // "position" is put as an int extra.
        return AppDriver.launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("position", position));
    }

    /** The customer detail as a customer list row opens it. */
    static Intent detail(String clientId, String state) {
        // Uses the string extras "ID" and "STATE", the same keys a row click sends.
        return new Intent(RuntimeEnvironment.getApplication(), CustomDetailActivity.class)
                .putExtra("ID", clientId).putExtra("STATE", state);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list of one page of a screen's ViewPager of fragments. */
    static ListView page(Activity screen, int index) {
        // The list is looked up inside the page's own view, so pages that share the id R.id.list
        // are told apart.
        return pageView(screen, index).findViewById(R.id.list);
    }

    /** The view of one page of a screen's ViewPager of fragments. */
    static View pageView(Activity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // A fragment's getView is non-null only after its view exists, so this relies on getItem
        // returning the fragment the pager is already showing.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static int backgroundRes(View view) {
        // Returns 0 with no background; otherwise the resource id Robolectric records for the
        // drawable, for comparing against R.drawable ids.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Turns the wheels of the picker on screen to the given positions, as a finger would, and submits it. */
    static void pick(int... positions) {
        // Uses the most recent dialog, so the picker has to be the last dialog opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        List<View> buttons = new ArrayList<>();
        // Wheels and "确定" buttons are gathered depth-first in child order, which fixes which
        // position goes to which wheel.
        collect(picker.getWindow().getDecorView(), wheels, buttons);
        // Position i goes to wheel i. Wheels without a position stay as they are, and passing more
        // positions than there are wheels throws.
        for (int i = 0; i < positions.length; i++) {
            View wheel = wheels.get(i);
            if (wheel instanceof NumberPicker) {
                NumberPicker numbers = (NumberPicker) wheel;
                int old = numbers.getValue();
                // NumberPicker.setValue does not notify its listener, so onValueChange is called
                // by hand with the old and new value, as a swipe would.
                numbers.setValue(positions[i]);
                NumberPicker.OnValueChangeListener listener = shadowOf(numbers).getOnValueChangeListener();
                if (listener != null) {
                    listener.onValueChange(numbers, old, positions[i]);
                }
            } else {
                ((WheelView) wheel).setCurrentItem(positions[i]);
            }
        }
        // The first "确定" found submits the picker; with none found, get(0) throws.
        buttons.get(0).performClick();
        AppDriver.settle();
    }

    private static void collect(View view, List<View> wheels, List<View> submit) {
        if (view instanceof NumberPicker || view instanceof WheelView) {
            wheels.add(view);
            // A wheel's children are not searched further.
            return;
        }
        if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
            submit.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, submit);
            }
        }
    }

    /** The rows a list shows (its headers and footers left out), laid out as on a screen. */
    static List<View> rows(ListView list) {
        // A fixed 720 by 5000 exact size makes the ListView create child views for every row that
        // fits; rows below 5000 pixels would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            // Child i sits at adapter position getFirstVisiblePosition() + i. With one header,
            // three items and no footer, count is 4 and only positions 1 to 3 are kept.
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
