/*
 * Robolectric tests drive the house listing, search, building detail, news detail and poster
 * screens against a backend server that starts before each test and stops after it. Each test sets
 * its state through openCity or AppDriver.login, launches activities with AppDriver, acts on
 * views, and calls AppDriver.settle before it checks rows, footer text, toasts, started
 * activities, drawables or the image memory cache. The helpers find the Houses list inside
 * MainActivity's fragments and count rows without header and footer views. They reach the
 * load-more footer through the adapter and replay a downward drag as raw touch events. Image URLs
 * are checked against the host field, which is the server base URL with its API path cut off.
 */
package com.briroza.crll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.moudle.detail.HBActivity;
import com.briroza.crll.moudle.detail.HouseAdvertisementActivity;
import com.briroza.crll.moudle.detail.HouseDetailActivity;
import com.briroza.crll.moudle.detail.InfoDetailActivity;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.main.ChooseCityActivity;
import com.briroza.crll.moudle.main.HouseFragment;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.moudle.main.SearchActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the Houses jobs rest on: paging and the last page, failures, the city choice, image
 * URLs with and without the host, the collected state, the poster check and who may recommend.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseRulesTest {

    /**
     * The server base URL with "/broker/api/" removed, so expected image URLs are built as host
     * plus an "/images/..." path.
     */
    private String host;

    @Before
    public void setUp() {
        // A fresh server runs for every test, and the replace drops the API path: a base of
        // "X/broker/api/" leaves "X".
        host = AppDriver.startServer().baseUrl().replace("/broker/api/", "");
    }

    @After
    public void tearDown() {
        // The server stops after each test, so the next setUp starts from a new one.
        AppDriver.stopServer();
    }

    @Test
    public void housesLoadMoreToLastPageThenRefreshStartsOver() {
        ListView list = houseList(openHouses());
        // The first page gives 10 rows, and the footer reads "查看更多" while more pages remain.
        assertEquals(10, rows(list));
        assertEquals("查看更多", footerText(list));

        loadMore(list);
        // The second page adds only 2 rows, and the footer switches to "没有更多了", marking the last
        // page.
        assertEquals(12, rows(list));
        assertEquals("没有更多了", footerText(list));

        pullToRefresh(list);
        // A refresh replaces the 12 rows with the first page again rather than appending to them,
        // and the footer returns to "查看更多".
        assertEquals(10, rows(list));
        assertEquals("查看更多", footerText(list));
    }

    @Test
    public void housesFailedLoadMoreKeepsRowsAndFailedFirstPageShowsNoNetwork() {
        ListView list = houseList(openHouses());
        // Stopping the server makes the next request fail.
        AppDriver.server.stop();
        loadMore(list);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows(list));
        // A failed load-more only shows the server_error toast; the 10 rows and the footer text
        // stay as they were.
        assertEquals("查看更多", footerText(list));

        // A new MainActivity launched while the server is down fails on its first page. Its list
        // then holds a single text row with the network-failure message, and the footer is hidden.
        list = houseList(AppDriver.launch(MainActivity.class));
        assertEquals("网络连接失败，请检查网络后重试", ((TextView) row(list, 0)).getText().toString());
        assertEquals(View.GONE, footer(list).getVisibility());
    }

    @Test
    public void hotlineTapWaitsForTheBuildingDetail() {
        openCity();
        // The server is stopped before the detail opens, so the building detail never arrives.
        AppDriver.server.stop();
        HouseDetailActivity detail = openDetail("301");
        // Earlier intents are cleared so that the assertNull below only sees what the contact tap
        // started.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.contact).performClick();
        AppDriver.settle();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void housesWithoutCityAskForOneAndLoadItsBuildings() {
        // Only the splash runs here, and the test sets no current city, so MainActivity has to ask
        // for one.
        AppDriver.launch(SplashActivity.class);
        MainActivity main = AppDriver.launch(MainActivity.class);
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(ChooseCityActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The support library packs a fragment index into the upper 16 bits of requests started
        // from a fragment. Masking with 0xffff keeps the code the app passed, 40000.
        assertEquals(40000, asked.requestCode & 0xffff);

        ChooseCityActivity chooser = AppDriver.launch(ChooseCityActivity.class, asked.intent);
        ListView cities = chooser.findViewById(R.id.list);
        // Only rows already laid out as children are searched; the first one whose city_name reads
        // "上海" is clicked.
        for (int i = 0; i < cities.getChildCount(); i++) {
            TextView name = cities.getChildAt(i).findViewById(R.id.city_name);
            if (name != null && "上海".contentEquals(name.getText())) {
                name.performClick();
                break;
            }
        }
        assertEquals("上海", CityManager.getInstance().getCurrentCity().getName());
        // The chooser's result is handed back to main, which then loads the 3 buildings of 上海.
        AppDriver.returnResult(chooser, main);
        assertEquals(3, rows(houseList(main)));
    }

    @Test
    public void searchPagesToLastPageAndShowsNoResult() {
        openCity();
        SearchActivity search = AppDriver.launch(SearchActivity.class);
        EditText field = search.findViewById(R.id.search);
        // The field is sent as it opened, with no text set, and the search returns 10 rows that
        // page to 12 like the Houses list.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.settle();
        ListView list = search.findViewById(R.id.list);
        assertEquals(10, rows(list));
        loadMore(list);
        assertEquals(12, rows(list));
        assertEquals("没有更多了", footerText(list));

        // A name with no match shows the no_search view and hides the list.
        field.setText("不存在的楼盘");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_search).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void imagePathsGetTheHostAndFullUrlsAreKept() throws Exception {
        openCity();
        AppDriver.launch(InfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("ID", "701"));
        // Both images must sit in the memory cache under host-prefixed URLs, whatever form the
        // server gave them in.
        assertLoaded(host + "/images/news/701.png");
        assertLoaded(host + "/images/news/701-1.png");
    }

    @Test
    public void collectFollowsTheServerAndNeedsABroker() {
        openCity();
        HouseDetailActivity detail = openDetail("301");
        detail.findViewById(R.id.collon_layout).performClick();
        // A guest's collect tap only toasts the login prompt and opens LoginActivity.
        assertEquals(detail.getString(R.string.txt_login_please), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        AppDriver.login("13800000001", "abc123", false);
        detail = openDetail("301");
        // The server already holds 301 as collected for this broker, so the icon starts filled.
        assertEquals(R.drawable.icon_collectioned, collectIcon(detail));
        detail.findViewById(R.id.collon_layout).performClick();
        AppDriver.settle();
        assertEquals(R.drawable.icon_collection, collectIcon(detail));
        // Reopening the detail proves that the toggle reached the server and is not only a local
        // icon change.
        assertEquals(R.drawable.icon_collection, collectIcon(openDetail("301")));

        detail.findViewById(R.id.collon_layout).performClick();
        AppDriver.settle();
        assertEquals(R.drawable.icon_collectioned, collectIcon(openDetail("301")));

        // Once the sessions expire, the next collect tap logs the app out and opens LoginActivity.
        AppDriver.server.expireSessions();
        detail.findViewById(R.id.collon_layout).performClick();
        AppDriver.settle();
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void posterCheckNeedsABrokerAndOpensAnAddedPosterWithoutAddingAgain() {
        openCity();
        HouseDetailActivity detail = openDetail("302");
        detail.findViewById(R.id.bu_add).performClick();
        // A guest's tap on bu_add goes straight to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        AppDriver.login("13800000001", "abc123", false);
        detail = openDetail("302");
        detail.findViewById(R.id.bu_add).performClick();
        AppDriver.settle();
        // For the broker, 302 already has a poster. The tap shows a dialog titled "进入海报", and
        // confirming it opens HouseAdvertisementActivity for 302 instead of adding the poster
        // again.
        assertEquals("进入海报", confirm());
        assertEquals("302", AppDriver.follow(detail, HouseAdvertisementActivity.class).getIntent().getStringExtra("BUILDID"));
    }

    @Test
    public void onlyBrokersRecommendAndCollect() {
        ListView list = houseList(openHouses());
        row(list, 0).findViewById(R.id.recomment_now).performClick();
        AppDriver.settle();
        // A guest tapping recommend on the first row gets the login prompt.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_login_please), ShadowToast.getTextOfLatestToast());

        // The true flag logs in as an organisation, which hides the row's recommend button and the
        // detail's collect and appointment layouts.
        AppDriver.login("13900000001", "abc123", true);
        list = houseList(AppDriver.launch(MainActivity.class));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.recomment_now).getVisibility());
        HouseDetailActivity detail = openDetail("301");
        assertEquals(View.GONE, detail.findViewById(R.id.collon_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.appointment_now_layout).getVisibility());
    }

    @Test
    public void guestPosterHasOnlyTheQrCode() {
        openCity();
        HouseDetailActivity detail = openDetail("301");
        detail.findViewById(R.id.hb).performClick();
        HBActivity hb = AppDriver.follow(detail, HBActivity.class);
        // A guest's poster has show disabled, hides info and shows info2, and only qr2 holds a
        // bitmap.
        assertFalse(hb.findViewById(R.id.show).isEnabled());
        assertEquals(View.GONE, hb.findViewById(R.id.info).getVisibility());
        assertEquals(View.VISIBLE, hb.findViewById(R.id.info2).getVisibility());
        assertNull(((ImageView) hb.findViewById(R.id.qr)).getDrawable());
        assertTrue(((ImageView) hb.findViewById(R.id.qr2)).getDrawable() instanceof BitmapDrawable);
    }

    /** Splash caches the config, a guest session and the cities; then 杭州 becomes the current city. */
    private static void openCity() {
        AppDriver.launch(SplashActivity.class);
        // The lookup by name depends on the city list that the splash has just cached.
        CityManager.getInstance().setCurrentCity(CityManager.getInstance().getCityInfoForName("杭州"));
    }

    private static MainActivity openHouses() {
        openCity();
        return AppDriver.launch(MainActivity.class);
    }

    private static HouseDetailActivity openDetail(String buildId) {
        return AppDriver.launch(HouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("BUILDID", buildId));
    }

    private static ListView houseList(MainActivity main) {
        // The Houses tab is found by fragment type; an AssertionError is raised if MainActivity
        // holds no HouseFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseFragment) {
                return f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no Houses tab");
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views. For example, 10 rows plus 1 header
        // and 1 footer give a count of 12, and this returns 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        // Scrolling to the position and settling makes sure the row is laid out before it is
        // looked up.
        list.setSelection(position);
        AppDriver.settle();
        // ListView children exist only for visible rows, so the child index is measured from the
        // first visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The list's load-more footer row (its hint text is the second child). */
    private static ViewGroup footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is the adapter's last item, and this returns that item's first child, the
        // group that holds the hint text.
        return (ViewGroup) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    private static String footerText(ListView list) {
        return ((TextView) footer(list).getChildAt(1)).getText().toString();
    }

    /** A tap on the load-more footer. */
    private static void loadMore(ListView list) {
        footer(list).performClick();
        AppDriver.settle();
    }

    /** A finger dragging the list down from its top and letting go. */
    private static void pullToRefresh(ListView list) {
        list.setSelection(0);
        AppDriver.settle();
        // All events share one timestamp. The finger goes down at y=100, moves from 120 to 700 in
        // steps of 20 (30 moves) and lifts at 700.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        AppDriver.settle();
    }

    /** Presses the positive button of the dialog shown last; returns its title. */
    private static String confirm() {
        // The cast fails if the latest dialog is not a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.settle();
        // The title is read from the dialog object after the click, so it works even once the
        // dialog has closed.
        return dialog.getTitleView().getText().toString();
    }

    private static int collectIcon(Activity detail) {
        TextView icon = detail.findViewById(R.id.icon_collection);
        // Index 1 of the compound drawables is the top drawable, and the shadow reports the
        // resource it was created from.
        return shadowOf(icon.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static boolean loaded(String url) {
        // A URL counts as loaded when the loader's memory cache holds any key for it.
        return !MemoryCacheUtils.findCacheKeysForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    /** Waits (up to 5 s) for the image loader to have fetched url from the stand-in. */
    private static void assertLoaded(String url) throws InterruptedException {
        // This polls at most 100 times with 50 ms sleeps, about 5 s in total, settling between
        // sleeps so that the loader's callbacks can run.
        for (int i = 0; i < 100 && !loaded(url); i++) {
            Thread.sleep(50);
            AppDriver.settle();
        }
        assertTrue(url, loaded(url));
    }
}
